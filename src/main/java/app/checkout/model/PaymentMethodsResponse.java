package app.checkout.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

// Represents the payment methods entity sent from the payment backend.
public class PaymentMethodsResponse extends BaseResponse  {
    @SerializedName("paymentMethods")
    List<PaymentMethod> paymentMethods;

    /**
     * Can be null. FeatureFlags.isAvailable and isEnabled throw.
     */
    @SerializedName("accTypesInfo")
    FeatureFlags accTypesInfo;

    @SerializedName("shippingStatus")
    String shippingStatus;

    public FeatureFlags getAccTypesInfo() {
        return accTypesInfo;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public String getShippingStatus() {
        return shippingStatus;
    }
}
