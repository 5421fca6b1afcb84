/*
 * Collects the customer's email address and mobile number for the checkout stepper, validates
 * them, and stores them as the session customer in SessionHolder before moving on. Once the view
 * exists, onViewCreated keeps the root view and calls setupStepper, which binds the views and then
 * either waits for the continue button or, when AppFlags.skipCustomerInput is set, tries the
 * stored session customer at once. Either path opens ShippingFragment when MerchantInfoManager
 * reports isMandatory. Otherwise it first records the order amount in CheckoutManager and then
 * opens PaymentFragment.
 */
package app.checkout2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selvetor.android.fawryplugin.views.cutomviews.ZaltevexPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.ZaltevexPluginCustomEditText;
import com.selvetor.android.fawryplugin.views.cutomviews.ZaltevexPluginCustomTextInputLayout;

import zaltevex.sdk.resources.IdRes;
import zaltevex.sdk.resources.LayoutRes;
import zaltevex.sdk.resources.ResourceIds;
import api.ApiException;
import app.checkout.AppFlags;
import app.checkout.CheckoutManager;
import app.checkout.MerchantInfoManager;
import app.checkout.SessionHolder;
import app.checkout.model.BillItem;
import app.checkout.model.BillSummary;
import app.checkout.model.CartItem;
import app.checkout.model.CustomerDetails;
import ui.DialogUtils;
import ui.InputUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerDataFragment extends StepperFragment {

    private View rootView;

    private ZaltevexPluginCustomTextInputLayout emailInputLayout;
    private ZaltevexPluginCustomEditText emailEditText;
    private ZaltevexPluginCustomTextInputLayout phoneInputLayout;
    private ZaltevexPluginCustomEditText phoneEditText;
    private ZaltevexPluginCustomButton continueButton;

    /**
     * Sums the CheckoutManager bill items through BillSummary and hands the total to
     * setOrUpdateCost as the "order_amount" cost line under ResourceIds.cost_order_amount. An
     * ApiException is only printed, so the caller still goes on to the payment screen.
     */
    private void storeOrderAmount() {
        // Copies the items into a new list, so BillSummary works on its own list rather than the
        // one the manager returned.
        List<BillItem> items = new ArrayList<>();
        items.addAll(CheckoutManager.getInstance().getItems());

        BillSummary billSummary = new BillSummary(items);

        try {
            CheckoutManager.getInstance().setOrUpdateCost(new CartItem(ResourceIds.cost_order_amount,
                    "order_amount", billSummary.getTotal()));
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every field through rootView, so rootView must already be set. The continue button
     * hides the soft keyboard before it runs submitCustomerData.
     */
    private void bindViews() {
        emailInputLayout = rootView.findViewById(IdRes.email_text_input_layout);
        emailEditText = rootView.findViewById(IdRes.email_edit_text);

        phoneInputLayout = rootView.findViewById(IdRes.phone_text_input_layout);
        phoneEditText = rootView.findViewById(IdRes.phone_edit_text);

        continueButton = rootView.findViewById(IdRes.continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.hideKeyboard(getActivity(), continueButton);
                submitCustomerData();
            }
        });
    }

    private boolean validateInput() {
        boolean valid = false;

        String emailAddress = this.emailEditText.getText().toString().trim();
        String mobileNumber = this.phoneEditText.getText().toString().trim();

        if(emailAddress.isEmpty() || !emailAddress.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
            valid = false;
            DialogUtils.showInputError(emailInputLayout, getString(ResourceIds.mail_validation_error_message));
        } else if(!InputUtils.isValidMobileNumber(mobileNumber)) {
            valid = false;
            DialogUtils.showInputError(phoneInputLayout, getString(ResourceIds.mobile_number_validation_error_message));
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Same rules as validateInput, but applied to the stored session customer. It returns false
     * when there is no holder or session. Errors still appear on this screen's input layouts.
     */
    private boolean validateStoredCustomer() {
        boolean valid = false;

        if(SessionHolder.getInstance() != null && SessionHolder.getInstance().getSession() !=null) {

            String emailAddress = SessionHolder.getInstance().getSession().getEmail();
            String mobileNumber = SessionHolder.getInstance().getSession().getMobileNumber();

            if(emailAddress.isEmpty() || !emailAddress.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                valid = false;
                DialogUtils.showInputError(emailInputLayout, getString(ResourceIds.mail_validation_error_message));
            } else if(!InputUtils.isValidMobileNumber(mobileNumber)) {
                valid = false;
                DialogUtils.showInputError(phoneInputLayout, getString(ResourceIds.mobile_number_validation_error_message));
            } else {
                valid = true;
            }
        }

        return valid;
    }

    /**
     * Used when the customer step is skipped. It advances only when the stored session customer
     * passes validation; otherwise the continue button shows, so the customer can be typed in.
     */
    private void goToNextStep() {
        if(validateStoredCustomer()) {
            if (MerchantInfoManager.getInstance().isMandatory()) { //check if shipping needed then show Shipping or Payment directly
                DialogUtils.showFragmentWithTag((AppCompatActivity) getActivity(), new ShippingFragment(), false, true, "shipping_fragment_tag");
            } else {
                storeOrderAmount();
                DialogUtils.showFragmentWithTag((AppCompatActivity) getActivity(), new PaymentFragment(), false, true, "payment_fragment_tag");
            }
        } else {
            continueButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only valid input replaces the session with a new CustomerDetails built from the trimmed
     * values; invalid input stores nothing and the screen stays. The stored values are the ones
     * validateStoredCustomer reads back when the skip flag is set.
     */
    private void submitCustomerData() {
        if(validateInput()) {
            CustomerDetails customerDetails = new CustomerDetails(emailEditText.getText().toString().trim(), phoneEditText.getText().toString().trim());
            SessionHolder.getInstance().setSession(customerDetails);

            if (MerchantInfoManager.getInstance().isMandatory()) { //check if shipping needed then show Shipping or Payment directly
                DialogUtils.showFragmentWithTag((AppCompatActivity) getActivity(), new ShippingFragment(), false, true, "shipping_fragment_tag");
            } else {
                storeOrderAmount();
                DialogUtils.showFragmentWithTag((AppCompatActivity) getActivity(), new PaymentFragment(), false, true, "payment_fragment_tag");
            }
        }
    }

    @Override
    public void setupStepper(View rootView) {
        super.setupStepper(this.rootView);
        // Views are bound before the skip flag is read, because both branches use continueButton.
        bindViews();

        // With the skip flag set, the button is hidden and the stored session is used instead of
        // typed input, unless that session is missing or refused.
        if(AppFlags.skipCustomerInput) {
            this.continueButton.setVisibility(View.INVISIBLE);
            goToNextStep();
        } else {
            this.continueButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getTitle() {
        return getString(ResourceIds.customer_data_stepper_header);
    }

    /**
     * Inflates without attaching to the container; the fragment framework adds the returned view
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_customer_data, container, false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // rootView must be assigned before setupStepper, because bindViews looks up views through
        // it.
        this.rootView = v;

        setupStepper(v);
    }
}
