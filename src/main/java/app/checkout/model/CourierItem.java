/*
 * A courier decoded from the backend with its name and its delivery options, offered to the
 * chooser; CourierResponse holds the list of couriers.
 */
package app.checkout.model;

import zaltevex.sdk.resources.listeners.ChooserItem;
import com.google.gson.annotations.SerializedName;
import java.util.List;

// Represents the courier entity sent from the payment backend.
public class CourierItem implements ChooserItem {
    @SerializedName("name")
    private String name;
    /**
     * The wire key deliveryDataModel holds a list of DeliveryOption; the field is null when that
     * key is absent.
     */
    @SerializedName("deliveryDataModel")
    private List<DeliveryOption> deliveryOptions;

    /**
     * Returns itself, so the chosen courier's delivery options can be read after selection.
     */
    @Override
    public Object getItem() {
        return this;
    }

    @Override
    public String getTitle() {
        return name;
    }

    public List<DeliveryOption> getDeliveryOptions() {
        return deliveryOptions;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getIcon() {
        return 0;
    }
}
