/*
 * An EditText whose only addition is getOriginalText, a plain-string copy of the current text.
 */
package com.dratetia.libraries.clui.text;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText for rich text (spans, emoticons).
 */
public class RichEditText extends EditText {

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The text as typed, without its spans.
     */
    public CharSequence getOriginalText() {
        // toString drops every span, and a null text becomes an empty string rather than null.
        Editable text = getText();
        return text == null ? "" : text.toString();
    }
}
