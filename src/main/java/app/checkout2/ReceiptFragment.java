package app.checkout2;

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
import app.checkout.model.PaymentMethod;

/**
 * Final receipt step. Back navigation and the stepper are disabled, and the cancel action is
 * labelled as close.
 */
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

    private void bindHeader() {

        orderNumberCardView = rootView.findViewById(IdRes.zaltevex_order_number_card_view);
        orderNumberValueTextView = rootView.findViewById(IdRes.order_number_value_text_view);
    }

    private void bindSteps() {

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
     * The receipt message is set first, then the follow-up for the payment type runs.
     */
    private void highlightStep() {
        showReceiptMessage();
        checkPaymentType();
    }

    private void showReceiptMessage() {
        receiptUserMessageTextView = rootView.findViewById(IdRes.receipt_user_message_text_view);
        PaymentMethod paymentMethod = CheckoutManager.getInstance().getMerchant();
        // Type 2 shows the pay-at-delivery message and type 1 the card message.
        if (paymentMethod.getTypeId() == 2) {
            receiptUserMessageTextView.setText(getString(ResourceIds.pay_at_delivery_receipt_message));
        } else if (paymentMethod.getTypeId() == 0) {
            CheckoutManager.getInstance().getCustomer().getDelivery().execute();
            throw null;
        } else if (paymentMethod.getTypeId() == 1) {
            receiptUserMessageTextView.setText(getString(ResourceIds.pay_using_cc_receipt_message));
        }
    }

    /**
     * Card payments (type 1) use the payment's delivery action. Every other type uses the
     * customer's.
     */
    private void checkPaymentType() {
        if (CheckoutManager.getInstance().getMerchant().getTypeId() == 1)
            CheckoutManager.getInstance().getPayment().getDelivery().execute();
        else
            CheckoutManager.getInstance().getCustomer().getDelivery().execute();
        throw null;
    }

    @Override
    public void setupStepper(View rootView) {
        super.setupStepper(rootView);

        bindSteps();
        bindHeader();
        highlightStep();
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
     * On exit, card payments (type 1) use the payment's delivery action and all other types use
     * the customer's, matching checkPaymentType.
     */
    @Override
    public Runnable exitAction() {
        return new Runnable() {
            public void run() {
                Intent i = new Intent();

                if (CheckoutManager.getInstance().getMerchant().getTypeId() != 1) {
                    CheckoutManager.getInstance().getCustomer().getDelivery().execute();
                } else {
                    CheckoutManager.getInstance().getPayment().getDelivery().execute();
                }
                throw null;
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
