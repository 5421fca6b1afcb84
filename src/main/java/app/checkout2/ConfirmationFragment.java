/*
 * Shows the final checkout step. It fills the confirmation layout with the shipping address,
 * receiver, courier and payment method, read from the shared SessionHolder, ShippingManager and
 * CheckoutManager singletons, and nests a CostFragment with the price breakdown. onViewCreated
 * must store rootView before setupStepper runs, because every bind method looks up its views
 * through it. Pressing confirm sends payment type 1 down the card path: it launches an
 * authentication activity for Visa or MasterCard and, on a successful result, submits the payment.
 * Every other type uploads a bill instead. Either successful call stores its response on
 * CheckoutManager and opens the receipt screen, while a failure shows a dialog.
 */
package app.checkout2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.selvetor.android.fawryplugin.views.activities.MigsAuthenticationActivity;
import com.selvetor.android.fawryplugin.views.cutomviews.ZaltevexPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.ZaltevexPluginCustomTextView;

import api.ApiException;
import app.checkout.CheckoutManager;
import app.checkout.MerchantInfoManager;
import app.checkout.SessionHolder;
import app.checkout.ShippingManager;
import app.checkout.model.BillUploadResponse;
import app.checkout.model.CardDetails;
import app.checkout.model.CustomerDetails;
import app.checkout.model.FeatureFlags;
import app.checkout.model.PaymentInfoResponse;
import zaltevex.sdk.resources.listeners.PaymentCallback;
import zaltevex.sdk.resources.IdRes;
import zaltevex.sdk.resources.LayoutRes;
import zaltevex.sdk.resources.ResourceIds;
import ui.DialogUtils;
import ui.InputUtils;
import ui.NumberUtils;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * As a StepperFragment subclass, its getTitle feeds the shared header, and highlightStep marks
 * step three here, or step four in the four-step flow.
 */
public class ConfirmationFragment extends StepperFragment {
    private ZaltevexPluginCustomButton confirmButton;
    private View addressRow;
    private View receiverRow;
    private View courierRow;
    private ZaltevexPluginCustomTextView addressValue;
    private ZaltevexPluginCustomTextView receiverValue;
    private ZaltevexPluginCustomTextView courierValue;
    private ZaltevexPluginCustomTextView paymentValue;
    /**
     * Null until onViewCreated; setupStepper and every bind method dereference it.
     */
    private View rootView;

    /**
     * Runs only for RESULT_OK. It stores the reference that the authentication activity returns
     * under the 3DS_AUTHENTICATION extra on CheckoutManager, then submits the card payment.
     */
    private void handleAuthResult(Intent data) {
        String reference = data.getStringExtra("3DS_AUTHENTICATION");
        CheckoutManager.getInstance().setReference(reference);
        this.submitPayment();
    }

    /**
     * Nests the cost breakdown inside the total payments card view under the tag
     * cost_fragment_tag; onViewCreated calls it after setupStepper.
     */
    private void addCostFragment() {
        DialogUtils.addFragment(this, IdRes.total_payments_card_view, new CostFragment(), false, "cost_fragment_tag");
    }

    private InputUtils.CardType getCardType() {
        return CheckoutManager.getInstance().getCardType();
    }

    /**
     * Visibility depends on getDeliveryOption alone; the courier is read only inside the branch
     * where an option is set.
     */
    private void bindCourier() {
        this.courierValue = (ZaltevexPluginCustomTextView) this.rootView.findViewById(IdRes.courier_value_text_view);
        this.courierRow = this.rootView.findViewById(IdRes.courier_row);
        if (ShippingManager.getInstance().getDeliveryOption() != null) {
            // The courier label combines both names, for example "Nile Express - Next day". The
            // row is shown only when a delivery option is chosen.
            this.courierValue.setText(ShippingManager.getInstance().getCourier().getName() + " - " + ShippingManager.getInstance().getDeliveryOption().getName());
            this.courierRow.setVisibility(View.VISIBLE);
        } else {
            this.courierRow.setVisibility(View.GONE);
        }

    }

    private void bindPaymentMethod() {
        this.paymentValue = (ZaltevexPluginCustomTextView) this.rootView.findViewById(IdRes.payment_method_value_text_view);
        this.paymentValue.setText(CheckoutManager.getInstance().getPaymentMethod().getName());
        this.rootView.findViewById(IdRes.payment_method_row);
    }

    /**
     * The address and receiver rows are shown or hidden together, depending only on whether the
     * session's customer details carry a shipping address.
     */
    private void bindAddress() {
        this.addressValue = (ZaltevexPluginCustomTextView) this.rootView.findViewById(IdRes.address_value_text_view);
        this.receiverValue = (ZaltevexPluginCustomTextView) this.rootView.findViewById(IdRes.receiver_value_text_view);
        this.receiverRow = this.rootView.findViewById(IdRes.receiver_row);
        this.addressRow = this.rootView.findViewById(IdRes.address_row);
        CustomerDetails details = SessionHolder.getInstance().getSession();
        if (details.getShippingAddress() != null) {
            this.receiverValue.setText(details.getShippingAddress().getReceiverName());
            this.addressValue.setText(details.getShippingAddress().getAddress());
            this.addressRow.setVisibility(View.VISIBLE);
            this.receiverRow.setVisibility(View.VISIBLE);
        } else {
            this.addressRow.setVisibility(View.GONE);
            this.receiverRow.setVisibility(View.GONE);
        }

    }

    /**
     * Shown for any non-OK authentication result; nothing is submitted in that case.
     */
    private void showAuthError() {
        DialogUtils.showDialog(this.getActivity(), this.getString(ResourceIds.sdk_name), "Failed to authenticate with MIGS", this.getString(ResourceIds.app_bar_close_button), null, null, null, true);
    }

    /**
     * Opens ReceiptFragment under the tag RECEIPT_FRAGMENT_TAG; the cast requires the host to be
     * an AppCompatActivity.
     */
    private void openReceipt() {
        DialogUtils.showFragmentWithTag((AppCompatActivity) this.getActivity(), new ReceiptFragment(), false, true, "RECEIPT_FRAGMENT_TAG");
    }

    /**
     * Card payment, reached only after a successful authentication. On success the response is
     * cast to PaymentInfoResponse and stored on CheckoutManager before the receipt opens. On
     * failure the exception's details are shown in a dialog and nothing else changes, so confirm
     * can be pressed again.
     */
    private void submitPayment() {
        CheckoutManager.getInstance().startAnonymousPay(this.getActivity(), new PaymentCallback() {
            public void onSuccess(Object response) {
                CheckoutManager.getInstance().setPayment((PaymentInfoResponse) response);
                ConfirmationFragment.this.openReceipt();
            }

            public void onError(ApiException exception) {
                DialogUtils.showDialog(ConfirmationFragment.this.getActivity(), ConfirmationFragment.this.getString(ResourceIds.sdk_name), exception.getDetails(), ConfirmationFragment.this.getString(ResourceIds.app_bar_close_button), null, null, null, true);
            }
        });
    }

    /**
     * Cash counterpart of submitPayment. The success response is cast to BillUploadResponse and
     * stored through setBillUpload before the receipt opens; errors show the same dialog.
     */
    private void submitCashPayment() {
        CheckoutManager.getInstance().startBillUpload(this.getActivity(), new PaymentCallback() {
            public void onSuccess(Object response) {
                CheckoutManager.getInstance().setBillUpload((BillUploadResponse) response);
                ConfirmationFragment.this.openReceipt();
            }

            public void onError(ApiException exception) {
                DialogUtils.showDialog(ConfirmationFragment.this.getActivity(), ConfirmationFragment.this.getString(ResourceIds.sdk_name), exception.getDetails(), ConfirmationFragment.this.getString(ResourceIds.app_bar_close_button), null, null, null, true);
            }
        });
    }

    private void onConfirm() {
        // Payment method type 1 takes the card path. Every other type uploads a bill for cash
        // payment.
        if (CheckoutManager.getInstance().getPaymentMethod().getTypeId() == 1) {
            this.submitCard();
        } else {
            this.submitCashPayment();
        }

    }

    /**
     * Picks the merchant's authentication config by card type: Visa uses getVisaConfig and
     * MasterCard uses getMasterCardConfig. Any other card type gets a dialog instead, and no
     * authentication starts.
     */
    private void submitCard() {
        if (CheckoutManager.getInstance().getPaymentMethod().getTypeId() == 1) {
            if (this.getCardType() == InputUtils.CardType.VISA) {
                startAuthentication(MerchantInfoManager.getInstance().getMerchantConfig().getVisaConfig());
                return;
            }
            if (this.getCardType() == InputUtils.CardType.MASTER_CARD) {
                startAuthentication(MerchantInfoManager.getInstance().getMerchantConfig().getMasterCardConfig());
                return;
            }
            DialogUtils.showDialog(this.getActivity(), this.getString(ResourceIds.sdk_name), "No valid Credit Card Methods", this.getString(ResourceIds.app_bar_close_button), null, null, null, true);
        }

    }

    /**
     * Posts the card type's 3-D Secure fields, with the card and the amount, to its authentication
     * page; the result comes back through the activity's onActivityResult to handleAuthResult.
     */
    private void startAuthentication(FeatureFlags.CardConfig config) {
        CardDetails card = CheckoutManager.getInstance().getCardDetails();
        // Copies the config's request fields into a new map so the config's own map is not
        // changed. The card number, expiry and amount are put afterwards and replace any config
        // field with the same key.
        HashMap<String, String> body = new HashMap<>(config.getRequestFields());
        body.put("cardNumber", card.getAccountNumber());
        body.put("cardExpiry", card.getExpiryMonth() + card.getExpiryYear());
        // Asks for two decimal places with half-up rounding, the BigDecimal mode under which
        // 12.345 becomes 12.35.
        body.put("amount", NumberUtils.formatDecimal(CheckoutManager.getInstance().getCosts().getTotal(), 2, BigDecimal.ROUND_HALF_UP));
        Intent intent = new Intent(this.getActivity(), MigsAuthenticationActivity.class);
        intent.putExtra("REQUEST_URL", config.getRequestUrl());
        intent.putExtra("RETURN_URL", config.getReturnUrl());
        intent.putExtra("REQUEST_BODY_MAP", body);
        this.getActivity().startActivityForResult(intent, 5642);
    }

    /**
     * Hands rootView to the base class, which fills the stepper title and icons and the header
     * buttons; onViewCreated passes that same view as parent. Then the confirm button is wired and
     * the three summary rows are bound.
     */
    public void setupStepper(View parent) {
        super.setupStepper(this.rootView);
        this.confirmButton = (ZaltevexPluginCustomButton) this.rootView.findViewById(IdRes.confirm_button);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ConfirmationFragment.this.onConfirm();
            }
        });
        this.bindAddress();
        this.bindCourier();
        this.bindPaymentMethod();
    }

    /**
     * The base class's setupStepper shows this text in the stepper header.
     */
    public String getTitle() {
        return this.getString(ResourceIds.confirmation_screen_title);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result but RESULT_OK, including a cancellation, shows the authentication error.
        if (resultCode == Activity.RESULT_OK) {
            this.handleAuthResult(data);
        } else {
            this.showAuthError();
        }

    }

    /**
     * The view is inflated without being attached to parent; the fragment machinery adds it.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_confirmation, parent, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        this.setupStepper(view);
        this.addCostFragment();
    }
}
