/*
 * Checks, under Robolectric, how ZaltevexSdk.initialize and initializeCardTokenizer validate their
 * arguments, and how launch behaves before and after a successful initialize. Tests build carts
 * with item(), run refused setups through assertRefused to compare the ServerException details and
 * confirm ZaltevexSdk.initialized stayed false, and call ZaltevexSdk.reset() after each test
 * because initialized and styleSet are static fields. The launch tests read toasts and started
 * intents from the shadows of a plain host Activity.
 */
package zaltevex.sdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.Toolbar;

import com.selvetor.android.fawryplugin.views.activities.ZaltevexPaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import api.ServerException;
import app.api.Marker;
import app.checkout.model.BillItem;
import sdk.payment.plugin.core.R;

@RunWith(RobolectricTestRunner.class)
public class ZaltevexSdkTest {

    /**
     * A fresh Activity for each test instance, brought through its lifecycle by setup(); it is the
     * Context handed to the SDK and the place where started intents are recorded.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Passes price in both the fourth and fifth constructor positions and fixes the other
     * arguments; quantity and price stay strings so tests can feed unparseable values such as
     * "two" or "ten".
     */
    static BillItem item(String sku, String description, String quantity, String price) {
        return new BillItem(sku, description, quantity, price, price, null, null, "1", null, new String[]{}, null);
    }

    private void initialize(List<BillItemInfo> items) throws ServerException {
        ZaltevexSdk.setStyle(ZaltevexSdk.UiStyle.STYLE1);
        initialize(host, "https://127.0.0.1:1", "OUTLET-MERCHANT", items, ZaltevexSdk.Language.EN, UUID.randomUUID());
    }

    /**
     * Takes the context as Object so tests can pass null or an Application through the cast; fixes
     * the request code 1234, which the launch test expects back as the request code, and passes an
     * empty Marker.
     */
    private static void initialize(Object context, String url, String merchant, List<BillItemInfo> items,
                                   ZaltevexSdk.Language language, UUID uuid) throws ServerException {
        ZaltevexSdk.initialize((Context) context, url, new Marker() {
        }, merchant, "Mona", items, language, 1234, null, uuid);
    }

    /**
     * Like Runnable but allowed to throw ServerException, so lambdas that call initialize can be
     * handed to assertRefused.
     */
    private interface Setup {
        void run() throws ServerException;
    }

    /**
     * Passes only if setup throws ServerException with exactly these details and initialized stays
     * false; any other exception type propagates and fails the test.
     */
    private static void assertRefused(String details, Setup setup) {
        try {
            setup.run();
            fail("accepted, expected: " + details);
        } catch (ServerException e) {
            assertEquals(details, e.getDetails());
            assertFalse(ZaltevexSdk.initialized);
        }
    }

    @After
    public void reset() {
        ZaltevexSdk.reset();
    }

    @Test
    public void initializeAcceptsAValidCartAndRejectsAnItemWithoutDescription() throws Exception {
        initialize(Arrays.<BillItemInfo>asList(item("A1", "Shirt", "2", "10"), item("B2", "Cap", "1", "5")));
        assertTrue(ZaltevexSdk.initialized);

        try {
            initialize(Arrays.<BillItemInfo>asList(item("A1", "", "2", "10"), item("B2", "Cap", "1", "5")));
            fail("an item without description was accepted");
        } catch (ServerException e) {
            assertEquals("item description can't be null or empty", e.getDetails());
        }
    }

    /**
     * With the style set, each call breaks several arguments at once, so the message shows which
     * check runs first: items ahead of context, URL and merchant, then context before URL, URL
     * before merchant id, merchant before language and language before uuid.
     */
    @Test
    public void validationReportsTheFirstFailingCheck() throws Exception {
        final List<BillItemInfo> cart = Arrays.<BillItemInfo>asList(item("A1", "Shirt", "2", "10"));
        final UUID uuid = UUID.randomUUID();
        final ZaltevexSdk.Language en = ZaltevexSdk.Language.EN;
        ZaltevexSdk.setStyle(ZaltevexSdk.UiStyle.STYLE1);
        // The empty item list is reported although the context is null, the URL is http and the
        // merchant is null.
        assertRefused("items can't be null or empty", () -> initialize(null, "http://x", null, Arrays.<BillItemInfo>asList(), en, uuid));
        // A negative price, a non-numeric quantity and an empty item code are each refused with
        // their own message.
        assertRefused("invalid item price", () -> initialize(host, "https://x", "M", Arrays.<BillItemInfo>asList(item("A1", "Shirt", "2", "-1")), en, uuid));
        assertRefused("invalid item qty", () -> initialize(host, "https://x", "M", Arrays.<BillItemInfo>asList(item("A1", "Shirt", "two", "1")), en, uuid));
        assertRefused("item code can't be null or empty", () -> initialize(host, "https://x", "M", Arrays.<BillItemInfo>asList(item("", "Shirt", "2", "1")), en, uuid));
        // An Application is a Context but not an Activity; the http URL and the null merchant,
        // language and uuid go unreported.
        assertRefused("Context must be of type activity", () -> initialize(host.getApplication(), "http://x", null, cart, null, null));
        // With the context valid, the http scheme is reported ahead of the null merchant and
        // language; the expected message spans a newline.
        assertRefused("invalid server url, it should starts with https://\nfor example: https://www.payments.example",
                () -> initialize(host, "http://x", null, cart, null, null));
        assertRefused("merchant id can't be null or empty", () -> initialize(host, "https://x", "", cart, null, null));
        // A null language gets the en-or-ar message ahead of the null uuid.
        assertRefused("can't recognize the language .. it must be en or ar", () -> initialize(host, "https://x", "M", cart, null, null));
        assertRefused("uuid can't be null", () -> initialize(host, "https://x", "M", cart, en, null));
        // Every argument is valid here, so clearing the static flag directly leaves the style
        // check as the only one that can fail.
        ZaltevexSdk.styleSet = false;
        assertRefused("you must call ZaltevexSdk.init() first", () -> initialize(host, "https://x", "M", cart, en, uuid));
    }

    /**
     * initializeCardTokenizer also throws ServerException and leaves initialized false when it
     * refuses its arguments.
     */
    @Test
    public void theTokenizerRefusesAWrongCustomerEmailOrMobileNumber() {
        ZaltevexSdk.setStyle(ZaltevexSdk.UiStyle.STYLE2);
        // The mobile number is the same one later accepted in form, so only the email without an @
        // fails here.
        assertRefused("invalid customer email, email must match the following pattern example@domain.com",
                () -> ZaltevexSdk.initializeCardTokenizer(host, "https://x", new Marker() {
                }, "M", "profile-7", "01012345678", "mona.example.com", ZaltevexSdk.Language.AR, 1, null, UUID.randomUUID()));
        // 0201012345678 starts with none of the example forms in the message, and is refused with
        // a valid email supplied.
        assertRefused("Invalid mobile number\nValid Mobile Number Examples:\n 012xxxx , 002011xxxx , +2010xxxx, 2015xxxx",
                () -> ZaltevexSdk.initializeCardTokenizer(host, "https://x", new Marker() {
                }, "M", "profile-7", "0201012345678", "mona@example.com", ZaltevexSdk.Language.AR, 1, null, UUID.randomUUID()));
        // A null mobile number gets the same message as a malformed one.
        assertRefused("Invalid mobile number\nValid Mobile Number Examples:\n 012xxxx , 002011xxxx , +2010xxxx, 2015xxxx",
                () -> ZaltevexSdk.initializeCardTokenizer(host, "https://x", new Marker() {
                }, "M", "profile-7", null, "mona@example.com", ZaltevexSdk.Language.AR, 1, null, UUID.randomUUID()));
    }

    /**
     * launch shows a different toast with no initialize attempt than after a refused one, and
     * starts no activity in either case.
     */
    @Test
    public void launchWithoutASuccessfulInitializeShowsItsToastAndStartsNothing() throws Exception {
        ZaltevexSdk.launch(host);
        assertEquals("sdk is not initialized correctly", ShadowToast.getTextOfLatestToast());

        // The refused attempt goes through the helper and so also sets STYLE1; launch afterwards
        // shows the longer toast naming ZaltevexSDK.initialize().
        assertRefused("invalid item price", () -> initialize(Arrays.<BillItemInfo>asList(item("A1", "Shirt", "2", "ten"))));
        ZaltevexSdk.launch(host);
        assertEquals("sdk is not initialized correctly .. please invoke ZaltevexSDK.initialize()", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity would return the first queued intent, so null means neither
        // launch call started anything.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void launchStartsThePaymentActivityWithItsBaseLayout() throws Exception {
        initialize(Arrays.<BillItemInfo>asList(item("A1", "Shirt", "2", "10"), item("B2", "Cap", "1", "5")));

        ZaltevexSdk.launch(host);

        // The for-result record carries both the intent and the request code, which must be the
        // 1234 passed to initialize.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ZaltevexPaymentActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1234, started.requestCode);
        // Builds the started screen from the same intent, so it sees whatever launch put there,
        // then checks that its layout holds the frame_layout_container view and an androidx
        // Toolbar.
        ZaltevexPaymentActivity screen = Robolectric.buildActivity(ZaltevexPaymentActivity.class, started.intent).setup().get();
        assertNotNull(screen.findViewById(R.id.frame_layout_container));
        assertTrue(screen.findViewById(R.id.toolbar) instanceof Toolbar);
    }
}
