package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import com.selvetor.android.fawryplugin.views.activities.BaseActivity;
import com.selvetor.android.fawryplugin.views.activities.ZaltevexPaymentActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.api.Marker;
import app.checkout.AppFlags;
import app.checkout.SessionHolder;
import app.checkout.model.BillItem;
import sdk.payment.plugin.core.R;
import standin.PaymentBackend;
import zaltevex.sdk.payment.BillItemInfo;
import zaltevex.sdk.payment.ZaltevexSdk;

/**
 * Drives the SDK's screens under Robolectric against the stand-in backend.
 */
public final class Screens {

    /**
     * Request code that initialize gives the SDK.
     */
    public static final int REQUEST_CODE = 77;
    /**
     * Started on first use and shared by every test after that.
     */
    private static PaymentBackend backend;
    /**
     * Activities started for the SDK, kept so tearDown can destroy them.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    public static synchronized PaymentBackend backend() throws Exception {
        if (backend == null) {
            backend = PaymentBackend.start();
        }
        return backend;
    }

    public static BillItem item(String sku, String description, String quantity, String price, String weight) {
        return new BillItem(sku, description, quantity, price, price, null, null, weight, null, new String[]{}, null);
    }

    /** Two shirts at 100 and a cap at 50: 250 in all, 2.5 kg. */
    public static List<BillItemInfo> cart() {
        // Weight is per unit: 2 x 1 + 1 x 0.5 = 2.5 kg.
        return Arrays.<BillItemInfo>asList(item("SH-1", "Shirt", "2", "100", "1"), item("CP-2", "Cap", "1", "50", "0.5"));
    }

    public static Activity host() {
        // A plain activity run up to resumed, which the SDK is launched from.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void initialize(Activity host, String merchantId) throws Exception {
        // The style is set before every initialize.
        ZaltevexSdk.setStyle(ZaltevexSdk.UiStyle.STYLE1);
        // Each initialize gets its own random UUID.
        ZaltevexSdk.initialize(host, backend().url(), new Marker() {
        }, merchantId, "Mona Adel", cart(), ZaltevexSdk.Language.EN, REQUEST_CODE, null, UUID.randomUUID());
    }

    /** Starts the activity that launch asked the host for. */
    public static <T extends Activity> T started(Activity host, Class<T> type) {
        // Takes the intent the host started for a result. It fails if launch started nothing.
        ActivityController<T> controller = Robolectric.buildActivity(type, shadowOf(host).getNextStartedActivityForResult().intent);
        screens.add(controller);
        return controller.setup().get();
    }

    /** Destroys the started screens, as the platform does after they finish, and clears the host's setup. */
    public static void tearDown() {
        for (ActivityController<?> controller : screens) {
            // The controller needs pause, stop, destroy in this order.
            controller.pause().stop().destroy();
        }
        screens.clear();
        // Resets SDK state, the session and the two flags. Other AppFlags fields keep their
        // values.
        ZaltevexSdk.reset();
        SessionHolder.getInstance().setSession(null);
        AppFlags.skipCustomerInput = false;
        AppFlags.debugMode = false;
    }

    /** Initializes and launches a checkout, and waits for its first step. */
    public static ZaltevexPaymentActivity launchCheckout(String merchantId) throws Exception {
        Activity host = host();
        initialize(host, merchantId);
        ZaltevexSdk.launch(host);
        ZaltevexPaymentActivity checkout = started(host, ZaltevexPaymentActivity.class);
        // The first step must be resumed, not only attached.
        await(() -> current(checkout) != null && current(checkout).isResumed());
        return checkout;
    }

    /** Launches a checkout, fills the customer step with mona@example.com and 01012345678, and waits for the next step. */
    public static ZaltevexPaymentActivity checkoutAt(String merchantId, Class<? extends Fragment> step) throws Exception {
        ZaltevexPaymentActivity checkout = launchCheckout(merchantId);
        customer(checkout, "mona@example.com", "01012345678");
        awaitScreen(checkout, step);
        return checkout;
    }

    /** Fills the customer step and continues. */
    public static void customer(Activity checkout, String email, String mobile) {
        type(checkout, R.id.email_edit_text, email);
        type(checkout, R.id.phone_edit_text, mobile);
        click(checkout, R.id.continue_button);
    }

    /** Runs the main looper until the condition holds (the backend answers on another thread). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Allows 15 seconds in all. Each pass first runs pending main-thread work, then checks the
        // condition, then sleeps so the backend thread can answer.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** The stepper's back arrow; the step change runs once the fragment animation's time has passed. */
    public static void back(Activity checkout) {
        click(checkout, R.id.action_back_imageView);
        // Moves the clock 200 ms past the fragment animation so the step change runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    public static Fragment current(Activity activity) {
        // The step fragment in the activity's container, or null.
        return activity.getFragmentManager().findFragmentById(BaseActivity.FRAME_LAYOUT_CONTAINER);
    }

    public static <T extends Fragment> T awaitScreen(final Activity activity, final Class<T> type) throws InterruptedException {
        // Only a resumed step counts, so its views are ready.
        await(() -> type.isInstance(current(activity)) && current(activity).isResumed());
        return type.cast(current(activity));
    }

    /** The newest dialog of DialogUtils.showDialog that is showing, once one with that title shows. */
    public static Dialog awaitDialog(final String title) throws InterruptedException {
        // Only the newest dialog is checked. One without a custom title, such as a chooser, does
        // not count.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_title_id) != null
                && title.equals(text(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_title_id))));
        return ShadowDialog.getLatestDialog();
    }

    public static String text(View view) {
        // Throws ClassCastException for a view that is not a TextView.
        return ((TextView) view).getText().toString();
    }

    /** The titles in the chooser dialog that shows now. */
    public static List<String> chooserTitles() {
        List<String> titles = new ArrayList<>();
        for (View row : chooserRows()) {
            titles.add(text(row.findViewById(R.id.list_item_title)));
        }
        return titles;
    }

    /** Taps the chooser's row with that title. */
    public static void choose(String title) {
        for (View row : chooserRows()) {
            if (title.equals(text(row.findViewById(R.id.list_item_title)))) {
                row.performClick();
                // Lets the chooser's callback and dismissal run.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The failure lists the titles that were offered.
        throw new AssertionError(title + " is not among " + chooserTitles());
    }

    private static List<View> chooserRows() {
        List<View> rows = new ArrayList<>();
        // Only the newest dialog is searched. If it has no chooser list, the result is empty.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.chooser_recycler_view);
        if (list == null) {
            return rows;
        }
        // RecyclerView creates rows only after measure and layout. A 1080 x 5000 box fits the
        // short lists used here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Picks governorate, city and area on the shipping step; the governorates load first. */
    public static void chooseLocation(Activity checkout, String governorate, String city, String area) throws InterruptedException {
        click(checkout, R.id.governorate_edit_text);
        // Governorates come from the backend and are awaited. Cities and areas are chosen without
        // waiting.
        await(() -> chooserTitles().contains(governorate));
        choose(governorate);
        click(checkout, R.id.city_edit_text);
        choose(city);
        click(checkout, R.id.area_edit_text);
        choose(area);
    }

    /** The newest request the stand-in backend got. */
    public static JsonObject lastRequest() throws Exception {
        List<JsonObject> requests = backend().requests;
        // Throws if the backend has received no request yet.
        return requests.get(requests.size() - 1);
    }

    /**
     * setText fires the field's text watchers.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks a view of the screen and lets the main looper run. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Lets the click's work on the main thread finish before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static CharSequence error(Activity activity, int inputLayoutId) {
        // Null when the field shows no error.
        return ((TextInputLayout) activity.findViewById(inputLayoutId)).getError();
    }

    public static void click(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
