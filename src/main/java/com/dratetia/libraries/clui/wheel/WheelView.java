/*
 * A vertical wheel view that adds no behaviour of its own; each of its three constructors passes
 * its arguments straight to AbstractWheel.
 */
package com.dratetia.libraries.clui.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The vertical wheel.
 */
public class WheelView extends AbstractWheel {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
