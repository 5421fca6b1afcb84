/*
 * Status fields that Gson fills from a backend response; the response types here extend it, and
 * getStatusDescription turns a missing description into an empty string.
 */
package app.checkout.model;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("statusDescription")
    String statusDescription;
    /**
     * The wire key is spelled messagCode, so a response that uses any other spelling leaves this
     * null.
     */
    @SerializedName("messagCode")
    String messageCode;
    @SerializedName("statusCode")
    int statusCode;

    public String getStatusDescription() {
        return statusDescription == null ? "" : statusDescription;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
