package app.checkout.model;

public class PaymentPresenter extends LocalizedBase {
    /**
     * Only the locale tags are used. The bill summary and customer details are ignored.
     */
    public PaymentPresenter(String resourceDefaultLocaleTag, String merchantSelectedLocaleTag, BillSummary billSummary, CustomerDetails customerDetails) {
        super(resourceDefaultLocaleTag, merchantSelectedLocaleTag);
    }
}
