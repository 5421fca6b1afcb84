package app.checkout.model;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the details object of a bill upload response, which carries the reference number the
 * backend assigns.
 */
public class BillUploadInfo {
    @SerializedName("details")
    PlaceholderModel details;

    public PlaceholderModel getDetails() {
        return details;
    }
}
