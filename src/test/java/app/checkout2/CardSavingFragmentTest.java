/*
 * Covers the card tokenization screen that ZaltevexSdk.launch starts after
 * initializeCardTokenizer. open() initializes the SDK with a customer profile and mobile number,
 * then launches it and adds a custom_param extra to the launched Intent. It then builds
 * CardTokenizationActivity from that Intent and waits for the submit button. The tests check that
 * a saved card returns its token and the custom param, that the form refuses certain card numbers
 * without sending a request, and that closing returns RESULT_CANCELED with an ErrorInfo.
 */
package app.checkout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitDialog;
import static testsupport.Screens.click;
import static testsupport.Screens.error;
import static testsupport.Screens.text;
import static testsupport.Screens.type;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.selvetor.android.fawryplugin.views.activities.CardTokenizationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import app.api.Marker;
import app.checkout.model.ErrorInfo;
import app.checkout.model.SavedCard;
import sdk.payment.plugin.core.R;
import testsupport.Screens;
import zaltevex.sdk.payment.ZaltevexSdk;

@RunWith(RobolectricTestRunner.class)
public class CardSavingFragmentTest {

    private CardTokenizationActivity screen;

    @After
    public void reset() {
        Screens.tearDown();
    }

    /** Initializes the tokenizer, launches it, and opens the screen with a custom_param extra. */
    private void open() throws Exception {
        Activity host = Screens.host();
        // The style is set before initializing, in the same order the example host uses.
        ZaltevexSdk.setStyle(ZaltevexSdk.UiStyle.STYLE2);
        ZaltevexSdk.initializeCardTokenizer(host, Screens.backend().url(), new Marker() {
                }, "OUTLET-MERCHANT", "profile-7", "01012345678", "mona@example.com", ZaltevexSdk.Language.EN,
                Screens.REQUEST_CODE, null, UUID.randomUUID());
        ZaltevexSdk.launch(host);
        Intent launched = shadowOf(host).getNextStartedActivityForResult().intent;
        // After initializeCardTokenizer, launch starts the tokenization activity rather than the
        // payment one.
        assertEquals(CardTokenizationActivity.class.getName(), launched.getComponent().getClassName());
        // The extra is added only here, so finding it in the result shows that the screen passes
        // it back unchanged.
        screen = Robolectric.buildActivity(CardTokenizationActivity.class, launched.putExtra("custom_param", "order-77")).setup().get();
        // The form may appear only after setup returns, so the test polls for the submit button.
        Screens.await(() -> screen.findViewById(R.id.submit_button) != null);
    }

    @Test
    public void aSavedCardReturnsItsTokenAndTheCustomParam() throws Exception {
        open();
        type(screen, R.id.card_number_edit_text, "4111111111111111");
        // a card is valid through its expiry month
        type(screen, R.id.card_expiry_date_edit_text, new SimpleDateFormat("MMyy").format(new Date()));
        type(screen, R.id.card_cvv_edit_text, "123");
        click(screen, R.id.submit_button);

        // Success is reported in a dialog titled popups_title, and the result is set only once OK
        // is clicked.
        Dialog added = awaitDialog(screen.getString(R.string.popups_title));
        assertEquals(screen.getString(R.string.your_card_has_been_added_successfully), text(added.findViewById(R.id.custom_dialog_message_id)));
        List<JsonObject> requests = Screens.backend().requests;
        // The last recorded request is the save request.
        JsonObject request = requests.get(requests.size() - 1);
        assertEquals("4111111111111111", request.get("cardNumber").getAsString());
        // The profile ID and mobile number given to initializeCardTokenizer reach the request
        // body.
        assertEquals("profile-7", request.get("customerProfileId").getAsString());
        assertEquals("01012345678", request.get("mobileNumber").getAsString());
        click(added, R.id.custom_dialog_okBtn_id);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        SavedCard card = result.getParcelableExtra("card_token");
        // The last four digits of 4111111111111111 are "1111".
        assertEquals("1111", card.getLastFourDigits());
        assertNotNull(card.getToken());
        assertEquals("order-77", result.getSerializableExtra("custom_param"));
    }

    @Test
    public void aFifteenDigitCardOrOneOfNoKnownTypeIsRefusedWithoutARequest() throws Exception {
        open();
        int sent = Screens.backend().requests.size();
        // A valid expiry and CVV are typed first, so only the card number can cause the refusal.
        type(screen, R.id.card_expiry_date_edit_text, "1230");
        type(screen, R.id.card_cvv_edit_text, "123");
        // The first is 16 digits of a type the form does not accept, and the second is
        // 4111111111111111 with one digit dropped.
        for (String number : new String[]{"6011111111111117", "411111111111111"}) {
            type(screen, R.id.card_number_edit_text, number);
            ((TextInputLayout) screen.findViewById(R.id.card_number_text_input_layout)).setError(null);
            click(screen, R.id.submit_button);

            // The number serves as the assertion message, so a failure shows which card was not
            // refused.
            assertEquals(number, screen.getString(R.string.invalid_value_card_number), error(screen, R.id.card_number_text_input_layout));
            // An unchanged request count shows the refusal happened before any request.
            assertEquals(number, sent, Screens.backend().requests.size());
        }
    }

    @Test
    public void closeReturnsCanceledWithAnErrorObject() throws Exception {
        open();
        assertEquals(screen.getString(R.string.app_bar_close_button), text(screen.findViewById(R.id.button_secondary_action)));
        click(screen, R.id.button_secondary_action);
        // Closing asks for confirmation in a dialog titled sdk_name, and OK finishes the screen.
        click(awaitDialog(screen.getString(R.string.sdk_name)), R.id.custom_dialog_okBtn_id);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // The cancelled result carries an ErrorInfo under "error_object".
        assertTrue(shadowOf(screen).getResultIntent().getParcelableExtra("error_object") instanceof ErrorInfo);
    }
}
