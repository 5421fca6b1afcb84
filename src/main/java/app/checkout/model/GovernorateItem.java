/*
 * A governorate decoded from the backend with its code, name and cities, offered to the chooser.
 * GovernorateResponse lists the governorates, each city lists its areas, and the codes along the
 * governorate, city, area path are what ShippingAddress takes.
 */
package app.checkout.model;

import zaltevex.sdk.resources.listeners.ChooserItem;
import com.google.gson.annotations.SerializedName;
import java.util.List;

// Represents a governorate entry with its cities, sent from the payment backend.
public class GovernorateItem implements ChooserItem {
    @SerializedName("code")
    String code;
    @SerializedName("name")
    String name;
    /**
     * Read from the wire key cityDataModels; null when that key is absent.
     */
    @SerializedName("cityDataModels")
    List<CityItem> cities;

    @Override
    public Object getItem() {
        return this;
    }

    @Override
    public String getTitle() {
        return name;
    }

    public List<CityItem> getCities() {
        return cities;
    }

    public String getCode() {
        return code;
    }

    @Override
    public int getIcon() {
        return 0;
    }
}
