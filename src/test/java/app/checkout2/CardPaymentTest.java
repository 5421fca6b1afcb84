package app.checkout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitDialog;
import static testsupport.Screens.awaitScreen;
import static testsupport.Screens.click;
import static testsupport.Screens.text;
import static testsupport.Screens.type;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.selvetor.android.fawryplugin.views.activities.MigsAuthenticationActivity;
import com.selvetor.android.fawryplugin.views.activities.ZaltevexPaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import sdk.payment.plugin.core.R;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {

    private ZaltevexPaymentActivity checkout;
    /**
     * Two-digit month then two-digit year, the format typed into the expiry field.
     */
    private final String thisMonth = new SimpleDateFormat("MMyy").format(new Date());

    @After
    public void reset() {
        Screens.tearDown();
    }

    /** Pays 250 by Visa card; returns the start of the authentication page. */
    private ShadowActivity.IntentForResult confirmCardPayment() throws Exception {
        checkout = Screens.checkoutAt("OUTLET-MERCHANT", PaymentFragment.class);
        click(checkout, R.id.payment_method_edit_text);
        // Picks "Credit card" from the chooser that the click on the payment method field opened.
        Screens.choose("Credit card");
        type(checkout, R.id.card_number_edit_text, "4111111111111111");
        type(checkout, R.id.card_expiry_date_edit_text, thisMonth); // valid through its expiry month
        type(checkout, R.id.card_cvv_edit_text, "123");
        click(checkout, R.id.continue_button);
        awaitScreen(checkout, ConfirmationFragment.class);
        click(checkout, R.id.confirm_button);
        // Robolectric records the start rather than running it, so the returned IntentForResult
        // carries both the request code and the Intent.
        ShadowActivity.IntentForResult page = shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals(5642, page.requestCode);
        assertEquals(MigsAuthenticationActivity.class.getName(), page.intent.getComponent().getClassName());
        return page;
    }

    @Test
    public void aCardPaymentAuthenticatesThenPaysAndTheHostGetsTheReference() throws Exception {
        ShadowActivity.IntentForResult page = confirmCardPayment();
        String backend = Screens.backend().url();
        assertEquals(backend + "/3ds/visa", page.intent.getStringExtra("REQUEST_URL"));
        String returnUrl = page.intent.getStringExtra("RETURN_URL");
        assertEquals(backend + "/3ds/return", returnUrl);
        Map<?, ?> posted = (Map<?, ?>) page.intent.getSerializableExtra("REQUEST_BODY_MAP");
        assertEquals("4111111111111111", posted.get("cardNumber"));
        assertEquals(thisMonth, posted.get("cardExpiry"));
        // The amount is sent as a string with two decimals.
        assertEquals("255.00", posted.get("amount")); // 250 + 2% card fees
        assertEquals("VISA", posted.get("scheme"));

        // the bank's page redirects to the return URL
        MigsAuthenticationActivity bank = Robolectric.buildActivity(MigsAuthenticationActivity.class, page.intent).setup().get();
        WebView web = bank.findViewById(R.id.webView_migs);
        // The return URL with a query appended, as a bank page would redirect to it.
        String reached = returnUrl + "?status=success&txn=8812";
        // Returning true means the page handled the URL itself. It also finishes the page and
        // stores the full URL as the "3DS_AUTHENTICATION" result.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, reached));
        assertTrue(bank.isFinishing());
        Intent authResult = shadowOf(bank).getResultIntent();
        assertEquals(reached, authResult.getStringExtra("3DS_AUTHENTICATION"));
        // Delivers the bank page's result code and Intent to the checkout, as onActivityResult
        // would receive them.
        shadowOf(checkout).receiveResult(page.intent, shadowOf(bank).getResultCode(), authResult);

        awaitScreen(checkout, ReceiptFragment.class);
        assertEquals("AnonymousPay", Screens.lastRequest().get("requestCode").getAsString());
        // The complete redirect URL, including its query, is sent as the 3-D Secure reference.
        assertEquals(reached, Screens.lastRequest().get("threeDSecureReference").getAsString());
        assertEquals(checkout.getString(R.string.pay_using_cc_receipt_message), text(checkout.findViewById(R.id.receipt_user_message_text_view)));
        // Read from the receipt, this value must equal the reference handed back to the host.
        String reference = text(checkout.findViewById(R.id.order_number_value_text_view));
        click(checkout, R.id.button_secondary_action);
        // The close action asks for confirmation in a dialog titled "Zaltevex", and OK ends the
        // checkout.
        click(awaitDialog("Zaltevex"), R.id.custom_dialog_okBtn_id);
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
        assertEquals(reference, shadowOf(checkout).getResultIntent().getStringExtra("reference_number"));
    }

    @Test
    public void aCancelledAuthenticationShowsTheErrorAndSendsNoPayment() throws Exception {
        ShadowActivity.IntentForResult page = confirmCardPayment();
        MigsAuthenticationActivity bank = Robolectric.buildActivity(MigsAuthenticationActivity.class, page.intent).setup().get();
        WebView web = bank.findViewById(R.id.webView_migs);
        // Progress 30 makes the page show a dialog. Cancelling that dialog must finish the page
        // with RESULT_CANCELED.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 30);
        ShadowDialog.getLatestDialog().cancel();
        // Idling runs whatever the cancel posted to the main looper before the finish check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bank.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bank).getResultCode());
        // A snapshot of the request count, used later to prove that no payment request went out.
        int sent = Screens.backend().requests.size();

        // A cancelled page sets no result Intent, so null is passed as data.
        shadowOf(checkout).receiveResult(page.intent, Activity.RESULT_CANCELED, null);

        Dialog error = awaitDialog("Zaltevex");
        assertEquals("Failed to authenticate with MIGS", text(error.findViewById(R.id.custom_dialog_message_id)));
        assertEquals(sent, Screens.backend().requests.size());
        // The checkout stays on the confirmation screen instead of moving on.
        assertTrue(Screens.current(checkout) instanceof ConfirmationFragment);
    }
}
