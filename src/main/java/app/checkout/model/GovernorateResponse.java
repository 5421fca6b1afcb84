package app.checkout.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Status fields plus the list of governorates read from the key governorateDataModels;
 * getGovernorates returns null when that key is absent.
 */
public class GovernorateResponse extends BaseResponse {
    @SerializedName("governorateDataModels")
    List<GovernorateItem> governorates;

    public List<GovernorateItem> getGovernorates() {
        return governorates;
    }
}
