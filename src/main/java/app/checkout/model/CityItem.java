/*
 * A city decoded from the backend with its code, name and list of areas, offered to the SDK
 * chooser through ChooserItem. It sits between GovernorateItem, which lists cities, and
 * LocationItem, which holds the areas.
 */
package app.checkout.model;

import zaltevex.sdk.resources.listeners.ChooserItem;
import com.google.gson.annotations.SerializedName;
import java.util.List;

// Represents a city entry with its areas, sent from the payment backend.
public class CityItem implements ChooserItem {
    @SerializedName("code")
    String code;
    @SerializedName("name")
    String name;
    @SerializedName("areaDataModels")
    List<LocationItem> areas;

    /**
     * The chooser gets the city itself back, so a selection can be cast to CityItem to read its
     * code and areas.
     */
    @Override
    public Object getItem() {
        return this;
    }

    @Override
    public String getTitle() {
        return name;
    }

    public List<LocationItem> getAreas() {
        return areas;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns 0 for every city, the same as the other location items.
     */
    @Override
    public int getIcon() {
        return 0;
    }
}
