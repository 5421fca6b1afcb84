/*
 * Runs the payment step of the checkout: the customer picks a payment method from the merchant's
 * filtered providers and, for card payments (type 1), also enters the card number, expiry and CVV.
 * A choice flows through onItemSelected, selectPaymentMethod and onPaymentMethodSelected. That
 * path updates the hint, the card panel, the method's fee line and the cash-on-delivery fees held
 * in the CheckoutManager singleton, then asks the host activity to reload its costs. Text watchers
 * call back through the listener interfaces to record the card brand and move focus between
 * fields. The continue button validates, stores or clears the card details and opens
 * ConfirmationFragment, and onDestroy removes the method and its fees again.
 */
package app.checkout2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selvetor.android.fawryplugin.views.cutomviews.ZaltevexPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.ZaltevexPluginCustomEditText;
import com.selvetor.android.fawryplugin.views.cutomviews.ZaltevexPluginCustomTextInputLayout;
import com.selvetor.android.fawryplugin.views.cutomviews.ZaltevexPluginCustomTextView;

import zaltevex.sdk.resources.IdRes;
import zaltevex.sdk.resources.LayoutRes;
import zaltevex.sdk.resources.ResourceIds;
import app.chooser.ChooserDialog;
import zaltevex.sdk.resources.listeners.CardListener;
import zaltevex.sdk.resources.listeners.ChangeListener;
import zaltevex.sdk.resources.listeners.CostReloader;
import zaltevex.sdk.resources.listeners.ChooserItem;
import zaltevex.sdk.resources.listeners.CompleteListener;
import zaltevex.sdk.resources.listeners.ExpiryListener;
import zaltevex.sdk.resources.listeners.FullListener;
import zaltevex.sdk.resources.listeners.ItemSelectionListener;
import zaltevex.sdk.resources.listeners.TextChangeListener;
import app.checkout.CheckoutManager;
import app.checkout.MerchantInfoManager;
import app.checkout.ShippingManager;
import zaltevex.sdk.payment.ZaltevexSdk;
import app.checkout.model.CardDetails;
import app.checkout.model.CartItem;
import app.checkout.model.DeliveryOption;
import app.checkout.model.PaymentMethod;
import ui.CardNumberWatcher;
import ui.LengthWatcher;
import ui.DialogUtils;
import ui.ExpiryDateWatcher;
import ui.InputUtils;
import ui.PluginLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PaymentFragment extends StepperFragment implements
        ExpiryListener, ItemSelectionListener, ChangeListener,
        CompleteListener, TextChangeListener, CardListener, FullListener {

    /**
     * Host activity, set in onAttach when it implements CostReloader; otherwise null, and cost
     * reloads are skipped.
     */
    private CostReloader listener;
    private View rootView;
    private View cardDetailsCardView;
    /**
     * Null until the first accepted selection.
     */
    private PaymentMethod selectedPaymentMethod;

    /**
     * Refreshed from MerchantInfoManager on each tap of the method field, so the chooser lists the
     * providers current at that moment.
     */
    private List<PaymentMethod> paymentMethods;

    private ZaltevexPluginCustomButton continueButton;

    private ZaltevexPluginCustomTextInputLayout paymentMethodInputLayout;
    private ZaltevexPluginCustomEditText paymentMethodEditText;
    private ZaltevexPluginCustomTextInputLayout cardNumberInputLayout;
    private ZaltevexPluginCustomEditText cardNumberEditText;
    private ZaltevexPluginCustomTextInputLayout expiryDateInputLayout;
    private ZaltevexPluginCustomEditText expiryDateEditText;
    private ZaltevexPluginCustomTextInputLayout cvvInputLayout;
    private ZaltevexPluginCustomEditText cvvEditText;
    private ZaltevexPluginCustomTextView paymentMethodHintTextView;
    private ImageView cvvHelpIconImageView;

    private View paymentMethodHintContainer;

    private ImageView cvvHelpImageView;

    /**
     * Recomputes the method's fee line, then hides the card panel, which also empties its fields.
     */
    private void hideCardDetails() {
        updateOrderTotal();
        setCardDetailsVisible(false);
    }

    /**
     * Recomputes the method's fee line before showing the card panel; anything already typed
     * stays.
     */
    private void showCardDetails() {
        updateOrderTotal();
        setCardDetailsVisible(true);
    }

    /**
     * A hint resource of -1 means the method has no hint, so the container is removed from the
     * layout; otherwise the hint text is shown after leading spaces.
     */
    private void updatePaymentMethodHint() {
        if (selectedPaymentMethod.getHintRes() != -1) {
            paymentMethodHintContainer.setVisibility(View.VISIBLE);
            paymentMethodHintTextView.setText(
                    "     " +
                            getString(selectedPaymentMethod.getHintRes()));
        } else {
            paymentMethodHintContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after every selection. Switching away from pay-at-delivery, or picking it while no
     * delivery option is set, resets the fees instead of leaving an earlier amount in the costs.
     */
    private void updateCodFees() {
        // paying at delivery -> add the delivery option's cash-on-delivery fees to the order amount
        if (selectedPaymentMethod != null && selectedPaymentMethod.getTypeId() == 2) {
            DeliveryOption deliveryOption = ShippingManager.getInstance().getDeliveryOption();
            if (deliveryOption != null && selectedPaymentMethod.getTypeId() == 2) {
                CheckoutManager.getInstance().addCodFees(deliveryOption.getCashOnDeliveryFees());
                return;
            }
        }
        // otherwise remove the cash-on-delivery fees from the order amount
        CheckoutManager.getInstance().resetCodFees();
    }


    /**
     * Fee line for the current selection; with nothing selected the line is set to 0.
     */
    private boolean updateOrderTotal() {
        return applyPaymentMethodTotal(selectedPaymentMethod);
    }


    /**
     * Clamps the method's percentage fee into its min to max range. With a range of 1 to 2.5, a
     * fee of 3 returns 2.5, a fee of 0.5 returns 1, and a fee of 2 is returned unchanged.
     */
    private double clampFee(PaymentMethod paymentMethod) {
        if (paymentMethod.getPercentageFees() >= paymentMethod.getMinPercentageFees() &&
                paymentMethod.getPercentageFees() <= paymentMethod.getMaxPercentageFees())
            return paymentMethod.getPercentageFees();
        else if (paymentMethod.getPercentageFees() >= paymentMethod.getMaxPercentageFees())
            return paymentMethod.getMaxPercentageFees();
        else if (paymentMethod.getPercentageFees() <= paymentMethod.getMinPercentageFees())
            return paymentMethod.getMinPercentageFees();
        return 0;
    }

    /**
     * The chooser reports the pick through onItemSelected, because this fragment is passed as its
     * listener. It is shown only for a non-empty list; a null or empty list shows a short error
     * toast instead.
     */
    private void showPaymentMethodDialog(List<? extends ChooserItem> paymentMethodList, String title) {
        ChooserDialog dialog = (ChooserDialog) ChooserDialog.showChooserDialog(getActivity(), this, title, 0, paymentMethodList);
        if (paymentMethodList == null || paymentMethodList.isEmpty())
            Toast.makeText(getActivity(), "error occurred", Toast.LENGTH_SHORT).show();
        else
            dialog.show();
    }

    /**
     * Hiding also empties the card number, CVV and expiry fields, so text typed for a card does
     * not remain after switching to another method. Showing leaves the fields as they are.
     */
    private void setCardDetailsVisible(boolean visible) {
        if (visible)
            cardDetailsCardView.setVisibility(View.VISIBLE);
        else {
            cardDetailsCardView.setVisibility(View.GONE);
            cardNumberEditText.setText("");
            cvvEditText.setText("");
            expiryDateEditText.setText("");

        }
    }

    /**
     * Accepts the method when nothing is selected yet or its code differs from the current one,
     * and canSelectPaymentMethod allows it. Picking the same code again does nothing, so fees are
     * not recomputed. The field then shows the method's code.
     */
    private void selectPaymentMethod(PaymentMethod paymentMethod) {
        if ((selectedPaymentMethod == null || !selectedPaymentMethod.getCode().equals(paymentMethod.getCode()) && selectedPaymentMethod != null) &&
                (canSelectPaymentMethod(paymentMethod))) {
            selectedPaymentMethod = paymentMethod;
            paymentMethodEditText.setText(selectedPaymentMethod.getCode());
            onPaymentMethodSelected();
        }
    }

    private void setFinancialServiceType(InputUtils.CardType type) {
        CheckoutManager.getInstance().setCardType(type);
    }

    // paying at delivery is refused when the active delivery option's cash-on-delivery fees are out of range
    private boolean canSelectPaymentMethod(PaymentMethod paymentMethod) {
        // With no delivery option set, or for any method other than type 2, the method is allowed.
        // Only pay-at-delivery against an option whose fees fall outside its allowed range is
        // refused, with a toast that names both.
        DeliveryOption deliveryOption = ShippingManager.getInstance().getDeliveryOption();

        if (deliveryOption == null)
            return true;

        if (paymentMethod.getTypeId() != 2) // 2 -> pay at delivery
            return true;

        if (deliveryOption.isCodFeesViolatedAllowedRange()) {
            //show COD fees are not in range error
            String codNotInRangeMessage = paymentMethod.getName() + " isn't supported by the " + deliveryOption.getName();
            Toast.makeText(getActivity(), codNotInRangeMessage, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sets the payment cost line to the fixed fees plus the clamped percentage of the order
     * amount. For example, fixed fees of 2.0, an order of 200.0 and a clamped 1.5 give 2.0 + 200.0
     * × 1.5 / 100 = 5.0. Without an order-amount cost only the fixed fees count, and a null method
     * gives 0. Returns false, writing nothing, when CheckoutManager has no such cost line.
     */
    private boolean applyPaymentMethodTotal(PaymentMethod paymentMethod) {
        double total = 0.0;

        if (paymentMethod == null) {
            total = 0.0;
        } else {
            // consider fixed fees
            total = paymentMethod.getFixedFees();

            // consider variable fees
            if (CheckoutManager.getInstance().getOrderAmountCost() != null)
                total += (CheckoutManager.getInstance().getOrderAmountCost().getPrice() * clampFee(paymentMethod) / 100);
        }

        // The line written is the one CheckoutManager returns from getFixedFees, which the receipt
        // shows as its fixed-fees row.
        if (getPaymentCost() != null) {
            getPaymentCost().setPrice(total);
            return true;
        }
        return false;
    }

    /**
     * Each watcher calls back into this fragment through the listener interfaces it implements.
     * Those callbacks move focus along card number, expiry, CVV and the continue button, and
     * record the card brand.
     */
    private void addCardWatchers() {
        cardNumberEditText.addTextChangedListener(new CardNumberWatcher(this, this, this));
        expiryDateEditText.addTextChangedListener(new ExpiryDateWatcher(this));
        cvvEditText.addTextChangedListener(new LengthWatcher(this, this));
    }

    private void prepareCardInputs() {
        InputUtils.disableSelectionMenu(cardNumberEditText);
        InputUtils.disableSelectionMenu(expiryDateEditText);
        InputUtils.disableSelectionMenu(cvvEditText);
    }

    /**
     * Removes spaces from the card number and splits the expiry on '/', so it expects "MM/yy" text
     * that yields a month part and a year part. It runs only after validatePaymentMethod has
     * passed for a card method, and the result replaces the card details held by CheckoutManager.
     */
    private void storeCardDetails() {
        CardDetails cardDetails = new CardDetails();
        cardDetails.setAccountNumber(cardNumberEditText.getText().toString().trim().replace(" ", ""));
        String[] expiryParts = expiryDateEditText.getText().toString().trim().split(String.valueOf('/'));
        cardDetails.setExpiryMonth(expiryParts[0]);
        cardDetails.setExpiryYear(expiryParts[1]);
        cardDetails.setCvv(cvvEditText.getText().toString().trim());
        CheckoutManager.getInstance().setCardDetails(cardDetails);
    }

    private InputUtils.CardType getFinancialServiceType() {
        return CheckoutManager.getInstance().getCardType();
    }

    /**
     * Payment fee line; it is CheckoutManager's fixed-fees item.
     */
    private CartItem getPaymentCost() {
        return CheckoutManager.getInstance().getFixedFees();
    }

    /**
     * When the view is rebuilt, a selection kept on the fragment gets its hint restored here.
     * Tapping the method field opens the chooser.
     */
    private void bindPaymentMethodViews() {
        this.paymentMethodInputLayout = rootView.findViewById(IdRes.payment_method_text_input_layout);
        this.paymentMethodEditText = rootView.findViewById(IdRes.payment_method_edit_text);
        this.paymentMethodHintContainer = rootView.findViewById(IdRes.payment_method_hint_container);
        this.paymentMethodHintTextView = rootView.findViewById(IdRes.payment_method_hint_text_view);

        this.paymentMethodHintContainer.setVisibility(selectedPaymentMethod != null ? View.VISIBLE : View.GONE);

        if (selectedPaymentMethod != null)
            updatePaymentMethodHint();

        paymentMethodEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentMethods = MerchantInfoManager.getInstance().getFilteredProviders();

                showPaymentMethodDialog(paymentMethods, getString(ResourceIds.payment_method_spinner_title));
            }
        });
    }

    /**
     * The card panel starts visible only for a kept type 1 selection, so a rebuilt view matches
     * the chosen method. The inputs are prepared and their watchers added each time this runs.
     */
    private void bindCardViews() {
        this.cardDetailsCardView = rootView.findViewById(IdRes.card_details_card_view);
        this.cardDetailsCardView.setVisibility(selectedPaymentMethod != null && selectedPaymentMethod.getTypeId() == 1 ? View.VISIBLE : View.GONE);
        this.cardNumberInputLayout = rootView.findViewById(IdRes.card_number_text_input_layout);
        this.cardNumberEditText = rootView.findViewById(IdRes.card_number_edit_text);
        this.expiryDateInputLayout = rootView.findViewById(IdRes.card_expiry_date_text_input_layout);
        this.expiryDateEditText = rootView.findViewById(IdRes.card_expiry_date_edit_text);
        this.cvvInputLayout = rootView.findViewById(IdRes.card_cvv_text_input_layout);
        this.cvvEditText = rootView.findViewById(IdRes.card_cvv_edit_text);
        this.cvvHelpIconImageView = rootView.findViewById(IdRes.cvv_help_icon_image_view);
        this.cvvHelpImageView = rootView.findViewById(IdRes.cvv_help_image_view);

        // mirror the help icon for Arabic
        if (ZaltevexSdk.getLanguage().equals(ZaltevexSdk.Language.AR.getCode())) {
            this.cvvHelpIconImageView.setRotationY(180.0F);
        }

        this.cvvHelpIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvvHelpImageView.setVisibility(View.VISIBLE);
            }
        });

        prepareCardInputs();
        addCardWatchers();
    }

    /**
     * Spaces are removed from the card number and the slash from the expiry before lengths are
     * counted. A valid card has 16 characters, a known brand, a 4-character expiry with month 01
     * to 12 that isCardExpired does not report as past, and a 3-character CVV. Fields are checked
     * in that order, and only the first failing one shows an error.
     */
    private boolean validateCardInputs() {
        String cardNumber = this.cardNumberEditText.getText().toString().replace(" ", "").trim();
        String cvv = this.cvvEditText.getText().toString();
        String expiryDate = this.expiryDateEditText.getText().toString().replace("/", "").trim();

        boolean validCardNumber = cardNumber != null && cardNumber.length() == 16;
        boolean validCvv = cvv != null && cvv.length() == 3;
        boolean validExpiryDate = expiryDate != null && expiryDate.length() == 4;
        boolean validExpiryDateMonth = false;

        if (validExpiryDate)
            if (Integer.valueOf(expiryDate.substring(0, 2)) > 0 && Integer.valueOf(expiryDate.substring(0, 2)) < 13)
                validExpiryDateMonth = true;

        if (!validCardNumber || getFinancialServiceType() == InputUtils.CardType.UNDEFINED) {
            DialogUtils.showInputError( cardNumberInputLayout, getString(ResourceIds.invalid_value_card_number));

        } else if (!validExpiryDate || !validExpiryDateMonth || isCardExpired()) {
            DialogUtils.showInputError(this.expiryDateInputLayout, getString(ResourceIds.invalid_value_card_exp_date));

        } else if (!validCvv) {
            DialogUtils.showInputError( cvvInputLayout, getString(ResourceIds.invalid_value_card_cvc));

        } else {
            return (validCardNumber && validCvv && validExpiryDate);
        }

        return false;
    }


    /**
     * Only type 1 needs further input; any other selected type passes as soon as it is set.
     */
    private boolean validatePaymentMethod() {
        if (selectedPaymentMethod == null) {
            DialogUtils.showInputError(paymentMethodInputLayout, getString(ResourceIds.select_payment_method));
            return false;
        } else if (selectedPaymentMethod.getTypeId() == 1) { // then check card details inputs
            return validateCardInputs();
        } else {
            return true;
        }
    }

    /**
     * The confirmation screen is opened first; the selected method is stored in CheckoutManager
     * right after.
     */
    private void proceedToNextStep() {
        DialogUtils.showFragment((AppCompatActivity) getActivity(), new ConfirmationFragment(), false, true);
        CheckoutManager.getInstance().setPaymentMethod(selectedPaymentMethod);
    }

    /**
     * Parsing "MM/yy" strictly gives midnight on the first day of that month. For example, "07/27"
     * is 1 July 2027, and it is compared with the first day of this month, so the card counts as
     * expired once that month has passed. Unparseable text returns false and relies on the length
     * and month checks above.
     */
    private boolean isCardExpired() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("MM/yy");

        // set strict parsing
        sdf.setLenient(false);

        String cs = expiryDateEditText.getText().toString();

        try {
            Date expiryDate = sdf.parse(cs);
            Date todayDate = sdf.parse(sdf.format(new Date()));

            if (expiryDate.before(todayDate))
                return true;
            else
                return false;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the rootView field, set in onViewCreated just before this call, so it is the same view
     * as the argument.
     */
    @Override
    public void setupStepper(View v) {
        super.setupStepper(rootView);

        this.continueButton = rootView.findViewById(IdRes.continue_button);

        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.hideKeyboard(getActivity(), continueButton);

                // After validation, a card method stores the typed card details, and any other
                // method sets them to null, so card data from an earlier choice is not kept in
                // CheckoutManager.
                if (validatePaymentMethod()) {
                    if (selectedPaymentMethod.getTypeId() == 1)
                        storeCardDetails(); // if paying by card, store the card details
                    else
                        CheckoutManager.getInstance().setCardDetails(null);

                    proceedToNextStep();
                }
            }
        });

        // Views are bound after the button is wired, and the cost summary fragment is then added
        // into the total-payments card under "cost_fragment_tag".
        this.bindPaymentMethodViews();
        this.bindCardViews();
        this.addCostFragment();
    }

    private void addCostFragment() {
        DialogUtils.addFragment(this, IdRes.total_payments_card_view, new CostFragment(), false, "cost_fragment_tag");
    }


    /**
     * Chooser callback; data that is not a PaymentMethod is ignored.
     */
    @Override
    public void onItemSelected(Object data) {
        if (data instanceof PaymentMethod)
            selectPaymentMethod((PaymentMethod) data);
    }

    /**
     * The card and pay-at-delivery branches each recompute the fee line, and it is computed once
     * more afterwards. Every type therefore ends with the fee line matching the new method before
     * the cash-on-delivery fees are added or reset.
     */
    private void onPaymentMethodSelected() {
        updatePaymentMethodHint();
        int typeId = selectedPaymentMethod.getTypeId();

        switch (typeId) {
            case 1: // paying by card
                showCardDetails();
                break;
            case 2: // paying at delivery
                selectCashOnDelivery();
                break;
            default:
                hideCardDetails();
                break;
        }

        // update order total [fixed and variable charges of the payment method]
        updateOrderTotal();
        // add or remove the cash-on-delivery fees for the chosen method
        updateCodFees();

        // Lets the host activity refresh its cost display; skipped when the host is not a
        // CostReloader.
        if (listener != null)
            listener.reloadCosts();

    }

    /**
     * Pay-at-delivery: updates fees, and hides and clears the card inputs. Its cash-on-delivery
     * fees are added by onPaymentMethodSelected, as for every method.
     */
    private void selectCashOnDelivery() {
        updateOrderTotal();
        setCardDetailsVisible(false);
    }

    /**
     * Completing the card date moves focus to the continue button, just as a completed number
     * moves to the expiry and a completed expiry moves to the CVV.
     */
    @Override
    public void onCardDateCompleted() {
        PluginLogger.log("notifyCardDateCompleted()");
        continueButton.requestFocus();
    }

    @Override
    public void onCardNumberCompleted() {
        PluginLogger.log("notifyCardNumberCompleted()");
        expiryDateEditText.requestFocus();
    }

    @Override
    public void onCardDateChanged() {
        PluginLogger.log("notifyCardDateChanged()");
    }

    @Override
    public void onCardNumberChanged() {
        PluginLogger.log("notifyCardNumberChanged()");
    }

    @Override
    public void onExpiryDateCompleted() {
        PluginLogger.log("onCompleteExpiryDateListener()");
        cvvEditText.requestFocus();
    }

    /**
     * Stores the brand in CheckoutManager for validateCardInputs. UNDEFINED is stored too, which
     * makes the card number fail validation; a type other than these three leaves the stored brand
     * unchanged.
     */
    @Override
    public void onFinancialServiceTypeChanged(InputUtils.CardType type) {
        if (type == InputUtils.CardType.UNDEFINED) {
            setFinancialServiceType(InputUtils.CardType.UNDEFINED);
            PluginLogger.log("notifyFinancialServiceTypeChanged() -> invalid type");
        } else if (type == InputUtils.CardType.MASTER_CARD) {
            setFinancialServiceType(InputUtils.CardType.MASTER_CARD);
            PluginLogger.log("notifyFinancialServiceTypeChanged() -> MASTER CARD");

        } else if (type == InputUtils.CardType.VISA) {
            setFinancialServiceType(InputUtils.CardType.VISA);
            PluginLogger.log("notifyFinancialServiceTypeChanged() -> VISA");
        }
    }

    @Override
    public String getTitle() {
        return getString(ResourceIds.payment_stepper_title);
    }

    /**
     * Both overloads set the listener, so the host is picked up whether the Activity callback or
     * the Context callback is delivered.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof CostReloader)
            listener = (CostReloader) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof CostReloader)
            listener = (CostReloader) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_payment, container, false);
    }

    /**
     * Clears the chosen method and reference, and resets the payment cost to 0 through a null
     * method and the cash-on-delivery fees, so no fees carry over after this step is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        CheckoutManager.getInstance().setPaymentMethod(null);
        CheckoutManager.getInstance().setReference(null);
        applyPaymentMethodTotal(null);
        CheckoutManager.getInstance().resetCodFees();
    }

    /**
     * rootView must be set before setupStepper, which reads the field.
     */
    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        this.rootView = v;

        setupStepper(this.rootView);
    }
}
