package zaltevex.sdk.resources;

import sdk.payment.plugin.core.R;

/**
 * The SDK's dimensions, by the names of the generated R class.
 */
public final class DimenRes {
    /**
     * Each field is a resource id from R.dimen, not a pixel size.
     */
    public static final int horz_item_padding = R.dimen.horz_item_padding;
    public static final int margin_bottom_between_table_rows = R.dimen.margin_bottom_between_table_rows;
    public static final int margin_top_between_table_rows = R.dimen.margin_top_between_table_rows;
}
