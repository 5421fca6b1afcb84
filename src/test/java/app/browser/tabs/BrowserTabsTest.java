/*
 * Checks binder plumbing in both directions. The first test calls a BrowserTabHost through the
 * proxy from BrowserTabService.Stub.asInterface and checks the transaction codes, arguments and
 * answers that host recorded. The second test writes Parcels by hand, as a remote caller would,
 * and passes them to RecordingCallback.transact. It then checks that each transaction code reaches
 * the matching method with its arguments decoded, and that the reply is laid out correctly.
 */
package app.browser.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.BrowserTabHost;

@RunWith(RobolectricTestRunner.class)
public class BrowserTabsTest {

    /** Records each callback it receives as its name followed by its arguments. */
    private static class RecordingCallback extends BrowserTabCallback.Stub {
        /**
         * Each entry holds the method name first, then the arguments in call order.
         */
        final List<List<Object>> calls = new ArrayList<>();

        /**
         * Returns null only so it can be used as an expression; every caller here ignores the
         * result.
         */
        private Bundle record(Object... call) {
            calls.add(Arrays.asList(call));
            return null;
        }

        @Override
        public Bundle extraCallbackWithResult(String commandName, Bundle args) {
            // Keeps only the Bundle's "k" value: in the second test, key "k" set to "v" is
            // recorded as "v".
            record("extraCallbackWithResult", commandName, args.getString("k"));
            Bundle result = new Bundle();
            // The reply carries the command name with "!" appended, so "ping" comes back as
            // "ping!".
            result.putString("answer", commandName + "!");
            return result;
        }

        @Override
        public void notifyNavigation(int navigationEvent, Uri url, boolean success, Bundle details) {
            record("notifyNavigation", navigationEvent, url, success, details);
        }

        @Override
        public void notifyExtraCallback(int callbackType, Bundle args) {
            record("notifyExtraCallback", callbackType, args);
        }

        @Override
        public void notifyCustomEvent(String eventName, Bundle args) {
            record("notifyCustomEvent", eventName, args);
        }

        @Override
        public void notifyChannelEvent(String channelName, Bundle args) {
            record("notifyChannelEvent", channelName, args);
        }

        @Override
        public void notifyBundle(Bundle args) {
            // Records only the "n" int, so a Bundle with n = 9 is recorded as 9.
            record("notifyBundle", args.getInt("n"));
        }
    }

    @Test
    public void theProxyCarriesEachCallToTheBrowsersBinderAndReturnsItsAnswer() throws Exception {
        BrowserTabHost browser = new BrowserTabHost();
        BrowserTabService service = BrowserTabService.Stub.asInterface(browser);
        RecordingCallback callback = new RecordingCallback();
        Bundle options = new Bundle();
        options.putString("referrer", "shop");
        Uri url = Uri.parse("https://payments.example/pay");

        assertFalse(service.mayLaunchUrl(callback, url, options, null));
        assertTrue(service.warmup(42L));
        assertFalse(service.warmup(43L));
        assertTrue(service.newSession(callback));
        assertFalse(service.newSession(callback));
        assertTrue(service.mayLaunchUrl(callback, url, options, Arrays.asList(new Bundle(), new Bundle())));
        assertTrue(service.updateVisuals(callback, null));

        // These are the transaction codes the host received, in order. mayLaunchUrl maps to 4,
        // warmup to 2, newSession to 3 and updateVisuals to 6, so the proxy must use these codes.
        assertEquals(Arrays.asList(4, 2, 2, 3, 3, 4, 6), codes(browser.calls));
        // Index 0 of each recorded call is its code, so index 1 here is warmup's 42L.
        assertEquals(42L, browser.calls.get(1).get(1));
        // The test expects the callback binder to be read back as the very object written.
        assertSame(callback, browser.calls.get(3).get(1));
        List<Object> launch = browser.calls.get(5);
        assertEquals(url, launch.get(2));
        assertEquals("shop", ((Bundle) launch.get(3)).getString("referrer"));
        assertEquals(2, ((List<?>) launch.get(4)).size());
        // The first mayLaunchUrl passed a null list, which must arrive as null at index 4.
        assertNull(browser.calls.get(0).get(4));
        // updateVisuals passed a null Bundle, which arrives as null at index 2.
        assertNull(browser.calls.get(6).get(2));
    }

    private static List<Object> codes(List<List<Object>> calls) {
        List<Object> codes = new ArrayList<>();
        for (List<Object> call : calls) {
            codes.add(call.get(0));
        }
        return codes;
    }

    /**
     * Each transaction starts with the interface token, which the stub checks with
     * enforceInterface before it reads any argument.
     */
    private static Parcel call() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("android.support.customtabs.ICustomTabsCallback");
        return data;
    }

    /**
     * Writes 1 and then the Bundle, the usual encoding for a non-null Parcelable; writing 0 alone
     * means null.
     */
    private static void bundle(Parcel data, String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        data.writeInt(1);
        b.writeToParcel(data, 0);
    }

    @Test
    public void theCallbackStubDispatchesEachTransactionWithItsArgumentsInOrder() throws Exception {
        RecordingCallback callback = new RecordingCallback();
        Parcel reply = Parcel.obtain();

        Parcel data = call();
        // Code 2 maps to notifyExtraCallback(5, null). The 0 that follows marks the Bundle as
        // null.
        data.writeInt(5);
        data.writeInt(0);
        // transact returns true when the stub handles the code.
        assertTrue(callback.transact(2, data, reply, 0));
        data = call();
        // Code 3 maps to notifyCustomEvent("promo", null).
        data.writeString("promo");
        data.writeInt(0);
        callback.transact(3, data, reply, 0);
        data = call();
        Bundle n = new Bundle();
        n.putInt("n", 9);
        // Code 4 maps to notifyBundle, decoded from a non-null Bundle with n = 9.
        data.writeInt(1);
        n.writeToParcel(data, 0);
        callback.transact(4, data, reply, 0);
        data = call();
        // Code 5 maps to notifyChannelEvent("channel-1", null).
        data.writeString("channel-1");
        data.writeInt(0);
        callback.transact(5, data, reply, 0);
        data = call();
        // Code 6 takes the event 3, then a present Uri, then the int 1 read as true, then 0 for
        // null details.
        data.writeInt(3);
        data.writeInt(1);
        Uri.parse("https://payments.example/done").writeToParcel(data, 0);
        data.writeInt(1);
        data.writeInt(0);
        callback.transact(6, data, reply, 0);
        data = call();
        data.writeString("ping");
        bundle(data, "k", "v");
        // A fresh reply Parcel ensures that reading from position 0 later sees only this
        // transaction's answer.
        reply = Parcel.obtain();
        // Code 7 maps to extraCallbackWithResult("ping", Bundle with "k" set to "v"), the only
        // call that writes a result.
        callback.transact(7, data, reply, 0);

        assertEquals(Arrays.asList(
                Arrays.asList("notifyExtraCallback", 5, null),
                Arrays.asList("notifyCustomEvent", "promo", null),
                Arrays.asList("notifyBundle", 9),
                Arrays.asList("notifyChannelEvent", "channel-1", null),
                Arrays.asList("notifyNavigation", 3, Uri.parse("https://payments.example/done"), true, null),
                Arrays.asList("extraCallbackWithResult", "ping", "v")), callback.calls);
        reply.setDataPosition(0);
        // readException consumes the exception header and would throw if the stub had reported
        // one.
        reply.readException();
        // The 1 marks the returned Bundle as non-null, and the Bundle follows it.
        assertEquals(1, reply.readInt());
        assertEquals("ping!", Bundle.CREATOR.createFromParcel(reply).getString("answer"));
    }
}
