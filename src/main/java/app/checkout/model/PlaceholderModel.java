package app.checkout.model;

import com.google.gson.annotations.SerializedName;

/**
 * The details of an uploaded bill: the reference number the backend gives it.
 */
public class PlaceholderModel {
    @SerializedName("referenceNumber")
    String referenceNumber;

    public String getReferenceNumber() {
        return referenceNumber;
    }
}
