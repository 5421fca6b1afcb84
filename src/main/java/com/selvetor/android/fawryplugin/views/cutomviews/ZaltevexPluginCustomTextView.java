/*
 * AppCompatTextView subclass with no behaviour of its own. The AttributeSet constructor lets
 * layout XML inflate it.
 */
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The SDK's text view.
 */
public class ZaltevexPluginCustomTextView extends AppCompatTextView {

    public ZaltevexPluginCustomTextView(Context context) {
        super(context);
    }

    public ZaltevexPluginCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
