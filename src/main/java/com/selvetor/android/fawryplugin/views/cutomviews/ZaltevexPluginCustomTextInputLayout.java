package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The SDK's input container; it shows the field's hint and input error.
 */
public class ZaltevexPluginCustomTextInputLayout extends TextInputLayout {

    public ZaltevexPluginCustomTextInputLayout(Context context) {
        super(context);
    }

    /**
     * Needed so layouts can inflate this container from XML, with its hint and error attributes.
     */
    public ZaltevexPluginCustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
