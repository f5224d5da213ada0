package com.dratetia.libraries.clui.text.span;

import android.text.style.ForegroundColorSpan;

/**
 * A token inserted into rich text (an @mention, a topic ...), drawn in its own colour.
 */
public class RichTextSpan extends ForegroundColorSpan {

    public RichTextSpan(int color) {
        super(color);
    }
}
