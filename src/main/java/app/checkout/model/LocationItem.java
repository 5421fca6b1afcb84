/*
 * An area decoded from the backend with a code and name, the last level under a city, offered to
 * the chooser; getItem returns the item itself and getIcon returns 0.
 */
package app.checkout.model;

import zaltevex.sdk.resources.listeners.ChooserItem;
import com.google.gson.annotations.SerializedName;

// Represents an area entry sent from the payment backend.
public class LocationItem implements ChooserItem {
    @SerializedName("code")
    String code;
    @SerializedName("name")
    String name;

    @Override
    public Object getItem() {
        return this;
    }

    @Override
    public String getTitle() {
        return name;
    }

    public String getCode() {
        return code;
    }

    @Override
    public int getIcon() {
        return 0;
    }
}
