/*
 * Checks card entry on the payment step. Continuing without a method shows an error, and a card
 * method reveals the card inputs. Their text watchers format the number and expiry and move focus,
 * and invalid expiry dates block continuing. openCardPayment sets the checkout field and must run
 * first in each test.
 */
package app.checkout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.choose;
import static testsupport.Screens.click;
import static testsupport.Screens.error;
import static testsupport.Screens.text;
import static testsupport.Screens.type;

import android.view.View;

import com.selvetor.android.fawryplugin.views.activities.ZaltevexPaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.payment.plugin.core.R;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class PaymentFragmentTest {

    private ZaltevexPaymentActivity checkout;

    @After
    public void reset() {
        Screens.tearDown();
    }

    private void openCardPayment() throws Exception {
        checkout = Screens.checkoutAt("OUTLET-MERCHANT", PaymentFragment.class);
        // Continuing before a method is chosen is refused, with the select-method error on the
        // method input.
        click(checkout, R.id.continue_button);
        assertEquals(checkout.getString(R.string.select_payment_method), error(checkout, R.id.payment_method_text_input_layout));
        click(checkout, R.id.payment_method_edit_text);
        choose("Credit card");
    }

    @Test
    public void aCardMethodShowsTheCardInputsWhoseWatchersFormatAndMoveOn() throws Exception {
        openCardPayment();
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.card_details_card_view).getVisibility());

        type(checkout, R.id.card_number_edit_text, "4111111111111111");
        // Sixteen digits are grouped by four with spaces, and a complete number moves focus to the
        // expiry input.
        assertEquals("4111 1111 1111 1111", text(checkout.findViewById(R.id.card_number_edit_text)));
        assertTrue(checkout.findViewById(R.id.card_expiry_date_edit_text).isFocused());
        type(checkout, R.id.card_expiry_date_edit_text, "1230");
        // Four digits become MM/YY, and focus moves to the CVV.
        assertEquals("12/30", text(checkout.findViewById(R.id.card_expiry_date_edit_text)));
        assertTrue(checkout.findViewById(R.id.card_cvv_edit_text).isFocused());
    }

    @Test
    public void anExpiredCardOrMonth13IsRefusedOnThePaymentStep() throws Exception {
        openCardPayment();
        type(checkout, R.id.card_number_edit_text, "4111111111111111");
        type(checkout, R.id.card_cvv_edit_text, "123");
        String invalidDate = checkout.getString(R.string.invalid_value_card_exp_date);

        // 0120 reads as month 01, year 20, a date the test expects to be already past.
        type(checkout, R.id.card_expiry_date_edit_text, "0120");
        click(checkout, R.id.continue_button);
        assertEquals(invalidDate, error(checkout, R.id.card_expiry_date_text_input_layout));

        ((com.google.android.material.textfield.TextInputLayout) checkout.findViewById(R.id.card_expiry_date_text_input_layout)).setError(null);
        // The error was cleared first, so this assertion proves that month 13 sets the error again
        // rather than seeing the old one.
        type(checkout, R.id.card_expiry_date_edit_text, "1330");
        click(checkout, R.id.continue_button);
        assertEquals(invalidDate, error(checkout, R.id.card_expiry_date_text_input_layout));
        // Both refusals keep the flow on the payment step.
        assertTrue(Screens.current(checkout) instanceof PaymentFragment);
    }
}
