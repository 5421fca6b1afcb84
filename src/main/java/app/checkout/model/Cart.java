package app.checkout.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import zaltevex.sdk.resources.ResourceIds;
import ui.NumberUtils;

// Represents the cart entity sent in/out of the payment backend.
public class Cart {

    private List<CartItem> items = new ArrayList<>();

    public List<CartItem> getItems() {
        return items;
    }

    /**
     * The total is formatted with 2 decimals and always labelled EGP, for example 12.5
     * becomes "12.50 EGP".
     */
    public String getFormattedTotal() {
        return NumberUtils.formatDecimal(getTotal(), 2, BigDecimal.ROUND_HALF_UP) + " EGP";
    }

    public int getTotalLabelId() {
        return ResourceIds.total_cost;
    }

    /**
     * Sums the prices. A null or empty list gives 0.0.
     */
    public double getTotal() {
        double total = 0.0;
        if (items == null || items.isEmpty()) {
            return total;
        }
        for (CartItem item : items) {
            total += item.getPrice();
        }
        return total;
    }
}
