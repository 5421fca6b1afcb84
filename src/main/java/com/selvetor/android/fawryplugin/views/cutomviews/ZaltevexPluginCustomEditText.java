/*
 * TextInputEditText subclass adding no behaviour. The one-argument constructor serves code, and
 * the AttributeSet one serves inflation from layout XML.
 */
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The SDK's input field, inside a ZaltevexPluginCustomTextInputLayout.
 */
public class ZaltevexPluginCustomEditText extends TextInputEditText {

    public ZaltevexPluginCustomEditText(Context context) {
        super(context);
    }

    public ZaltevexPluginCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
