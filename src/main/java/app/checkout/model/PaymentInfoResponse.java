package app.checkout.model;

import com.google.gson.annotations.SerializedName;

/**
 * Status fields plus the payment info object read from the key pmtInfoValDataModel; getPaymentInfo
 * returns null when that key is absent.
 */
public class PaymentInfoResponse extends BaseResponse {
    @SerializedName("pmtInfoValDataModel")
    PaymentInfoData paymentInfo;

    public PaymentInfoData getPaymentInfo() {
        return paymentInfo;
    }
}
