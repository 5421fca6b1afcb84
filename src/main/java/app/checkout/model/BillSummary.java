/*
 * Bill payload built from a list of BillItem, then filled in through setters with the amount,
 * customer name, card, delivery option, payment method and currency before serialization. getTotal
 * recomputes the items' cost from their string prices and quantities. It never reads or writes the
 * amount field, so amount holds only what setAmount was given.
 */
package app.checkout.model;

import java.util.List;
import api.ApiException;
import zaltevex.sdk.payment.BillItemInfo;
import com.google.gson.annotations.SerializedName;

// Represents the bill sent to/from the payment backend.
public class BillSummary {
    @SerializedName("billItems")
    private List<BillItem> billItems;
    @SerializedName("amount")
    private double amount;
    @SerializedName("customerName")
    private String customerName;
    @SerializedName("cardDetails")
    private CardDetails cardDetails;
    @SerializedName("deliveryOption")
    private DeliveryOption delivery;
    @SerializedName("paymentMethod")
    private PaymentMethod paymentMethod;
    @SerializedName("currency")
    private String currency;

    public BillSummary(List<BillItem> billItems) {
        this.billItems = billItems;
    }

    /**
     * Sums price times quantity over the items: items ("10", "2") and ("2.5", "4") give 30.0. A
     * null list throws ApiException, and an empty list returns 0.0.
     */
    public double getTotal() throws ApiException {
        if (this.billItems == null) {
            throw new ApiException("something goes wrong, the bill items cost can't be 0");
        }
        double total = 0.0;
        for (BillItemInfo item : this.billItems) {
            try {
                // A null or non-numeric price or quantity throws here, and the exception is
                // rethrown wrapped in ApiException, so one bad item fails the whole total.
                total += Double.valueOf(item.getPrice()) * Double.valueOf(item.getQuantity());
            } catch (Exception ex) {
                throw new ApiException(ex);
            }
        }
        return total;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCardDetails(CardDetails orderPaymentMethodDetails) {
        this.cardDetails = orderPaymentMethodDetails;
    }

    public void setDelivery(DeliveryOption selectedDeliveryOption) {
        this.delivery = selectedDeliveryOption;
    }

    public void setPaymentMethod(PaymentMethod selectedPaymentMethod) {
        this.paymentMethod = selectedPaymentMethod;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
