/*
 * Checks the shipping step for a merchant that requires shipping. It covers the order in which
 * missing fields are reported, and that a new governorate clears the city, area, courier and
 * delivery choices and the fetched fees. It also checks that couriers load only once the form is
 * complete. Couriers come from the backend on another thread, so the helpers wait on the chooser's
 * titles before choosing. chooseDelivery and paymentMethodsAfterContinue use the checkout field
 * that openShipping sets.
 */
package app.checkout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.awaitScreen;
import static testsupport.Screens.choose;
import static testsupport.Screens.click;
import static testsupport.Screens.error;
import static testsupport.Screens.text;
import static testsupport.Screens.type;

import android.text.SpannableString;
import android.widget.EditText;

import com.selvetor.android.fawryplugin.views.activities.ZaltevexPaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.checkout.CheckoutManager;
import sdk.payment.plugin.core.R;
import testsupport.PlatformBack;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlatformBack.class)
public class ShippingFragmentTest {

    private ZaltevexPaymentActivity checkout;

    @After
    public void reset() {
        Screens.tearDown();
    }

    private void openShipping() throws Exception {
        checkout = Screens.checkoutAt("SHIPPING-MERCHANT", ShippingFragment.class);
    }

    @Test
    public void continueIsRefusedWithTheErrorOfTheFirstMissingField() throws Exception {
        openShipping();

        // a keyboard may hand an empty spanned text to the name's filter
        ((EditText) checkout.findViewById(R.id.receiver_edit_text)).setText(new SpannableString(""));
        // With an empty name the error reported is the receiver's. Each later continue reports the
        // next missing field: governorate, address, courier, then delivery type.
        click(checkout, R.id.continue_button);
        assertEquals(checkout.getString(R.string.receiver_name_validation_error_message), error(checkout, R.id.receiver_text_input_layout));

        type(checkout, R.id.receiver_edit_text, "Mona Adel");
        click(checkout, R.id.continue_button);
        assertEquals(checkout.getString(R.string.governorate_validation_error_message), error(checkout, R.id.governorate_text_input_layout));

        // The location is chosen before the address is typed, which shows that the governorate is
        // checked before the address.
        Screens.chooseLocation(checkout, "Cairo", "Nasr City", "Seventh District");
        click(checkout, R.id.continue_button);
        assertEquals(checkout.getString(R.string.address__validation_error_message), error(checkout, R.id.address_text_input_layout));

        type(checkout, R.id.address_edit_text, "12 Nile Street");
        click(checkout, R.id.continue_button);
        assertEquals(checkout.getString(R.string.courier_validation_error_message), error(checkout, R.id.courier_text_input_layout));

        chooseDelivery("Nile Express", "Next day");
        click(checkout, R.id.courier_edit_text);
        // Changing the courier clears the delivery option chosen for the previous courier.
        choose("Delta Post");
        assertEquals("", text(checkout.findViewById(R.id.delivery_type_edit_text)));
        click(checkout, R.id.continue_button);
        assertEquals(checkout.getString(R.string.delivery_type_validation_error_message), error(checkout, R.id.delivery_type_text_input_layout));
        assertTrue(Screens.current(checkout) instanceof ShippingFragment);
    }

    private void chooseDelivery(String courier, String option) throws Exception {
        click(checkout, R.id.courier_edit_text);
        // Only the courier list is awaited. The delivery option chooser is opened right after the
        // courier is picked.
        Screens.await(() -> Screens.chooserTitles().contains(courier));
        choose(courier);
        click(checkout, R.id.delivery_type_edit_text);
        choose(option);
    }

    @Test
    public void aNewGovernorateClearsTheLowerChoicesAndTheCourierFeesAreFetchedAgain() throws Exception {
        openShipping();
        type(checkout, R.id.receiver_edit_text, "Mona Adel");
        type(checkout, R.id.address_edit_text, "3 Sea Road");
        Screens.chooseLocation(checkout, "Cairo", "Nasr City", "Seventh District");
        chooseDelivery("Nile Express", "Next day");
        // Cairo, next day: 30 + 5 × 2.5 kg = 42.5, rounded to 43.
        assertEquals(43.0, CheckoutManager.getInstance().getShippingFees().getPrice(), 0.001);

        click(checkout, R.id.governorate_edit_text);
        choose("Alexandria");

        assertEquals("Alexandria", text(checkout.findViewById(R.id.governorate_edit_text)));
        // A new governorate empties every lower choice and drops the fetched shipping fees.
        for (int id : new int[]{R.id.city_edit_text, R.id.area_edit_text, R.id.courier_edit_text, R.id.delivery_type_edit_text}) {
            assertEquals("", text(checkout.findViewById(id)));
        }
        assertNull(CheckoutManager.getInstance().getShippingFees());
        click(checkout, R.id.city_edit_text);
        // The city list now belongs to the new governorate and holds a single city.
        assertEquals(List.of("Smouha"), Screens.chooserTitles());
        choose("Smouha");
        click(checkout, R.id.area_edit_text);
        choose("Smouha Gardens");
        chooseDelivery("Nile Express", "Next day");
        // the Alexandria surcharge of 15 on top of Cairo's 42.5, rounded
        assertEquals(58.0, CheckoutManager.getInstance().getShippingFees().getPrice(), 0.001);
    }

    @Test
    public void couriersLoadOnlyForACompleteAddressAndAnOutOfRangeOptionDropsCashOnDeliveryUntilAnotherIsChosen() throws Exception {
        openShipping();
        // The request count before the tap, kept to prove that tapping the courier field with an
        // empty form sends nothing.
        int sent = Screens.backend().requests.size();
        click(checkout, R.id.courier_edit_text);
        // Instead of loading couriers, the tap reports the first missing field.
        assertEquals(checkout.getString(R.string.receiver_name_validation_error_message), error(checkout, R.id.receiver_text_input_layout));
        assertEquals(sent, Screens.backend().requests.size());

        type(checkout, R.id.receiver_edit_text, "Mona Adel");
        type(checkout, R.id.address_edit_text, "3 Sea Road");
        Screens.chooseLocation(checkout, "Alexandria", "Smouha", "Smouha Gardens");
        // The test expects the payment step to leave out cash on delivery for a same-day option at
        // this address.
        chooseDelivery("Nile Express", "Same day");
        assertFalse(paymentMethodsAfterContinue().contains("Cash on delivery"));

        // The method chooser opened by paymentMethodsAfterContinue is still showing, so it is
        // dismissed before going back.
        ShadowDialog.getLatestDialog().dismiss();
        Screens.back(checkout);
        awaitScreen(checkout, ShippingFragment.class);
        click(checkout, R.id.delivery_type_edit_text);
        // Choosing next day instead brings cash on delivery back on the new payment step.
        choose("Next day");
        assertTrue(paymentMethodsAfterContinue().contains("Cash on delivery"));
    }

    /** Continues to the payment step and lists the payment methods it offers. */
    private List<String> paymentMethodsAfterContinue() throws Exception {
        click(checkout, R.id.continue_button);
        awaitScreen(checkout, PaymentFragment.class);
        click(checkout, R.id.payment_method_edit_text);
        return Screens.chooserTitles();
    }
}
