/*
 * Walks whole checkouts end to end under Robolectric, from the customer step to the receipt, once
 * for a merchant without shipping and once for one with mandatory shipping. Each test makes its
 * choices through the Screens helpers and checks the cost table and the fees that the
 * CheckoutManager singleton holds. Each test ends in confirmAndClose, which confirms the order,
 * checks the upload request the backend received, checks the receipt's amounts, then closes
 * through the exit dialog and reads the activity result. The PlatformBack shadow makes back pop
 * the fragment back stack before finishing.
 */
package app.checkout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitDialog;
import static testsupport.Screens.awaitScreen;
import static testsupport.Screens.choose;
import static testsupport.Screens.click;
import static testsupport.Screens.text;
import static testsupport.Screens.type;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import com.google.gson.JsonObject;
import com.selvetor.android.fawryplugin.views.activities.ZaltevexPaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.checkout.CheckoutManager;
import sdk.payment.plugin.core.R;
import testsupport.PlatformBack;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlatformBack.class)
public class CheckoutWalkTest {

    /**
     * Destroys the started screens and clears the SDK setup, the session and the skipCustomerInput
     * and debugMode flags, so that no test inherits another's state.
     */
    @After
    public void reset() {
        Screens.tearDown();
    }

    /** Confirms, checks the receipt's amounts and closes it; returns the reference the host got. */
    private static String confirmAndClose(ZaltevexPaymentActivity checkout, String message, String... amounts) throws Exception {
        // Read before confirming, because the upload's payment method name must equal what the
        // confirmation step displays.
        String method = text(checkout.findViewById(R.id.payment_method_value_text_view));
        click(checkout, R.id.confirm_button);
        // The receipt appears only after the backend has answered the confirmation, so the last
        // recorded request is the bill upload.
        awaitScreen(checkout, ReceiptFragment.class);
        JsonObject bill = Screens.lastRequest().getAsJsonObject("bill");
        assertEquals(method, bill.getAsJsonObject("paymentMethod").get("name").getAsString());
        assertEquals("BillUploadRq", Screens.lastRequest().get("requestCode").getAsString());
        // 250 is the cart from Screens.cart(): 2 shirts at 100 plus a cap at 50. There are two
        // bill items, one per cart line, whatever their quantities.
        assertEquals(250.0, bill.get("amount").getAsDouble(), 0.001);
        assertEquals(2, bill.getAsJsonArray("billItems").size());
        // The email that checkoutAt typed on the customer step travels in the request's customer
        // object.
        assertEquals("mona@example.com", Screens.lastRequest().getAsJsonObject("customer").get("email").getAsString());

        assertEquals(message, text(checkout.findViewById(R.id.receipt_user_message_text_view)));
        // The five receipt rows, in the order the amounts varargs must follow: order, shipping,
        // fixed fees, pay-at-delivery fee, total.
        int[] views = {R.id.order_amount_value_text_view, R.id.shipping_cost_value_text_view, R.id.fixed_fees_value_text_view,
                R.id.pay_at_delivery_value_text_view, R.id.cost_value_text_view};
        for (int i = 0; i < views.length; i++) {
            // A row that is not shown compares as the word hidden, so callers pass "hidden" for
            // rows that do not apply. Fewer than five amounts throws
            // ArrayIndexOutOfBoundsException.
            assertEquals(amounts[i], checkout.findViewById(views[i]).isShown() ? text(checkout.findViewById(views[i])) : "hidden");
        }
        String reference = text(checkout.findViewById(R.id.order_number_value_text_view));
        // The reference must be digits only, and it doubles as the failure message so a bad value
        // shows in the report.
        assertTrue(reference, reference.matches("[0-9]+"));

        // The test expects a system back on the receipt to leave the receipt as the current step.
        checkout.onBackPressed();
        assertTrue(Screens.current(checkout) instanceof ReceiptFragment);
        // Only the secondary action, confirmed with OK in the dialog, closes the checkout. The
        // host then receives RESULT_OK with the receipt's reference in the reference_number extra.
        click(checkout, R.id.button_secondary_action);
        click(awaitDialog("Zaltevex"), R.id.custom_dialog_okBtn_id);
        assertTrue(checkout.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
        assertEquals(reference, shadowOf(checkout).getResultIntent().getStringExtra("reference_number"));
        return reference;
    }

    /** The texts of the payment step's cost table, line by line. */
    private static List<String> costTable(Activity checkout) {
        List<String> texts = new ArrayList<>();
        TableLayout table = checkout.findViewById(R.id.cost_table_view);
        // Each table row holds line groups whose first child is the label and whose second is the
        // value, so each line adds two strings, label then value. Three lines give six strings.
        for (int row = 0; row < table.getChildCount(); row++) {
            ViewGroup cells = (ViewGroup) table.getChildAt(row);
            for (int cell = 0; cell < cells.getChildCount(); cell++) {
                ViewGroup line = (ViewGroup) cells.getChildAt(cell);
                texts.add(text(line.getChildAt(0)));
                texts.add(text(line.getChildAt(1)));
            }
        }
        return texts;
    }

    @Test
    public void payAtAnOutletWithoutShipping() throws Exception {
        // checkoutAt fills the customer step and waits for the payment step, which for this
        // merchant comes right after it.
        ZaltevexPaymentActivity checkout = Screens.checkoutAt("OUTLET-MERCHANT", PaymentFragment.class);
        click(checkout, R.id.payment_method_edit_text);
        // Tapping the method field opens the chooser. This merchant offers only these two methods,
        // with no cash on delivery.
        assertEquals(List.of("Pay at Zaltevex", "Credit card"), Screens.chooserTitles());
        choose("Pay at Zaltevex");
        // For a non-card method the hint ends with the outlet hint text, and the card inputs stay
        // gone.
        assertTrue(text(checkout.findViewById(R.id.payment_method_hint_text_view)).endsWith(checkout.getString(R.string.pay_at_zaltevex_hint)));
        assertEquals(View.GONE, checkout.findViewById(R.id.card_details_card_view).getVisibility());
        // fixed 2.5 + 250 x 1.5% clamped to the 1% maximum
        assertEquals(5.0, CheckoutManager.getInstance().getFixedFees().getPrice(), 0.001);
        // Three lines, six strings: 250 + 5 fees = 255.
        assertEquals(List.of("Order amount", "250.00 EGP", "Fees", "5.00 EGP", "Total", "255.00 EGP"), costTable(checkout));
        click(checkout, R.id.continue_button);

        awaitScreen(checkout, ConfirmationFragment.class);
        assertEquals("Pay at Zaltevex", text(checkout.findViewById(R.id.payment_method_value_text_view)));
        // Without shipping, the confirmation step does not show the courier row.
        assertFalse(checkout.findViewById(R.id.courier_row).isShown());
        // The shipping and pay-at-delivery rows are hidden on the receipt, and the total stays 250
        // + 5 = 255.
        confirmAndClose(checkout, checkout.getString(R.string.pay_with_zaltevex_receipt_message),
                "250.00 EGP", "hidden", "5.00 EGP", "hidden", "255.00 EGP");
    }

    @Test
    public void cashOnDeliveryWithMandatoryShipping() throws Exception {
        // This merchant requires shipping, so the step after the customer data is the shipping
        // form.
        ZaltevexPaymentActivity checkout = Screens.checkoutAt("SHIPPING-MERCHANT", ShippingFragment.class);
        type(checkout, R.id.receiver_edit_text, "Mona Adel");
        type(checkout, R.id.address_edit_text, "12 Nile Street");
        Screens.chooseLocation(checkout, "Cairo", "Nasr City", "Seventh District");
        click(checkout, R.id.courier_edit_text);
        // Couriers come from the backend on another thread, so the test waits until the chooser
        // lists the courier it wants.
        Screens.await(() -> Screens.chooserTitles().contains("Nile Express"));
        // The courier lookup request carries the area code of the area chosen last.
        assertEquals("NSR-7", Screens.lastRequest().getAsJsonObject("customer").getAsJsonObject("selectedShippingAddress").get("areaCode").getAsString());
        choose("Nile Express");
        click(checkout, R.id.delivery_type_edit_text);
        choose("Next day");
        // 30 + 5 per kg x 2.5 kg, rounded
        assertEquals(43.0, CheckoutManager.getInstance().getShippingFees().getPrice(), 0.001);
        click(checkout, R.id.continue_button);

        awaitScreen(checkout, PaymentFragment.class);
        click(checkout, R.id.payment_method_edit_text);
        choose("Cash on delivery");
        // back to shipping and forward again: the new payment step holds no cash-on-delivery fee
        Screens.back(checkout);
        awaitScreen(checkout, ShippingFragment.class);
        click(checkout, R.id.continue_button);
        awaitScreen(checkout, PaymentFragment.class);
        // With no method chosen yet, the table has three lines: 250 + 43 shipping = 293. No fees
        // line appears until a method is picked.
        assertEquals(List.of("Order amount", "250.00 EGP", "Shipping", "43.00 EGP", "Total", "293.00 EGP"), costTable(checkout));
        click(checkout, R.id.payment_method_edit_text);
        choose("Cash on delivery");
        click(checkout, R.id.payment_method_edit_text);
        // Switching from cash on delivery to the outlet method must drop the cash-on-delivery
        // line. subList(6, 8) is then the fourth line, after order, shipping and fees.
        choose("Pay at Zaltevex");
        // 250 + 43 + fixed 3, no cash-on-delivery fee
        assertEquals(List.of("Total", "296.00 EGP"), costTable(checkout).subList(6, 8));
        click(checkout, R.id.payment_method_edit_text);
        choose("Cash on delivery");
        // Cash on delivery is chosen again so that the confirmed order carries it.
        click(checkout, R.id.continue_button);

        awaitScreen(checkout, ConfirmationFragment.class);
        // The confirmation step shows the receiver and address typed on the shipping step.
        assertEquals("Mona Adel", text(checkout.findViewById(R.id.receiver_value_text_view)));
        assertEquals("12 Nile Street", text(checkout.findViewById(R.id.address_value_text_view)));
        // Courier and delivery option are shown joined by a spaced hyphen. The receipt that
        // follows expects 250 + 43 + 4.75 + 13 = 310.75.
        assertEquals("Nile Express - Next day", text(checkout.findViewById(R.id.courier_value_text_view)));
        // fees 1 + 250 x 2% clamped to 1.5%; cash on delivery 10 + 1% of 250, rounded
        confirmAndClose(checkout, checkout.getString(R.string.pay_at_delivery_receipt_message),
                "250.00 EGP", "43.00 EGP", "4.75 EGP", "13.00 EGP", "310.75 EGP");
        // Read from the last request, which the test expects still to be the bill upload after
        // closing. It names the chosen delivery option.
        assertEquals("Next day", Screens.lastRequest().getAsJsonObject("bill").getAsJsonObject("deliveryOption").get("name").getAsString());
    }
}
