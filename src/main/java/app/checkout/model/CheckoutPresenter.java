package app.checkout.model;

public class CheckoutPresenter extends LocalizedBase {
    public CheckoutPresenter(String resourceDefaultLocaleTag, String merchantSelectedLocaleTag) {
        super(resourceDefaultLocaleTag, merchantSelectedLocaleTag);
    }

    /**
     * These view hooks do nothing.
     */
    public void showBill(BillSummary billSummary) {}

    public void showToast(String string) {
        
    }

    public void showCustomer(CustomerDetails customerDetails) {
    }
}
