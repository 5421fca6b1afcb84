package app.checkout.model;

import com.google.gson.annotations.SerializedName;

/**
 * A shipping-fees request: the bill and the customer with the shipping address.
 */
public class PaymentPresenter extends LocalizedBase {
    @SerializedName("bill")
    private BillSummary bill;
    @SerializedName("customer")
    private CustomerDetails customer;

    public PaymentPresenter(String merchantId, String requestCode, BillSummary billSummary, CustomerDetails customerDetails) {
        super(merchantId, requestCode);
        this.bill = billSummary;
        this.customer = customerDetails;
    }
}
