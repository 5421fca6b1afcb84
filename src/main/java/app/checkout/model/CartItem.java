/*
 * A named cart line with a double price and a resource label id. Cart.getTotal sums getPrice
 * across the items to form the cart total.
 */
package app.checkout.model;

import java.math.BigDecimal;
import ui.NumberUtils;

public class CartItem {
    private String name;
    private double price;
    private int labelId;

    public CartItem(int labelId, String name, double price) {
        this.labelId = labelId;
        this.price = price;
        this.name = name;
    }

    /**
     * The only mutator; a Cart total read afterwards reflects the new price.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    /**
     * Shows the price as EGP with 2 decimals.
     */
    public String getFormattedPrice() {
        // Always appends the fixed label EGP, whatever currency the price is in.
        return NumberUtils.formatDecimal(price, 2, BigDecimal.ROUND_HALF_UP) + " EGP";
    }

    public int getLabelId() {
        return labelId;
    }

    public double getPrice() {
        return price;
    }
}
