package app.checkout.model;

public class PaymentInfoData {
    public String getValue() {
        // Always throws a NullPointerException.
        throw null;
    }
}
