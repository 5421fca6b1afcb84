package app.checkout.model;

public class BillUploadInfo {

    public PlaceholderModel getDetails() {
        // Always throws a NullPointerException.
        throw null;
    }
}
