package app.checkout.model;

import com.google.gson.annotations.SerializedName;

import zaltevex.sdk.payment.ZaltevexSdk;

/**
 * A backend request: the merchant, the request code that names the operation (such as
 * "GetMerchantInfoRq") and the SDK language.
 */
public class LocalizedBase {
    @SerializedName("merchantCode")
    private String merchantId;
    @SerializedName("requestCode")
    private String requestCode;
    @SerializedName("language")
    private String language;
    @SerializedName("provider")
    private String provider;

    public LocalizedBase(String merchantId, String requestCode) {
        this.merchantId = merchantId;
        this.requestCode = requestCode;
        this.language = ZaltevexSdk.getLanguage();
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * Both message hooks do nothing here.
     */
    public void showMessage(String message) {
    }
    public void showError(String error) {
    }

}
