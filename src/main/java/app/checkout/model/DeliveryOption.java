/*
 * A delivery choice from the backend with its shipping fee, its cash-on-delivery extra fee and a
 * backend flag about the COD fee range, offered to the chooser. BillSummary.setDelivery puts the
 * selected option into the bill.
 */
package app.checkout.model;

import zaltevex.sdk.resources.listeners.ChooserItem;
import com.google.gson.annotations.SerializedName;

// Represents the delivery entity sent from the payment backend.
public class DeliveryOption implements ChooserItem {
    @SerializedName("name")
    private String name;
    /**
     * The fees are ints, so a fractional value in the JSON makes Gson parsing fail.
     */
    @SerializedName("shippingFees")
    private int shippingFees;
    @SerializedName("codFeesViolatedAllowedRange")
    private boolean codFeesViolatedAllowedRange;
    /**
     * The Java name drops Extra from the wire key cashOnDeliveryExtraFees.
     */
    @SerializedName("cashOnDeliveryExtraFees")
    private int cashOnDeliveryFees;

    @Override
    public Object getItem() {
        return this;
    }

    @Override
    public String getTitle() {
        return name;
    }

    public int getCashOnDeliveryFees() {
        return cashOnDeliveryFees;
    }

    public String getName() {
        return name;
    }

    public int getShippingFees() {
        return shippingFees;
    }

    public boolean isCodFeesViolatedAllowedRange() {
        return codFeesViolatedAllowedRange;
    }

    @Override
    public int getIcon() {
        return 0;
    }
}
