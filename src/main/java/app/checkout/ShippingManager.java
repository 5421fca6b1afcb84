/*
 * Holds the shipping choices (courier and delivery option) and fetches governorate lookups and
 * shipping fees through ApiClient. The shipping-fees request is built from CheckoutManager's bill
 * items and also refreshes its order-amount cost line, so the items must be set first. Both
 * fetches show loading, decode a specific response type and retry by calling themselves again.
 * CheckoutManager reads the delivery option when building payment requests, and
 * MerchantInfoManager reads it when filtering providers.
 */
package app.checkout;

import android.app.Activity;

import api.ApiException;
import app.checkout.model.BillItem;
import app.checkout.model.BillSummary;
import app.checkout.model.CartItem;
import app.checkout.model.CourierItem;
import app.checkout.model.CourierResponse;
import app.checkout.model.DeliveryOption;
import app.checkout.model.GovernorateResponse;
import app.checkout.model.LocalizedBase;
import app.checkout.model.PaymentPresenter;
import zaltevex.sdk.resources.listeners.PaymentCallback;
import zaltevex.sdk.payment.ZaltevexSdk;
import zaltevex.sdk.resources.ResourceIds;
import network.ApiResultHandler;
import ui.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ShippingManager {

    private static ShippingManager instance;

    private CourierItem courier;
    private GovernorateResponse govLookup;
    private DeliveryOption deliveryOption;

    public static ShippingManager getInstance() {
        if (instance == null) {
            instance = new ShippingManager();
        }

        return instance;
    }

    private PaymentPresenter buildShippingRequest() {

        List<BillItem> items = new ArrayList<>();
        // addAll throws NullPointerException if CheckoutManager has no items yet, so setItems must
        // run before this. The copy means the summary gets its own list.
        items.addAll(CheckoutManager.getInstance().getItems());

        BillSummary summary = new BillSummary(items);


        try {
            // Refreshes CheckoutManager's order_amount line with the summary total. If getTotal
            // throws, the error is printed and the line keeps its previous price.
            CheckoutManager.getInstance().setOrUpdateCost(new CartItem(ResourceIds.cost_order_amount, "order_amount",summary.getTotal()));

        } catch (ApiException e) {
            e.printStackTrace();
        }
        PaymentPresenter request = new PaymentPresenter(ZaltevexSdk.merchantId, "GetShippingFeesRq", summary, SessionHolder.getInstance().getSession());

        request.setMerchantId(ZaltevexSdk.merchantId);
        request.setProvider("ZALTEVEX");

        return request;
    }

    private LocalizedBase buildGovLookupRequest(){

        LocalizedBase request = new LocalizedBase(ZaltevexSdk.merchantId,"GetGovLookupRq");
        return request;
    }
    
    /**
     * Drops the singleton, so courier, delivery option and governorate data all start over as
     * null.
     */
    public static void reset() {
        instance = null;
    }

    public CourierItem getCourier() {
        return courier;
    }


    /**
     * Answers from govLookup when it is held, otherwise starts a network fetch.
     */
    public void loadGovLookup(Activity activity, PaymentCallback callback){

        if(govLookup == null){
            fetchGovLookup(activity,callback);
        }else {
            callback.onSuccess(govLookup);
        }

    }

    public void setCourier(CourierItem courier) {
        this.courier = courier;
    }

    public void setDeliveryOption(DeliveryOption deliveryOption) {
        this.deliveryOption = deliveryOption;
    }

    public DeliveryOption getDeliveryOption() {
        return deliveryOption;
    }

    /**
     * Shows loading and sends a GetGovLookupRq decoded as GovernorateResponse. The retry repeats
     * this same fetch.
     */
    public void fetchGovLookup(final Activity activity, final PaymentCallback callback){

        DialogUtils.showLoading(activity);

        LocalizedBase request = buildGovLookupRequest();


        ApiClient.getInstance().execute(request, new ApiResultHandler(callback, activity, GovernorateResponse.class, true) {
            @Override
            public Runnable retryAction() {


                return new Runnable() {
                    @Override
                    public void run() {
                        fetchGovLookup(activity, callback);
                    }
                };
            }

        });

    }

    /**
     * Decodes the reply as CourierResponse. The retry rebuilds the request, so it reflects the
     * bill items at retry time.
     */
    public void fetchShippingFees(final Activity activity, final PaymentCallback callback) {

        DialogUtils.showLoading(activity);

        PaymentPresenter request = buildShippingRequest();

        ApiClient.getInstance().execute(request, new ApiResultHandler(callback, activity, CourierResponse.class,true,false) {
            @Override
            public Runnable retryAction() {

                return new Runnable() {
                    @Override
                    public void run() {
                        fetchShippingFees(activity, callback);
                    }
                };
            }

        });


    }

}
