package zaltevex.sdk.resources;

import sdk.payment.plugin.core.R;

/**
 * The SDK's styles, by the names of the generated R class.
 */
public final class StyleRes {
    /**
     * A resource id for a dialog theme, not a style object.
     */
    public static final int ChooserDialogTheme = R.style.ChooserDialogTheme;
}
