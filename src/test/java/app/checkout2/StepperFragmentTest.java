/*
 * Checks the stepper's navigation. The back arrow returns one step at a time and restores that
 * step's header. The secondary action asks in a dialog before exiting: cancel keeps the checkout
 * open, and the exit button finishes it.
 */
package app.checkout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.awaitDialog;
import static testsupport.Screens.awaitScreen;
import static testsupport.Screens.back;
import static testsupport.Screens.choose;
import static testsupport.Screens.click;
import static testsupport.Screens.text;

import android.app.Dialog;

import com.selvetor.android.fawryplugin.views.activities.ZaltevexPaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import sdk.payment.plugin.core.R;
import testsupport.PlatformBack;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlatformBack.class)
public class StepperFragmentTest {

    @After
    public void reset() {
        Screens.tearDown();
    }

    @Test
    public void backGoesToThePreviousStepAndCancelAsksBeforeExiting() throws Exception {
        ZaltevexPaymentActivity checkout = Screens.checkoutAt("OUTLET-MERCHANT", PaymentFragment.class);
        click(checkout, R.id.payment_method_edit_text);
        choose("Pay at Zaltevex");
        click(checkout, R.id.continue_button);
        awaitScreen(checkout, ConfirmationFragment.class);

        back(checkout);
        PaymentFragment payment = awaitScreen(checkout, PaymentFragment.class);
        assertEquals(checkout.getString(R.string.payment_stepper_title), text(checkout.findViewById(R.id.stepper_header_text_view)));
        // Returning to the payment step must not stack a second child fragment inside it.
        assertEquals(1, payment.getChildFragmentManager().getFragments().size());

        back(checkout);
        // From the payment step, back leads to the customer step.
        awaitScreen(checkout, CustomerDataFragment.class);

        click(checkout, R.id.button_secondary_action);
        // The dialog is titled with the SDK name string and asks whether to exit.
        Dialog ask = awaitDialog(checkout.getString(R.string.sdk_name));
        assertEquals(checkout.getString(R.string.are_you_sure_you_want_to_exit), text(ask.findViewById(R.id.custom_dialog_message_id)));
        click(ask, R.id.custom_dialog_cancelBtn_id);
        // Cancel closes the dialog and leaves the activity running.
        assertFalse(checkout.isFinishing());

        click(checkout, R.id.button_secondary_action);
        ask = awaitDialog(checkout.getString(R.string.sdk_name));
        // The confirming button carries the exit string, and clicking it finishes the activity.
        assertEquals(checkout.getString(R.string.exit_button), text(ask.findViewById(R.id.custom_dialog_okBtn_id)));
        click(ask, R.id.custom_dialog_okBtn_id);
        assertTrue(checkout.isFinishing());
    }
}
