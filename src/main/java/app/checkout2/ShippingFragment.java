package app.checkout2;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selvetor.android.fawryplugin.views.cutomviews.ZaltevexPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.ZaltevexPluginCustomEditText;
import com.selvetor.android.fawryplugin.views.cutomviews.ZaltevexPluginCustomTextInputLayout;

import zaltevex.sdk.resources.IdRes;
import zaltevex.sdk.resources.LayoutRes;
import zaltevex.sdk.resources.ResourceIds;
import api.ApiException;
import app.chooser.ChooserDialog;
import zaltevex.sdk.resources.listeners.ChooserItem;
import zaltevex.sdk.resources.listeners.ItemSelectionListener;
import zaltevex.sdk.resources.listeners.PaymentCallback;
import app.checkout.CheckoutManager;
import app.checkout.SessionHolder;
import app.checkout.ShippingManager;
import app.checkout.model.CartItem;
import app.checkout.model.CityItem;
import app.checkout.model.CourierItem;
import app.checkout.model.CourierResponse;
import app.checkout.model.CustomerDetails;
import app.checkout.model.DeliveryOption;
import app.checkout.model.GovernorateItem;
import app.checkout.model.GovernorateResponse;
import app.checkout.model.LocationItem;
import app.checkout.model.ShippingAddress;
import ui.DialogUtils;

import java.util.List;

public class ShippingFragment extends StepperFragment implements ItemSelectionListener {

	private View rootView;
	private ZaltevexPluginCustomTextInputLayout receiverNameLayout;
	private ZaltevexPluginCustomTextInputLayout addressLayout;
	private ZaltevexPluginCustomTextInputLayout governorateLayout;
	private ZaltevexPluginCustomTextInputLayout cityLayout;
	private ZaltevexPluginCustomTextInputLayout areaLayout;
	private ZaltevexPluginCustomTextInputLayout courierLayout;
	private ZaltevexPluginCustomTextInputLayout deliveryTypeLayout;
	private ZaltevexPluginCustomEditText receiverNameEdit;
	private ZaltevexPluginCustomEditText addressEdit;
	private ZaltevexPluginCustomEditText governorateEdit;
	private ZaltevexPluginCustomEditText cityEdit;
	private ZaltevexPluginCustomEditText areaEdit;
	private ZaltevexPluginCustomEditText courierEdit;
	private ZaltevexPluginCustomEditText deliveryTypeEdit;
	private ZaltevexPluginCustomButton continueButton;
	private GovernorateResponse governorateList;
	private GovernorateItem selectedGovernorate;
	private CityItem selectedCity;
	private LocationItem selectedArea;
	private CourierItem selectedCourier;
	private List<CourierItem> courierList;
	private DeliveryOption selectedDeliveryType;


	/**
	 * Resets the selection for all lower menu levels, except the
	 * current changed level.
	 * <p><li>Level 0, for governorates menu</li>
	 * <li>Level 1, for cities menu</li>
	 * <li>Level 2, for areas menu</li>
	 *
	 * @param level at which level should be the reset started.
	 */
	private void resetSelection(int level) {
		// There is no break between the cases on purpose. Level 0 clears both city and area, level
		// 1 clears only area, and level 2 or -1 clears nothing of the location. Levels 0 to 2
		// drop the couriers and their fees, which belong to the earlier address.
		if (level >= 0) {
			courierList = null;
			clearDeliveryChoice();
		}
		switch (level) {
			case 0:
				selectedCity = null;
				cityEdit.setText("");
			case 1:
				selectedArea = null;
				areaEdit.setText("");
			default:
				break;
		}
	}

	/**
	 * Show the spinner dialog with a custom title and custom list.
	 *
	 * @param items, for dialog spinner list.
	 * @param title, for dialog title.
	 */
	private void showSpinnerDialog(List<? extends ChooserItem> items, String title) {
		ChooserDialog chooserDialog = (ChooserDialog) ChooserDialog.showChooserDialog(
				getActivity(),
				this,
				title,
				0,
				items);
		// showChooserDialog may return null; in that case the user only sees a short toast.
		if (chooserDialog != null) {
			chooserDialog.show();
		} else {
			Toast.makeText(getActivity(), "error occurred", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Load list of governorates, the list contains cities and areas as well.
	 *
	 * @param showWhenReady, if true open the governorates spinner.
	 */
	private void loadGovernorates(final boolean showWhenReady) {
		ShippingManager.getInstance()
				.loadGovLookup(getActivity(), new PaymentCallback(){
					@Override
					public void onSuccess(final Object response) {
						// The response is cached, so later clicks open the dialog without
						// reloading. On error nothing is cached, and the next click tries again.
						governorateList = (GovernorateResponse) response;
						if (showWhenReady) {
							// performClick runs the governorate listener again, which now finds
							// the list and opens the dialog.
							governorateEdit.performClick();
						}
					}

					@Override
					public void onError(ApiException error) {

					}
				});
	}

	/**
	 * Load list of couriers, the list contains delivery options as well.
	 *
	 * @param showWhenReady, if true open the couriers spinner.
	 */
	private void loadCouriers(final boolean showWhenReady) {
		// The courier list is fetched once per address. After that it is reused and only the
		// dialog is shown.
		if (courierList == null) {
			// The session address is saved before fees are fetched, so the request can read it.
			// This needs selectedGovernorate, selectedCity and selectedArea to be non-null; the
			// courier click handler ensures that by calling validateReceiver first.
			saveShippingAddress();
			ShippingManager.getInstance().fetchShippingFees(getActivity(),
					new PaymentCallback() {
						@Override
						public void onSuccess(final Object response) {
							CourierResponse couriers = (CourierResponse) response;
							courierList = couriers.getCouriers();
							if (showWhenReady) {
								courierEdit.performClick();
							}
						}

						@Override
						public void onError(ApiException error) {

						}
					});
		} else if (showWhenReady) {
			courierEdit.performClick();
		}
	}

	/**
	 * Bind {@link CustomerDetails} information with user entered shipping
	 * address and store it in the {@link SessionHolder}.
	 */
	private void saveShippingAddress() {
		String receiverName = receiverNameEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		// The session is created if missing, otherwise only its shipping address is replaced; the
		// rest of the customer details are kept.
		CustomerDetails customerDetails = SessionHolder.getInstance().getSession();
		ShippingAddress shippingAddress = new ShippingAddress(
				receiverName,
				address,
				selectedGovernorate.getCode(),
				selectedCity.getCode(),
				selectedArea.getCode()
		);
		if (customerDetails == null) {
			SessionHolder.getInstance().setSession(new CustomerDetails(shippingAddress));
		} else {
			customerDetails.setShippingAddress(shippingAddress);
		}
	}

	/**
	 * Pass the selected courier and delivery type to the {@link ShippingManager}.
	 */
	private void saveDeliveryChoice() {
		ShippingManager.getInstance().setCourier(selectedCourier);
		ShippingManager.getInstance().setDeliveryOption(selectedDeliveryType);
	}

	/**
	 * Bind receiver name and address views; the name only accepts letters and whitespace.
	 */
	private void bindReceiverViews() {
		receiverNameLayout = (ZaltevexPluginCustomTextInputLayout) rootView.findViewById(
				IdRes.receiver_text_input_layout);
		receiverNameEdit = (ZaltevexPluginCustomEditText) rootView.findViewById(
				IdRes.receiver_edit_text);
		receiverNameEdit.setFilters(new InputFilter[]{new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
									   int dstart, int dend) {
				// An empty source is a deletion. It is let through so backspace still works.
				if (source.length() == 0) { // for backspace
					return source;
				}
				// Every inserted character is checked, so pasted text with a digit or symbol is
				// refused whole.
				for (int i = start; i < end; i++) {
					if (!Character.isLetter(source.charAt(i)) && !Character.isWhitespace(source.charAt(i)))
						return "";
				}
				return source;
			}
		}});
		addressLayout = (ZaltevexPluginCustomTextInputLayout) rootView.findViewById(
				IdRes.address_text_input_layout);
		addressEdit = (ZaltevexPluginCustomEditText) rootView.findViewById(
				IdRes.address_edit_text);
	}

	/**
	 * Bind couriers spinner and couriers' delivery spinner.
	 * The selected delivery type leads to the shipping fees.
	 */
	private void bindCourierViews() {
		courierLayout = (ZaltevexPluginCustomTextInputLayout) rootView.findViewById(
				IdRes.courier_text_input_layout);
		courierEdit = (ZaltevexPluginCustomEditText) rootView.findViewById(
				IdRes.courier_edit_text);
		courierEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Courier choice needs a complete receiver and location. If those fail, any
				// earlier courier and delivery choice is cleared.
				boolean validShipping = validateReceiver();
				if (validShipping) {
					if (courierList == null) { // if not present already
						loadCouriers(true);
					} else { // no need to reload
						showSpinnerDialog(
								courierList,
								getString(ResourceIds.courier_spinner_title));
					}
				} else { // reset selected
					clearDeliveryChoice();
				}
			}
		});
		deliveryTypeLayout = (ZaltevexPluginCustomTextInputLayout) rootView.findViewById(
				IdRes.delivery_type_text_input_layout);
		deliveryTypeEdit = (ZaltevexPluginCustomEditText) rootView.findViewById(
				IdRes.delivery_type_edit_text);
		deliveryTypeEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delivery options come from the selected courier's entry in courierList, found by
				// indexOf. That uses CourierItem equality, and a courier not in the list gives -1
				// and throws.
				if (courierList != null && selectedCourier != null) {
					List<DeliveryOption> deliveryOptions =
							courierList.get(courierList.indexOf(selectedCourier))
									.getDeliveryOptions();
					showSpinnerDialog(
							deliveryOptions,
							getString(ResourceIds.delivery_type_spinner_title));
				} else {
					Toast.makeText(getActivity(),
							getString(ResourceIds.courier_validation_error_message),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Bind all shipping views, including location spinners.
	 */
	private void bindAllViews() {
		bindReceiverViews();
		bindLocationViews();
	}

	/**
	 * Bind governorates spinner, cities spinner, and areas spinner.
	 * Multi level list to get the area list.
	 */
	private void bindLocationViews() {
		governorateLayout = (ZaltevexPluginCustomTextInputLayout) rootView.findViewById(
				IdRes.governorate_text_input_layout);
		governorateEdit = (ZaltevexPluginCustomEditText) rootView.findViewById(
				IdRes.governorate_edit_text);
		governorateEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cities and areas come from this same response, so only governorates are loaded
				// from the network.
				if (governorateList != null) {
					List<GovernorateItem> governorateItems = governorateList.getGovernorates();
					showSpinnerDialog(
							governorateItems,
							getString(ResourceIds.governorate_spinner_title));
				} else { // reload when ready
					loadGovernorates(true);
				}

			}
		});
		cityLayout = (ZaltevexPluginCustomTextInputLayout) rootView.findViewById(
				IdRes.city_text_input_layout);
		cityEdit = (ZaltevexPluginCustomEditText) rootView.findViewById(IdRes.city_edit_text);
		cityEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedGovernorate != null) {
					List<CityItem> cityItems = selectedGovernorate.getCities();
					showSpinnerDialog(
							cityItems,
							getString(ResourceIds.city_spinner_title));
				} else {
					// Unlike the other fields, this error is set straight on the layout instead of
					// through DialogUtils.showInputError.
					governorateLayout.setError(
							getString(ResourceIds.governorate_validation_error_message));
				}

			}
		});
		areaLayout = (ZaltevexPluginCustomTextInputLayout) rootView.findViewById(
				IdRes.area_text_input_layout);
		areaEdit = (ZaltevexPluginCustomEditText) rootView.findViewById(IdRes.area_edit_text);
		areaEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedCity != null) {
					List<LocationItem> areaItems = selectedCity.getAreas();
					showSpinnerDialog(
							areaItems,
							getString(ResourceIds.area_spinner_title));
				} else {
					DialogUtils.showInputError(cityLayout,
							getString(ResourceIds.city__validation_error_message));
				}

			}
		});
	}

	/**
	 * Check only couriers and delivery types.
	 *
	 * @return true if all are set.
	 */
	private boolean validateCourier() {
		int textResId;
		ZaltevexPluginCustomTextInputLayout inputLayout;
		if (selectedCourier == null) {
			inputLayout = courierLayout;
			textResId = ResourceIds.courier_validation_error_message;
		} else if (selectedDeliveryType == null) {
			inputLayout = deliveryTypeLayout;
			textResId = ResourceIds.delivery_type_validation_error_message;
		} else {
			return true;
		}
		DialogUtils.showInputError(
				inputLayout,
				getString(textResId));

		return false;
	}

	/**
	 * Check the whole shipping part with all the options.
	 *
	 * @return true if all are set.
	 */
	private boolean validateShipping() {
		return validateReceiver() && validateCourier();
	}

	/**
	 * Check receiver inputs, includes address info: governorates, cities, and areas.
	 *
	 * @return true if all address info and receiver info are set.
	 */
	private boolean validateReceiver() {
		int textResId;
		ZaltevexPluginCustomTextInputLayout inputLayout;
		String receiverName = receiverNameEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		if (receiverName.isEmpty()) {
			inputLayout = receiverNameLayout;
			textResId = ResourceIds.receiver_name_validation_error_message;
		} else if (selectedGovernorate == null) {
			inputLayout = governorateLayout;
			textResId = ResourceIds.governorate_validation_error_message;
		} else if (selectedCity == null) {
			inputLayout = cityLayout;
			textResId = ResourceIds.city__validation_error_message;
		} else if (selectedArea == null) {
			inputLayout = areaLayout;
			textResId = ResourceIds.area_validation_error_message;
		} else if (address.isEmpty()) {
			inputLayout = addressLayout;
			textResId = ResourceIds.address__validation_error_message;
		} else {
			return true;
		}
		DialogUtils.showInputError(
				inputLayout,
				getString(textResId));
		return false;
	}

	/**
	 * Clear the courier and delivery choice, with its shipping fee line, when receiver fields are
	 * not all complete or the location changed.
	 */
	private void clearDeliveryChoice() {
		courierEdit.setText("");
		deliveryTypeEdit.setText("");
		selectedCourier = null;
		selectedDeliveryType = null;
		CheckoutManager.getInstance().getCosts().getItems().remove(CheckoutManager.getInstance().getShippingFees());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutRes.fragment_shipping, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setupStepper(View view) {
		super.setupStepper(view);
		bindAllViews();
		// bindAllViews must run first: courier clicks call validateReceiver, which reads the
		// receiver and location fields bound there.
		bindCourierViews();
		continueButton = (ZaltevexPluginCustomButton) view.findViewById(IdRes.continue_button);
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Session and manager state are written only after every field is valid, and then
				// the payment step is shown.
				if (validateShipping()) {
					saveShippingAddress();
					saveDeliveryChoice();
					DialogUtils.showFragmentWithTag(
							(AppCompatActivity) getActivity(),
							new PaymentFragment(),
							false,
							true,
							"payment_fragment_tag");
				}
			}
		});
	}

	@Override
	public String getTitle() {
		return getString(ResourceIds.shipping_stepper_header);
	}

	@Override
	public void onItemSelected(Object item) {
		// Items that match no known type keep -1, which makes resetSelection do nothing.
		int resetLevel = -1;
		if (item instanceof GovernorateItem) {
			selectedGovernorate = (GovernorateItem) item;
			governorateEdit.setText(selectedGovernorate.getTitle());
			// A new governorate makes the earlier city and area invalid, so both are cleared.
			resetLevel = 0;
		} else if (item instanceof CityItem) {
			selectedCity = (CityItem) item;
			cityEdit.setText(selectedCity.getTitle());
			resetLevel = 1;
		} else if (item instanceof LocationItem) {
			selectedArea = (LocationItem) item;
			areaEdit.setText(selectedArea.getTitle());
			resetLevel = 2;
		} else if (item instanceof CourierItem) {
			selectedCourier = (CourierItem) item;
			courierEdit.setText(selectedCourier.getName());
			// The delivery type chosen before belongs to the earlier courier.
			selectedDeliveryType = null;
			deliveryTypeEdit.setText("");
			return; // no need to reset the lower ones
		} else if (item instanceof DeliveryOption) {
			selectedDeliveryType = (DeliveryOption) item;
			deliveryTypeEdit.setText(selectedDeliveryType.getName());
			// bind the shipping cost
			CheckoutManager.getInstance().setOrUpdateShippingCost(
					new CartItem(ResourceIds.cost_shipping,
							"shipping_fees",
					selectedDeliveryType.getShippingFees()));
			return; // no need to reset the lower ones
		}
		resetSelection(resetLevel);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView = view;
		setupStepper(rootView);
	}
}
