/*
 * Payment request body. LocalizedBase supplies the merchant code, request code and language, and
 * the bill, customer and 3-D Secure reference are added afterwards through setters. Any of these
 * left unset stays null.
 */
package app.checkout.model;

import com.google.gson.annotations.SerializedName;

/**
 * A payment request: the bill, the customer and, for a card, the 3-D Secure reference.
 */
public class CheckoutPresenter extends LocalizedBase {
    @SerializedName("bill")
    private BillSummary bill;
    @SerializedName("customer")
    private CustomerDetails customer;
    @SerializedName("threeDSecureReference")
    private String threeDSecureReference;

    /**
     * The language is read from the SDK once, at construction, so a later language change is not
     * reflected in this request.
     */
    public CheckoutPresenter(String merchantId, String requestCode) {
        super(merchantId, requestCode);
    }

    public void setBill(BillSummary billSummary) {
        this.bill = billSummary;
    }

    public void setThreeDSecureReference(String threeDSecureReference) {
        this.threeDSecureReference = threeDSecureReference;
    }

    public void setCustomer(CustomerDetails customerDetails) {
        this.customer = customerDetails;
    }
}
