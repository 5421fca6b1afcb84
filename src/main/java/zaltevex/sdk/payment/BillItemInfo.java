package zaltevex.sdk.payment;

import java.io.Serializable;

/**
 * One item of the host app's cart. The cart travels to the payment screen in an Intent extra, so
 * an item is Serializable.
 */
public interface BillItemInfo extends Serializable {

    /**
     * Amounts and quantities are strings; the example host passes values such as "2" and "100".
     */
    String getQuantity();

    String getWeight();

    String getProductSku();

    String[] getReservationCodes();

    String getHeight();

    String getWidth();

    String getOriginalPrice();

    String getDescription();

    String getVariantCode();

    String getPrice();

    String getEarningRuleId();
}
