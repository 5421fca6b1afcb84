package app.checkout.model;

import com.google.gson.annotations.SerializedName;

/**
 * Status fields from BaseResponse plus the billUploadInfo object; getBillUploadInfo returns null
 * when that key is absent.
 */
public class BillUploadResponse extends BaseResponse {
    @SerializedName("billUploadInfo")
    BillUploadInfo billUploadInfo;

    public BillUploadInfo getBillUploadInfo() {
        return billUploadInfo;
    }
}
