/*
 * Fetches the merchant's configuration (payment methods, feature flags, shipping status) through
 * ApiClient. It exposes the payment methods filtered for the current shipping choice. The getters
 * read only what has been stored with setMerchantInfoResponse and return null or fail before that.
 * Provider filtering depends on ShippingManager's delivery option at call time.
 */
package app.checkout;

import android.app.Activity;

import app.checkout.model.DeliveryOption;
import app.checkout.model.FeatureFlags;
import app.checkout.model.LocalizedBase;
import app.checkout.model.LocaleConfig;
import app.checkout.model.PaymentMethod;
import app.checkout.model.PaymentMethodsResponse;
import zaltevex.sdk.resources.listeners.PaymentCallback;
import zaltevex.sdk.payment.ZaltevexSdk;
import network.ApiResultHandler;
import ui.DialogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MerchantInfoManager {



    private static MerchantInfoManager instance;
    private LocaleConfig cachedInfo;
    private PaymentMethodsResponse merchantInfoResponse;


    
    // true when the delivery option's COD fees fall outside the allowed range and the provider is of type 2
    private boolean violatesCodRange(PaymentMethod provider){

        DeliveryOption deliveryOption = ShippingManager.getInstance().getDeliveryOption();

        // Only providers with type id 2 are affected, and only when a delivery option is chosen and
        // its COD fees break the allowed range.
        return deliveryOption!=null&&
                deliveryOption.isCodFeesViolatedAllowedRange()&&
                provider.getTypeId()==2;
    }

    /**
     * Shows loading and sends a GetMerchantInfoRq whose reply is decoded as
     * PaymentMethodsResponse. The retry runnable calls this method again with the same activity
     * and callback.
     */
    final void fetchMerchantInfo(final Activity activity, final PaymentCallback callback) {

        LocalizedBase request = buildInfoRequest();

        DialogUtils.showLoading(activity);

        ApiClient.getInstance().execute(request, new ApiResultHandler(callback, activity, PaymentMethodsResponse.class, true,true) {
            @Override
            public Runnable retryAction() {
                return new Runnable() {
                    @Override
                    public void run() {
                        fetchMerchantInfo(activity, callback);
                    }
                };
            }

        });

    }

    /**
     * Lazily creates the shared instance. reset() clears it, so both stored fields start over as
     * null.
     */
    public static MerchantInfoManager getInstance() {
        if(instance==null) {
            instance = new MerchantInfoManager();
        }
        return instance;
    }
    
    private LocalizedBase buildInfoRequest(){
        return new LocalizedBase(ZaltevexSdk.merchantId,"GetMerchantInfoRq");
    }
    
    public static void reset(){
        instance = null;
    }

    /**
     * Null until a response has been stored.
     */
    public FeatureFlags getMerchantConfig(){
        return merchantInfoResponse != null ? merchantInfoResponse.getAccTypesInfo() : null;
    }
    
    public void loadMerchantInfo(Activity activity, PaymentCallback callback){

        // When cachedInfo is set, the callback is answered at once on the caller's thread.
        // Otherwise it is answered later through the network handler.
        if(cachedInfo == null){
            fetchMerchantInfo(activity, callback);
        }else {
            callback.onSuccess(cachedInfo);
        }


    }

    public void setMerchantInfoResponse(PaymentMethodsResponse merchantInfoResponse) {
        this.merchantInfoResponse = merchantInfoResponse;
    }

    /**
     * Returns a copy of the response's list without the disabled and COD-violating providers; the
     * stored response keeps them all, so a later call sees the current shipping choice.
     */
    public List<PaymentMethod> getFilteredProviders(){
        
        // Returns null, not an empty list, when there is no stored response or it has no method
        // list.
        List<PaymentMethod> paymentMethods = merchantInfoResponse !=null && merchantInfoResponse.getPaymentMethods() != null
                ? new ArrayList<>(merchantInfoResponse.getPaymentMethods()) : null;
        
        if(paymentMethods != null){
            Iterator<PaymentMethod> paymentMethodIterator= paymentMethods.iterator();
            while ( paymentMethodIterator.hasNext()){
                PaymentMethod provider = paymentMethodIterator.next();
                // Disabled providers are always dropped. An enabled provider of type 2 is dropped
                // only while the chosen delivery option's COD fees are out of range.
                if(!provider.isEnabled() || violatesCodRange(provider))
                    paymentMethodIterator.remove();
            }
        }

        return paymentMethods;
        
    }

    public boolean isMandatory() {


        // Needs a stored response with a non-null shipping status, or a NullPointerException is
        // thrown. The match against "Mandatory" is case-sensitive.
        return merchantInfoResponse.getShippingStatus().equals("Mandatory") ;
    }
}
