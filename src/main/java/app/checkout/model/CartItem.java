package app.checkout.model;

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

    public void setPrice(double price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    /**
     * Shows the price as EGP with 2 to 4 decimals.
     */
    public String getFormattedPrice() {
        return NumberUtils.formatDecimal(price, 2, 4) + " EGP";
    }

    public int getLabelId() {
        return labelId;
    }

    public double getPrice() {
        return price;
    }
}
