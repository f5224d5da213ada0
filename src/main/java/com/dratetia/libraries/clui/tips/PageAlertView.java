/*
 * A vertical, centred stack of an image over a line of text that starts hidden. show fills both
 * and makes the view visible; hide sets it to GONE so it takes no space.
 */
package com.dratetia.libraries.clui.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.libraries.clui.R;

/**
 * A page-filling notice (no content, network error ...): a picture over a line of text.
 */
public class PageAlertView extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;

    public PageAlertView(Context context) {
        this(context, null);
    }

    public PageAlertView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // The text uses the tab strip's normal colour resource.
        textView.setTextColor(getResources().getColor(R.color.clui_tab_normal));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Hidden from the start, so a page shows nothing here until show is called.
        setVisibility(GONE);
    }

    /**
     * imageRes is a drawable resource id; it replaces any earlier image.
     */
    public void show(String text, int imageRes) {
        textView.setText(text);
        imageView.setImageResource(imageRes);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
