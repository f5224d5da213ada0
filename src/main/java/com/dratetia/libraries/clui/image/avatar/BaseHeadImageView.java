/*
 * Stacks two full-size children: a RoundedImageView showing the picture, oval by default, and
 * above it a plain View whose background is a ring, hidden until asked for. The frame is a
 * separate view, so reshaping the picture with setOval or setCorner does not reshape the ring.
 */
package com.dratetia.libraries.clui.image.avatar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dratetia.libraries.clui.image.roundimg.RoundedImageView;

/**
 * An avatar: a round image, with a frame drawn over it when showFrame is on.
 */
public class BaseHeadImageView extends FrameLayout {

    protected RoundedImageView headView;
    protected View frameView;
    protected boolean showFrame;

    public BaseHeadImageView(Context context) {
        this(context, null);
    }

    public BaseHeadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseHeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headView = new RoundedImageView(context);
        headView.setOval(true);
        addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        // Stroke of 2dp in pixels, but at least 1 so it never vanishes. At density 0.4 the product
        // truncates to 0 and is raised to 1.
        ring.setStroke(Math.max(1, (int) (2 * context.getResources().getDisplayMetrics().density)), 0xFFFFFFFF);
        frameView = new View(context);
        frameView.setBackgroundDrawable(ring);
        frameView.setVisibility(GONE);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOval(boolean oval) {
        headView.setOval(oval);
    }

    /**
     * Shows or hides the frame without writing the showFrame field, which keeps whatever
     * setShowFrame last stored.
     */
    public void setHeadImageResource(int res, boolean showFrame) {
        headView.setImageResource(res);
        frameView.setVisibility(showFrame ? VISIBLE : GONE);
    }

    /**
     * Round corners of the given radius instead of an oval.
     */
    public void setCorner(float corner) {
        // Oval is cleared first because RoundedImageView ignores the radius while oval is set.
        headView.setOval(false);
        headView.setCornerRadius(corner);
    }

    public void setShowFrame(boolean showFrame) {
        this.showFrame = showFrame;
        frameView.setVisibility(showFrame ? VISIBLE : GONE);
    }
}
