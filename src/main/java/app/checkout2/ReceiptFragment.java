/*
 * Shows the final receipt of the checkout from the state held by the CheckoutManager singleton: a
 * message chosen by payment type, the reference number, the order amount, the shipping, payment
 * and cash-on-delivery fee lines, and the total. onViewCreated stores the root view and calls
 * setupStepper, which binds the views before filling them. Back navigation and the stepper are
 * switched off here, and the exit action finishes the activity with RESULT_OK and the reference in
 * the "reference_number" extra. A payment method must be set and, depending on its type, a payment
 * or a bill upload must exist.
 */
package app.checkout2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.selvetor.android.fawryplugin.views.cutomviews.ZaltevexPluginCustomTextView;

import zaltevex.sdk.resources.IdRes;
import zaltevex.sdk.resources.LayoutRes;
import zaltevex.sdk.resources.ResourceIds;
import app.checkout.CheckoutManager;
import app.checkout.model.CartItem;
import app.checkout.model.PaymentMethod;

public class ReceiptFragment extends StepperFragment {

    private View rootView;

    private CardView orderNumberCardView;
    private ZaltevexPluginCustomTextView orderNumberValueTextView;

    private ZaltevexPluginCustomTextView orderAmountValueTextView;

    private View shippingCostRow;
    private ZaltevexPluginCustomTextView shippingCostValueTextView;

    private View fixedFeesRow;
    private ZaltevexPluginCustomTextView fixedFeesValueTextView;

    private View payAtDeliveryFeesRow;
    private ZaltevexPluginCustomTextView payAtDeliveryValueTextView;

    private ZaltevexPluginCustomTextView costValueTextView;
    private ZaltevexPluginCustomTextView receiptUserMessageTextView;

    private void bindOrderNumber() {

        orderNumberCardView = rootView.findViewById(IdRes.zaltevex_order_number_card_view);
        orderNumberValueTextView = rootView.findViewById(IdRes.order_number_value_text_view);
    }

    /**
     * Binds the value views and rows that showAmounts writes into, so it must run before
     * showReceipt.
     */
    private void bindCostViews() {

        rootView.findViewById(IdRes.order_amount_row);
        orderAmountValueTextView = rootView.findViewById(IdRes.order_amount_value_text_view);

        shippingCostRow = rootView.findViewById(IdRes.shipping_cost_row);
        shippingCostValueTextView = rootView.findViewById(IdRes.shipping_cost_value_text_view);

        fixedFeesRow = rootView.findViewById(IdRes.fixed_fees_row);
        fixedFeesValueTextView = rootView.findViewById(IdRes.fixed_fees_value_text_view);

        payAtDeliveryFeesRow = rootView.findViewById(IdRes.pay_at_delivery_fees_row);
        payAtDeliveryValueTextView = rootView.findViewById(IdRes.pay_at_delivery_value_text_view);

        costValueTextView = rootView.findViewById(IdRes.cost_value_text_view);
    }

    /**
     * The receipt message is set first, then the reference and the amounts.
     */
    private void showReceipt() {
        showReceiptMessage();
        showAmounts();
    }

    /**
     * A type outside 0, 1 and 2 leaves the message text as the layout has it.
     */
    private void showReceiptMessage() {
        receiptUserMessageTextView = rootView.findViewById(IdRes.receipt_user_message_text_view);
        // Requires a payment method in CheckoutManager, because its type is read directly.
        PaymentMethod paymentMethod = CheckoutManager.getInstance().getPaymentMethod();
        // Type 2 shows the pay-at-delivery message, type 0 the outlet message and type 1 the card
        // message.
        if (paymentMethod.getTypeId() == 2) {
            receiptUserMessageTextView.setText(getString(ResourceIds.pay_at_delivery_receipt_message));
        } else if (paymentMethod.getTypeId() == 0) {
            receiptUserMessageTextView.setText(getString(ResourceIds.pay_with_zaltevex_receipt_message));
        } else if (paymentMethod.getTypeId() == 1) {
            receiptUserMessageTextView.setText(getString(ResourceIds.pay_using_cc_receipt_message));
        }
    }

    /**
     * Shows the reference and the amounts; a fee line that is missing or priced at 0 hides its row.
     */
    private void showAmounts() {
        CheckoutManager manager = CheckoutManager.getInstance();
        orderNumberValueTextView.setText(getReference());
        orderAmountValueTextView.setText(manager.getOrderAmountCost().getFormattedPrice());
        showCost(shippingCostRow, shippingCostValueTextView, manager.getShippingFees());
        showCost(fixedFeesRow, fixedFeesValueTextView, manager.getFixedFees());
        showCost(payAtDeliveryFeesRow, payAtDeliveryValueTextView, manager.getCodFees());
        costValueTextView.setText(manager.getCosts().getFormattedTotal());
    }

    /**
     * Only hides rows: a missing cost or a price of 0.0 removes the row, for example a
     * pay-at-delivery fee of 0.0. Otherwise the value text is set, and the row keeps the
     * visibility it has in the layout.
     */
    private void showCost(View row, ZaltevexPluginCustomTextView valueTextView, CartItem cost) {
        if (cost == null || cost.getPrice() == 0.0) {
            row.setVisibility(View.GONE);
        } else {
            valueTextView.setText(cost.getFormattedPrice());
        }
    }

    /**
     * Card payments (type 1) take the reference from the payment info, every other type from the
     * bill upload.
     */
    private String getReference() {
        // Called both when the receipt is shown and again on exit, reading CheckoutManager each
        // time.
        CheckoutManager manager = CheckoutManager.getInstance();
        if (manager.getPaymentMethod().getTypeId() == 1)
            return manager.getPayment().getPaymentInfo().getValue();
        return manager.getBillUpload().getBillUploadInfo().getDetails().getReferenceNumber();
    }

    @Override
    public void setupStepper(View rootView) {
        // Binding comes before showReceipt, which fills the bound views.
        super.setupStepper(rootView);

        bindCostViews();
        bindOrderNumber();
        showReceipt();
    }

    @Override
    public boolean isBackEnabled() {
        return false;
    }

    @Override
    public boolean isStepperEnabled() {
        return  false;
    }

    @Override
    public String getCancelLabel() {
        return getString(ResourceIds.app_bar_close_button);
    }

    /**
     * On exit the host app gets RESULT_OK with the reference shown on the receipt.
     */
    @Override
    public Runnable exitAction() {
        // On exit the reference is computed again from CheckoutManager, returned to the caller of
        // the activity, and the activity is closed.
        return new Runnable() {
            public void run() {
                Intent i = new Intent();
                i.putExtra("reference_number", getReference());
                getActivity().setResult(Activity.RESULT_OK, i);
                getActivity().finish();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_receipt, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        this.rootView = v;
        setupStepper(this.rootView);
    }
}
