/*
 * Checks how the checkout reports server failures. An unknown merchant ends in the error dialog
 * carrying the backend's description. An unreachable server shows a connection dialog whose retry
 * sends the request again, and a new dialog appears when it fails again.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static testsupport.Screens.awaitDialog;
import static testsupport.Screens.text;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.JsonObject;
import com.selvetor.android.fawryplugin.views.activities.ZaltevexPaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import sdk.payment.plugin.core.R;
import testsupport.Screens;
import zaltevex.sdk.payment.ZaltevexSdk;

@RunWith(RobolectricTestRunner.class)
public class ServerErrorsTest {

    @After
    public void reset() {
        Screens.tearDown();
    }

    @Test
    public void anUnknownMerchantEndsInTheServerErrorDialogWithTheBackendsDescription() throws Exception {
        Activity host = Screens.host();
        // The backend does not know this merchant id.
        Screens.initialize(host, "NO-SUCH-MERCHANT");
        ZaltevexSdk.launch(host);
        Screens.started(host, ZaltevexPaymentActivity.class);

        Dialog dialog = awaitDialog("Error");

        // The dialog shows the backend's description of the failure word for word.
        assertEquals("merchant NO-SUCH-MERCHANT is not registered", text(dialog.findViewById(R.id.custom_dialog_message_id)));
        List<JsonObject> requests = Screens.backend().requests;
        // The newest request is the merchant lookup, sent in English because Screens.initialize
        // passes Language.EN.
        JsonObject request = requests.get(requests.size() - 1);
        assertEquals("GetMerchantInfoRq", request.get("requestCode").getAsString());
        assertEquals("en", request.get("language").getAsString());
    }

    @Test
    public void aRefusedConnectionShowsTheRetryDialogAndRetrySendsAgain() throws Exception {
        Activity host = Screens.host();
        Screens.initialize(host, "OUTLET-MERCHANT");
        // Set after initialize, so requests go to a loopback port that refuses connections.
        ZaltevexSdk.serverUrl = "https://127.0.0.1:1";
        ZaltevexSdk.launch(host);
        Screens.started(host, ZaltevexPaymentActivity.class);

        Dialog first = awaitDialog("Connection Error");
        // The OK button reads retry, and clicking it sends the request again.
        assertEquals("retry", text(first.findViewById(R.id.custom_dialog_okBtn_id)));
        Screens.click(first, R.id.custom_dialog_okBtn_id);

        // A different dialog instance shows, proving that the retry ran and failed again rather
        // than the first dialog staying open.
        assertNotSame(first, awaitDialog("Connection Error"));
    }
}
