/*
 * Holds a single string read from the key value of a payment info response.
 */
package app.checkout.model;

import com.google.gson.annotations.SerializedName;

public class PaymentInfoData {
    @SerializedName("value")
    String value;

    public String getValue() {
        return value;
    }
}
