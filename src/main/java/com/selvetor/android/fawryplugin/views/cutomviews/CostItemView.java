package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;

/**
 * One line of the cost table: the cost's name above its formatted amount; the cart total is bold.
 */
public class CostItemView extends LinearLayout {

    /**
     * formatted is shown as given; value is not read here. isCart makes only the amount bold.
     */
    public CostItemView(Context context, String name, String formatted, double value, boolean isCart) {
        super(context);
        // Vertical, so the name sits above the amount.
        setOrientation(VERTICAL);
        ZaltevexPluginCustomTextView nameView = new ZaltevexPluginCustomTextView(context);
        nameView.setText(name);
        ZaltevexPluginCustomTextView amountView = new ZaltevexPluginCustomTextView(context);
        amountView.setText(formatted);
        if (isCart) {
            amountView.setTypeface(null, Typeface.BOLD);
        }
        addView(nameView);
        addView(amountView);
    }
}
