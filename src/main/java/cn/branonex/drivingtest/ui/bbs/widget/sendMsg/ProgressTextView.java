/*
 * Shows text over a background whose layers act as a two-colour progress bar. The constructors
 * pick the layers out of the background once. setProgress then turns a value on a 0 to 60 scale
 * into a ClipDrawable level and puts it on one of the two clip layers. reset empties both layers.
 */
package cn.branonex.drivingtest.ui.bbs.widget.sendMsg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带进度的textview
 */
public class ProgressTextView extends TextView {

    /**
     * This is the input value that fills the bar: setProgress divides maxValue by it, so an input
     * of 60 gives level 10000.
     */
    private int scale = 60;

    private Drawable backgroundDrawable;

    private Drawable trackDrawable;

    private ClipDrawable progressClip;

    private ClipDrawable secondaryClip;

    LayerDrawable layerDrawable;

    public float maxValue = 10000;

    private ClipDrawable thirdClip;


    public ProgressTextView(Context context) {
        super(context);
        initDrawables();
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables();
    }


    /**
     * The layers are read only once, at construction. The background has to be a LayerDrawable
     * with ClipDrawables at indices 1 and 2, because setProgress and reset depend on the clip
     * fields filled here.
     */
    private void initDrawables() {
        backgroundDrawable = getBackground();
        if (backgroundDrawable instanceof LayerDrawable) {
            layerDrawable = (LayerDrawable) backgroundDrawable;
            trackDrawable = layerDrawable.getDrawable(0);
            progressClip = (ClipDrawable) layerDrawable.getDrawable(1);
            secondaryClip = (ClipDrawable) layerDrawable.getDrawable(2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * At 50 and above the secondary layer is cleared and the primary layer takes the level. Below
     * 50 the primary layer is cleared and the secondary layer takes the level.
     */
    public void setProgress(int hotspotX) {
        // Scales and rounds half up. An input of 30 gives 10000 / 60 * 30 + 0.5 = 5000.5, which
        // the cast truncates to 5000; an input of 50 gives 8333.
        int origin = (int) (maxValue / scale *hotspotX + 0.5);
        if(hotspotX >= 50) {
            secondaryClip.setLevel(0);
            progressClip.setLevel(origin);
        } else {
            secondaryClip.setLevel(origin);
            progressClip.setLevel(0);
        }

        invalidate();
    }

    public void reset() {
        secondaryClip.setLevel(0);
        progressClip.setLevel(0);
        invalidate();
    }

}
