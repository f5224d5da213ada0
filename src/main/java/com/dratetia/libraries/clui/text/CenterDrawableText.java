/*
 * A TextView with no behaviour of its own: each of its three constructors only hands its arguments
 * to the matching TextView constructor.
 */
package com.dratetia.libraries.clui.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CenterDrawableText extends TextView {

    public CenterDrawableText(Context context) {
        super(context);
    }

    public CenterDrawableText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterDrawableText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
