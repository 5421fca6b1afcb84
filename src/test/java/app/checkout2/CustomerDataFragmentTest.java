/*
 * Checks the customer step. An invalid email or mobile number shows the matching error on its
 * input and keeps the flow on the step. The skipCustomerInput flag either passes the step with
 * stored customer data or, when none is stored, still shows the step for input. tearDown resets
 * skipCustomerInput and the session after each test.
 */
package app.checkout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.awaitScreen;
import static testsupport.Screens.error;

import android.app.Activity;
import android.view.View;

import com.selvetor.android.fawryplugin.views.activities.ZaltevexPaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.checkout.AppFlags;
import app.checkout.SessionHolder;
import sdk.payment.plugin.core.R;
import testsupport.Screens;
import zaltevex.sdk.payment.ZaltevexSdk;

@RunWith(RobolectricTestRunner.class)
public class CustomerDataFragmentTest {

    @After
    public void reset() {
        Screens.tearDown();
    }

    @Test
    public void aBadEmailThenABadMobileNumberEachShowTheirErrorAndStay() throws Exception {
        ZaltevexPaymentActivity checkout = Screens.launchCheckout("OUTLET-MERCHANT");

        // An email without a top-level domain is refused, and the flow stays on this step.
        Screens.customer(checkout, "mona@example", "01012345678");
        assertEquals(checkout.getString(R.string.mail_validation_error_message), error(checkout, R.id.email_text_input_layout));
        assertTrue(Screens.current(checkout) instanceof CustomerDataFragment);

        // With a valid email, a ten-digit mobile number is refused, while the eleven-digit number
        // used elsewhere passes.
        Screens.customer(checkout, "mona@example.com", "0191234567");
        assertEquals(checkout.getString(R.string.mobile_number_validation_error_message), error(checkout, R.id.phone_text_input_layout));
        assertTrue(Screens.current(checkout) instanceof CustomerDataFragment);
        // No session is created while validation fails.
        assertNull(SessionHolder.getInstance().getSession());
    }

    @Test
    public void withSkipCustomerInputTheStepPassesByItself() throws Exception {
        // The flag and the stored customer data are set before launch, so the customer step finds
        // them when it opens and moves straight on.
        AppFlags.skipCustomerInput = true;
        AppFlags.email = "mona@example.com";
        AppFlags.mobileNumber = "+201012345678";
        ZaltevexPaymentActivity checkout = Screens.launchCheckout("OUTLET-MERCHANT");

        awaitScreen(checkout, PaymentFragment.class);
        // The session keeps the stored mobile number as given, plus prefix included.
        assertEquals("+201012345678", SessionHolder.getInstance().getSession().getMobileNumber());
    }

    @Test
    public void withSkipCustomerInputButNoStoredCustomerTheStepAsksForIt() throws Exception {
        Activity host = Screens.host();
        Screens.initialize(host, "OUTLET-MERCHANT");
        // The flag is set, but this test stores no email or mobile number.
        AppFlags.skipCustomerInput = true;
        ZaltevexSdk.launch(host);
        ZaltevexPaymentActivity checkout = Screens.started(host, ZaltevexPaymentActivity.class);
        awaitScreen(checkout, CustomerDataFragment.class);

        // The continue button is visible, so the step waits for input instead of passing by
        // itself.
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.continue_button).getVisibility());
        Screens.customer(checkout, "mona@example.com", "01012345678");
        awaitScreen(checkout, PaymentFragment.class);
    }
}
