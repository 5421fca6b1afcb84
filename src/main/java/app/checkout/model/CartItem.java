package app.checkout.model;

import ui.NumberUtils;

public class CartItem {
    private String name;
    private double price;
    private int quantity;

    public CartItem(int quantity, String name, double price) {
        this.quantity = quantity;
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
     * Shows the unit price only, without the quantity, as EGP with 2 to 4 decimals.
     */
    public String getFormattedPrice() {
        return NumberUtils.formatDecimal(price, 2, 4) + " EGP";
    }

    public int getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }
}
