/*
 * Gson request body for saving a card, carrying the card number, CVV, expiry month and year along
 * with the customer profile id, mobile number, email and merchant. The constructor sets every
 * field once, and there are no getters or setters, so the object's only use here is being
 * serialized.
 */
package app.checkout.model;

import com.google.gson.annotations.SerializedName;

/**
 * The save-card request of the tokenization flow: the card and the customer it belongs to.
 */
public class AddressRequest {
    @SerializedName("cardNumber")
    private String cardNumber;
    @SerializedName("cvv")
    private String cvv;
    @SerializedName("expiryMonth")
    private String expiryMonth;
    @SerializedName("expiryYear")
    private String expiryYear;
    @SerializedName("customerProfileId")
    private String customerProfileId;
    @SerializedName("mobileNumber")
    private String mobileNumber;
    @SerializedName("email")
    private String email;
    /**
     * The Java name differs from the wire name: the merchant value is sent under the key
     * merchantCode.
     */
    @SerializedName("merchantCode")
    private String merchantId;

    /**
     * Arguments are stored as given, with no null or format checks; month and year stay strings,
     * so their exact text is what gets serialized.
     */
    public AddressRequest(String cardNumber, String cvv, String expiryMonth, String expiryYear, String customerProfileId, String mobileNumber, String email, String merchantId) {
        this.cardNumber = cardNumber;
        this.cvv = cvv;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.customerProfileId = customerProfileId;
        this.mobileNumber = mobileNumber;
        this.email = email;
        this.merchantId = merchantId;
    }
}
