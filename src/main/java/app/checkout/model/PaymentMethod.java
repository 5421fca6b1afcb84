/*
 * A payment method from the backend with its code, display name, fee settings and enabled flag,
 * offered to the chooser. Three switches on code map the same three known codes to a type id, an
 * icon resource and a hint resource. A new code must be added to all three, or it falls to the
 * defaults -1, 0 and -1. BillSummary.setPaymentMethod places the chosen method into the bill.
 */
package app.checkout.model;

import zaltevex.sdk.resources.DrawableRes;
import zaltevex.sdk.resources.listeners.ChooserItem;
import com.google.gson.annotations.SerializedName;

// Represents the payment method entity sent from the payment backend.
public class PaymentMethod implements ChooserItem {
    @SerializedName("code")
    String code;
    @SerializedName("name")
    String name;
    /**
     * The fee settings are only stored and returned here; this class computes no fee.
     */
    @SerializedName("fixedFees")
    double fixedFees;
    @SerializedName("percentageFees")
    double percentageFees;
    @SerializedName("minPercentageFees")
    double minPercentageFees;
    @SerializedName("maxPercentageFees")
    double maxPercentageFees;
    /**
     * Read from the wire key enable.
     */
    @SerializedName("enable")
    boolean enabled;

    public double getFixedFees() {
        return fixedFees;
    }

    public double getMaxPercentageFees() {
        return maxPercentageFees;
    }

    public double getMinPercentageFees() {
        return minPercentageFees;
    }

    public double getPercentageFees() {
        return percentageFees;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    /**
     * Maps the backend code to a type id: 0 for PayAtZaltevex, 1 for card, 2 for cash on delivery,
     * and -1 for anything else.
     */
    public int getTypeId() {
        // A switch on a String throws NullPointerException when code is null, for example when the
        // key was missing. In that case getTypeId, getIcon and getHintRes all throw instead of
        // returning their default.
        switch (code) {
            case "PayAtZaltevex":
                return 0;
            case "PayUsingCC":
                return 1;
            case "CashOnDelivery":
                return 2;
            default:
                return -1;
        }
    }

    @Override
    public Object getItem() {
        return this;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public int getIcon() {
        // Card payments get the visa drawable whatever the card brand.
        switch (code) {
            case "PayAtZaltevex":
                return DrawableRes.atfawry;
            case "PayUsingCC":
                return DrawableRes.visa;
            case "CashOnDelivery":
                return DrawableRes.payatdelivery;
            default:
                return 0;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getHintRes() {
        // Unknown codes return -1, not 0 as getIcon does, so a caller that uses this as a resource
        // id has to handle -1.
        switch (code) {
            case "PayAtZaltevex":
                return zaltevex.sdk.resources.ResourceIds.pay_at_zaltevex_hint;
            case "PayUsingCC":
                return zaltevex.sdk.resources.ResourceIds.pay_using_credit_card_hint;
            case "CashOnDelivery":
                return zaltevex.sdk.resources.ResourceIds.pay_at_delivery_hint;
            default:
                return -1;
        }
    }
}
