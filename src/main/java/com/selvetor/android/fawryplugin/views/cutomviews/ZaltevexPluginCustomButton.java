/*
 * AppCompatButton subclass with no behaviour of its own. The AttributeSet constructor lets layout
 * XML inflate it.
 */
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The SDK's button.
 */
public class ZaltevexPluginCustomButton extends AppCompatButton {

    public ZaltevexPluginCustomButton(Context context) {
        super(context);
    }

    public ZaltevexPluginCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
