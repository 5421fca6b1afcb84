package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selvetor.android.fawryplugin.views.activities.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.api.Marker;
import app.checkout.model.BillItem;
import sdk.payment.plugin.core.R;
import standin.PaymentBackend;
import zaltevex.sdk.payment.BillItemInfo;
import zaltevex.sdk.payment.ZaltevexSdk;

/**
 * Drives the SDK's screens under Robolectric against the stand-in backend.
 */
public final class Screens {

    public static final int REQUEST_CODE = 77;
    private static PaymentBackend backend;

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
        return Arrays.<BillItemInfo>asList(item("SH-1", "Shirt", "2", "100", "1"), item("CP-2", "Cap", "1", "50", "0.5"));
    }

    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void initialize(Activity host, String merchantId) throws Exception {
        ZaltevexSdk.setStyle(ZaltevexSdk.UiStyle.STYLE1);
        ZaltevexSdk.initialize(host, backend().url(), new Marker() {
        }, merchantId, "Mona Adel", cart(), ZaltevexSdk.Language.EN, REQUEST_CODE, null, UUID.randomUUID());
    }

    /** Starts the activity that launch asked the host for. */
    public static <T extends Activity> T started(Activity host, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Runs the main looper until the condition holds (the backend answers on another thread). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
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

    public static Fragment current(Activity activity) {
        return activity.getFragmentManager().findFragmentById(BaseActivity.FRAME_LAYOUT_CONTAINER);
    }

    public static <T extends Fragment> T awaitScreen(final Activity activity, final Class<T> type) throws InterruptedException {
        await(() -> type.isInstance(current(activity)) && current(activity).isResumed());
        return type.cast(current(activity));
    }

    /** The newest dialog of DialogUtils.showDialog that is showing, once one with that title shows. */
    public static Dialog awaitDialog(final String title) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_title_id) != null
                && title.equals(text(ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_title_id))));
        return ShadowDialog.getLatestDialog();
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    public static void click(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
