/*
 * Re-exports layout IDs of the generated R class under the same names. Four are dialog layouts:
 * the chooser list, its item, the custom dialog and a testing variant of it. The other seven are
 * fragment layouts: confirmation, cost, customer data, payment, receipt, card saving and shipping.
 */
package zaltevex.sdk.resources;

import sdk.payment.plugin.core.R;

/**
 * The SDK's layouts, by the names of the generated R class.
 */
public final class LayoutRes {
    public static final int chooser_list_dialog_layout = R.layout.chooser_list_dialog_layout;
    public static final int chooser_list_item = R.layout.chooser_list_item;
    public static final int custom_dialog_layout = R.layout.custom_dialog_layout;
    public static final int custom_dialog_layout_for_testing = R.layout.custom_dialog_layout_for_testing;
    public static final int fragment_confirmation = R.layout.fragment_confirmation;
    public static final int fragment_cost = R.layout.fragment_cost;
    public static final int fragment_customer_data = R.layout.fragment_customer_data;
    public static final int fragment_payment = R.layout.fragment_payment;
    public static final int fragment_receipt = R.layout.fragment_receipt;
    public static final int fragment_saving_card = R.layout.fragment_saving_card;
    public static final int fragment_shipping = R.layout.fragment_shipping;
}
