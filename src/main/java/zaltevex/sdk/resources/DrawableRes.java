/*
 * Re-exports drawable IDs of the generated R class under the same names, so callers need not
 * import it. Steps 1 to 4 each have a plain drawable and a "_selected" variant, and the remaining
 * three are single images.
 */
package zaltevex.sdk.resources;

import sdk.payment.plugin.core.R;

/**
 * The SDK's drawables, by the names of the generated R class.
 */
public final class DrawableRes {
    public static final int atfawry = R.drawable.atfawry;
    public static final int payatdelivery = R.drawable.payatdelivery;
    public static final int step1 = R.drawable.step1;
    public static final int step1_selected = R.drawable.step1_selected;
    public static final int step2 = R.drawable.step2;
    public static final int step2_selected = R.drawable.step2_selected;
    public static final int step3 = R.drawable.step3;
    public static final int step3_selected = R.drawable.step3_selected;
    public static final int step4 = R.drawable.step4;
    public static final int step4_selected = R.drawable.step4_selected;
    public static final int visa = R.drawable.visa;
}
