/*
 * Collects a card number, expiry date and CVV, checks them, and asks CardSaver to store the card
 * for the customer whose details come from static ZaltevexSdk fields. onViewCreated keeps the root
 * view and calls setupStepper, which wires the submit button and then binds the fields, so views
 * exist before any watcher or listener uses them. The input watchers call back into this fragment
 * to move focus and to record the detected card type in CheckoutManager, which validateInputs
 * reads. A successful save returns the saved card as RESULT_OK after the user closes a
 * confirmation dialog. Back and exit return RESULT_CANCELED with the last save error.
 */
package app.checkout2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvetor.android.fawryplugin.views.cutomviews.ZaltevexPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.ZaltevexPluginCustomEditText;
import com.selvetor.android.fawryplugin.views.cutomviews.ZaltevexPluginCustomTextInputLayout;
import com.selvetor.android.fawryplugin.views.cutomviews.ZaltevexPluginCustomTextView;

import zaltevex.sdk.resources.IdRes;
import zaltevex.sdk.resources.LayoutRes;
import zaltevex.sdk.resources.ResourceIds;
import api.ApiException;
import zaltevex.sdk.resources.listeners.CardListener;
import zaltevex.sdk.resources.listeners.ChangeListener;
import zaltevex.sdk.resources.listeners.CompleteListener;
import zaltevex.sdk.resources.listeners.ExpiryListener;
import zaltevex.sdk.resources.listeners.FullListener;
import zaltevex.sdk.resources.listeners.PaymentCallback;
import zaltevex.sdk.resources.listeners.TextChangeListener;
import payment.plugin.sdk.core.checkout.CardSaver;
import app.checkout.CheckoutManager;
import zaltevex.sdk.payment.ZaltevexSdk;
import app.checkout.model.AddressRequest;
import app.checkout.model.CardDetails;
import app.checkout.model.CardResponse;
import app.checkout.model.ErrorInfo;
import app.checkout.model.SavedCard;
import ui.CardNumberWatcher;
import ui.DialogUtils;
import ui.ExpiryDateWatcher;
import ui.InputUtils;
import ui.LengthWatcher;
import ui.PluginLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements the watcher listener interfaces so the fragment itself can be passed to the card
 * watchers and receive their callbacks.
 */
public class CardSavingFragment extends StepperFragment implements TextChangeListener, CardListener, FullListener,
		ChangeListener, ExpiryListener, CompleteListener {

	private ZaltevexPluginCustomButton submitButton;
	private View rootView;
	private ZaltevexPluginCustomEditText cardNumberEdit;
	private ZaltevexPluginCustomEditText cvvEdit;
	private ZaltevexPluginCustomEditText expiryDateEdit;
	private ImageView cvvHelpIcon;
	private ImageView cvvHelpImage;
	/**
	 * Set only by a failed saveCard call and read by finishWithError; stays null if no save has
	 * failed.
	 */
	private ApiException apiException;
	private ZaltevexPluginCustomTextInputLayout cvvLayout;
	private ZaltevexPluginCustomTextInputLayout expiryDateLayout;
	private ZaltevexPluginCustomTextInputLayout cardNumberLayout;

	/**
	 * Attach the input watchers to the card fields.
	 */
	private void addCardWatchers() {
		// The fragment is passed for every listener argument, so each watcher callback lands in
		// the overrides below.
		cardNumberEdit.addTextChangedListener(new CardNumberWatcher(this, this, this));
		expiryDateEdit.addTextChangedListener(new ExpiryDateWatcher(this));
		cvvEdit.addTextChangedListener(new LengthWatcher(this, this));
	}

	/**
	 * Disable the selection menu on the card fields.
	 */
	private void prepareCardInputs() {
		InputUtils.disableSelectionMenu(cardNumberEdit);
		InputUtils.disableSelectionMenu(expiryDateEdit);
		InputUtils.disableSelectionMenu(cvvEdit);
	}

	/**
	 * Read the card fields and return their values wrapped inside {@link CardDetails}.
	 *
	 * @return {@link CardDetails}, the container for card detail values.
	 */
	private CardDetails readCardDetails() {
		CardDetails cardDetails = new CardDetails();
		// Strips the grouping spaces, so "1234 5678 9012 3456" becomes the 16-digit
		// "1234567890123456".
		cardDetails.setAccountNumber(cardNumberEdit.getText().toString().trim().replace(" ", ""));
		// Expects "MM/yy" text; "08/27" gives month "08" and year "27". Called only after
		// validateInputs accepts the fields.
		String[] values = expiryDateEdit.getText().toString().trim().split(String.valueOf('/'));
		cardDetails.setExpiryMonth(values[0]);
		cardDetails.setExpiryYear(values[1]);
		cardDetails.setCvv(cvvEdit.getText().toString().trim());
		return cardDetails;
	}

	/**
	 * Finish the activity and return the last api error as its result.
	 */
	private void finishWithError() {
		Intent intent = new Intent();
		// Wraps apiException, which is null when no save attempt has failed.
		intent.putExtra("error_object", new ErrorInfo(apiException));
		getActivity().setResult(Activity.RESULT_CANCELED, intent);
		getActivity().finish();
	}

	private InputUtils.CardType getFinancialServiceType() {
		return CheckoutManager.getInstance().getCardType();
	}

	@Override
	public void onFinancialServiceTypeChanged(InputUtils.CardType cardType) {
		CheckoutManager.getInstance().setCardType(cardType);
		String serviceType = "invalid type";
		if (cardType == InputUtils.CardType.UNDEFINED) {
			serviceType = "notifyFinancialServiceTypeChanged() -> " + serviceType;
		} else if (cardType == InputUtils.CardType.MASTER_CARD) {
			serviceType = "notifyFinancialServiceTypeChanged() -> MASTER CARD";
		} else if (cardType == InputUtils.CardType.VISA) {
			serviceType = "notifyFinancialServiceTypeChanged() -> VISA";
		} else {
			// Types other than UNDEFINED, MASTER_CARD and VISA are stored but not logged.
			return;
		}
		PluginLogger.log(serviceType);
	}

	@Override
	public void onCardNumberCompleted() {
		PluginLogger.log("notifyCardNumberCompleted()");
		// Focus moves from the card number to the expiry date, then to the CVV in
		// onExpiryDateCompleted.
		expiryDateEdit.requestFocus();
	}

	@Override
	public void onCardDateCompleted() {
		PluginLogger.log("notifyCardDateCompleted()");
		submitButton.requestFocus();
	}

	@Override
	public void onCardNumberChanged() {
		PluginLogger.log("notifyCardNumberChanged()");
	}

	@Override
	public void onCardDateChanged() {
		PluginLogger.log("notifyCardDateChanged()");
	}

	@Override
	public void onExpiryDateCompleted() {
		PluginLogger.log("onCompleteExpiryDateListener()");
		cvvEdit.requestFocus();
	}

	/**
	 * Back and exit both finish the activity as cancelled, carrying the same error extra.
	 */
	@Override
	public Runnable backAction() {
		return new Runnable() {
			@Override
			public void run() {
				finishWithError();
			}
		};
	}

	@Override
	public String getCancelLabel() {
		return getString(ResourceIds.app_bar_close_button);
	}

	@Override
	public Runnable exitAction() {
		return new Runnable() {
			@Override
			public void run() {
				finishWithError();
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Not attached to the container here; the fragment machinery adds the returned view.
		return inflater.inflate(LayoutRes.fragment_saving_card, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Kept before setupStepper because setupStepper and bindViews read rootView rather than
		// their parameter.
		rootView = view;
		setupStepper(rootView);
	}

	@Override
	public void setupStepper(View view) {
		// Passes rootView, the field set in onViewCreated, so this method must run after that
		// assignment.
		super.setupStepper(rootView);
		submitButton = (ZaltevexPluginCustomButton) rootView.findViewById(IdRes.submit_button);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils
						.hideKeyboard(getActivity(), submitButton);
				// Reading the fields only after validation keeps the expiry split in
				// readCardDetails from seeing text without a slash.
				if (validateInputs()) {
					CardDetails cardDetails = readCardDetails();
					AddressRequest addressRequest = new AddressRequest(
							cardDetails.getAccountNumber(),
							cardDetails.getCvv(),
							cardDetails.getExpiryMonth(),
							cardDetails.getExpiryYear(),
							ZaltevexSdk.customerProfileId,
							ZaltevexSdk.mobileNumber,
							ZaltevexSdk.customerEmail,
							ZaltevexSdk.merchantId);

					// The result is delivered later through the callback; nothing after this call
					// depends on it.
					CardSaver.getInstance()
							.saveCard(getActivity(),
									addressRequest, new PaymentCallback() {
										@Override
										public void onSuccess(final Object response) {
											DialogUtils.showDialog(
													getActivity(),
													getString(ResourceIds.popups_title),
													getString(ResourceIds.your_card_has_been_added_successfully),
													getString(ResourceIds.close_dilog_button),
													null,
													new Runnable() {
														@Override
														public void run() {
															// The success response is cast to CardResponse, so
															// saveCard must hand back that type here.
															CardResponse cardResponse = (CardResponse) response;

															SavedCard savedCard = cardResponse.getCard();

															Intent data = new Intent();
															data.putExtra(
																	"card_token",
																	savedCard);

															// Echoes the caller's "custom_param" extra back
															// unchanged so the caller can match the result to
															// its request.
															data.putExtra(
																	"custom_param",
																	getActivity().getIntent()
																			.getSerializableExtra(
																					"custom_param")
															);

															getActivity().setResult(
																	Activity.RESULT_OK,
																	data);

															getActivity().finish();
														}
													}, null, false);

										}

										@Override
										public void onError(ApiException error) {
											// Stored only; it reaches the caller when the user
											// later leaves through back or exit.
											apiException = error;
										}
									}
							);
				}
			}
		});

		// Runs after the submit listener is set, but the listener reads the card fields only on
		// click, when bindViews has filled them.
		bindViews();
	}

	/**
	 * Bind all view elements.
	 */
	private void bindViews() {
		ZaltevexPluginCustomTextView title = (ZaltevexPluginCustomTextView) rootView.findViewById(IdRes.screen_title_text_view);
		cardNumberLayout = (ZaltevexPluginCustomTextInputLayout) rootView.findViewById(IdRes.card_number_text_input_layout);
		cardNumberEdit = (ZaltevexPluginCustomEditText) rootView.findViewById(IdRes.card_number_edit_text);
		expiryDateLayout = (ZaltevexPluginCustomTextInputLayout) rootView.findViewById(IdRes.card_expiry_date_text_input_layout);
		expiryDateEdit = (ZaltevexPluginCustomEditText) rootView.findViewById(IdRes.card_expiry_date_edit_text);
		cvvLayout = (ZaltevexPluginCustomTextInputLayout) rootView.findViewById(IdRes.card_cvv_text_input_layout);
		cvvEdit = (ZaltevexPluginCustomEditText) rootView.findViewById(IdRes.card_cvv_edit_text);
		cvvHelpIcon = (ImageView) rootView.findViewById(IdRes.cvv_help_icon_image_view);
		cvvHelpImage = (ImageView) rootView.findViewById(IdRes.cvv_help_image_view);
		// For Arabic the help icon is mirrored around its vertical axis to suit right-to-left
		// layout.
		if (ZaltevexSdk.language.getCode().equals(ZaltevexSdk.Language.AR.getCode())) {
			cvvHelpIcon.setRotationY(180);
		}
		cvvHelpIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the CVV help image; nothing in this class hides it again.
				cvvHelpImage.setVisibility(View.VISIBLE);
			}
		});
		prepareCardInputs();
		// Watchers are attached last, once all three edit fields have been found.
		addCardWatchers();
	}

	/**
	 * Check user inputs correctness and show an error on the first invalid field.
	 *
	 * @return true if all fields are validated.
	 */
	private boolean validateInputs() {
		ZaltevexPluginCustomTextInputLayout layoutError = null;
		int error = 0;
		String cardNumber = cardNumberEdit.getText().toString().replace(" ", "").trim();
		String cvv = cvvEdit.getText().toString();
		String dateValue = expiryDateEdit.getText().toString().replace("/", "").trim();
		// Spaces are removed first, so a formatted number must hold exactly 16 digits.
		boolean validatedCardNumber = cardNumber != null && cardNumber.length() == 16;
		boolean validatedCvv = cvv != null && cvv.length() == 3;
		boolean validatedExpiryDate = dateValue != null && dateValue.length() == 4;
		// Checks the first two digits as a month from 1 to 12, so "1325" fails as month 13 and
		// "0025" fails as month 0.
		boolean validatedExpiryMonth = validatedExpiryDate
				&& Integer.valueOf(dateValue.substring(0, 2)) > 0
				&& Integer.valueOf(dateValue.substring(0, 2)) < 13;
		boolean isCorrectData = true;
		// Fields are checked in screen order, card number, expiry and CVV, and only the first
		// failing one gets an error. An UNDEFINED card type fails even with 16 digits.
		if (!validatedCardNumber || getFinancialServiceType() == InputUtils.CardType.UNDEFINED) {
			error = ResourceIds.invalid_value_card_number;
			layoutError = cardNumberLayout;
			isCorrectData = false;
		} else {
			// isExpiryDatePast runs only after the length and month checks pass.
			if (!validatedExpiryDate || !validatedExpiryMonth || isExpiryDatePast()) {
				error = ResourceIds.invalid_value_card_exp_date;
				layoutError = expiryDateLayout;
				isCorrectData = false;
			} else if (!validatedCvv) {
				error = ResourceIds.invalid_value_card_cvc;
				layoutError = cvvLayout;
				isCorrectData = false;
			}
		}
		if (!isCorrectData) {
			DialogUtils.showInputError(layoutError, getString(error));
		}
		return isCorrectData;
	}

	/**
	 * Checks whether the entered expiry date is in the past.
	 *
	 */
	private boolean isExpiryDatePast() {
		// Parsing is strict, so an out-of-range month fails to parse instead of rolling over.
		// "MM/yy" resolves to the first day of the month at midnight, and is compared with the
		// first day of this month, so a card expiring this month is still valid.
		SimpleDateFormat formatter = new SimpleDateFormat("MM/yy");
		formatter.setLenient(false);
		try {
			Date expiryDay = formatter.parse(expiryDateEdit.getText().toString());
			return expiryDay.before(formatter.parse(formatter.format(new Date())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Text that fails to parse counts as not past, so this check alone does not reject it.
		return false;
	}
}
