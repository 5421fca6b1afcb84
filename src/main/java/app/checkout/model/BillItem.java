/*
 * One bill line in the wire format that Gson reads and writes, exposed to the SDK through the
 * BillItemInfo getters. Price, original price and quantity are kept as strings, and
 * BillSummary.getTotal parses them with Double.valueOf when it sums the bill.
 */
package app.checkout.model;

import zaltevex.sdk.payment.BillItemInfo;
import com.google.gson.annotations.SerializedName;

// Represents the bill item entity sent to/from the payment backend.
public class BillItem implements BillItemInfo {

    @SerializedName("productSKU")
    private String productSku;
    @SerializedName("description")
    private String description;
    @SerializedName("price")
    private String price;
    @SerializedName("originalPrice")
    private String originalPrice;
    @SerializedName("quantity")
    private String quantity;
    @SerializedName("width")
    private String width = null;
    @SerializedName("height")
    private String height = null;
    @SerializedName("weight")
    private String weight = null;
    @SerializedName("variantCode")
    private String variantCode = null;
    @SerializedName("reservationCodes")
    private String[] reservationCodes = new String[]{};
    @SerializedName("earningRuleId")
    private String earningRuleId = null;

    /**
     * The argument order differs from the field order: quantity comes before unit price, then
     * original price. Swapping them silently swaps the serialized price and quantity.
     */
    public BillItem(String productSku, String description,
                    String itemQuantity, String itemUnitPrice,
                    String itemOriginalPrice,
                    String width, String height, String weight,
                    String variantCode, String[] reservationCodes,
                    String earningRuleId) {
        this.productSku = productSku;
        this.description = description;
        // This is the per-unit price; BillSummary.getTotal multiplies it by quantity, so "12.5"
        // with "2" gives 25.0.
        this.price = itemUnitPrice;
        this.originalPrice = itemOriginalPrice;
        this.quantity = itemQuantity;
        this.width = width;
        this.height = height;
        this.weight = weight;
        this.variantCode = variantCode;
        // Replaces the empty-array default, so a null argument makes getReservationCodes return
        // null instead of an empty array.
        this.reservationCodes = reservationCodes;
        this.earningRuleId = earningRuleId;
    }

    @Override
    public String getQuantity() {
        return this.quantity;
    }

    @Override
    public String getWeight() {
        return this.weight;
    }

    @Override
    public String getProductSku() {
        return this.productSku;
    }

    @Override
    public String[] getReservationCodes() {
        // Returns the stored array itself, so a caller that changes its elements changes this
        // item.
        return this.reservationCodes;
    }

    @Override
    public String getHeight() {
        return this.height;
    }

    @Override
    public String getWidth() {
        return this.width;
    }

    @Override
    public String getOriginalPrice() {
        return this.originalPrice;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public String getVariantCode() {
        return this.variantCode;
    }

    @Override
    public String getPrice() {
        return this.price;
    }

    @Override
    public String getEarningRuleId() {
        return this.earningRuleId;
    }
}
