/*
 * The customer part of a request: a contact email and mobile number or a shipping address, plus an
 * optional note. The two constructors fill separate fields and leave the rest null unless set; for
 * example, the address constructor leaves email and mobile null.
 */
package app.checkout.model;

import com.google.gson.annotations.SerializedName;

public class CustomerDetails {
    @SerializedName("email")
    private String email;
    @SerializedName("mobileNumber")
    private String mobileNumber;
    /**
     * Sent under the key selectedShippingAddress.
     */
    @SerializedName("selectedShippingAddress")
    private ShippingAddress shippingAddress;
    @SerializedName("note")
    private String note;

    public CustomerDetails(String email, String mobileNumber) {
        this.email = email;
        this.mobileNumber = mobileNumber;
    }

    public CustomerDetails(ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Lets a customer built from contact details also carry an address.
     */
    public void setShippingAddress(ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }
}
