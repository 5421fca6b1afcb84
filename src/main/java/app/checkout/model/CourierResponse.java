package app.checkout.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

// Represents the couriers entity sent from the payment backend.
public class CourierResponse extends BaseResponse  {
    /**
     * Couriers are null if the key is missing from the response.
     */
    @SerializedName("couriers")
    private List<CourierItem> couriers;

    public List<CourierItem> getCouriers() {
        return couriers;
    }
}
