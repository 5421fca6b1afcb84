package zaltevex.sdk.resources;

import sdk.payment.plugin.core.R;

/**
 * The SDK's colours, by the names of the generated R class.
 */
public final class ColorRes {
    /**
     * Holds the generated R id, so callers can use it without importing R.
     */
    public static final int dialog_background_color = R.color.dialog_background_color;
}
