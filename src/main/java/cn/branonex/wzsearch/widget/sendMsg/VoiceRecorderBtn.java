/*
 * Shows a level as the fill of one of two clip layers in a layer-list background; once the level
 * reaches 50, the fill moves to the second layer.
 */
package cn.branonex.wzsearch.widget.sendMsg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class VoiceRecorderBtn extends TextView {


    LayerDrawable layoutDrawable;

    private ClipDrawable firstDrawable;

    private ClipDrawable secondDrawable;

    private ClipDrawable clipDrawable;

    public float MAX_SCALE = 10000f;

    private Drawable drawable;

    private Drawable background;

    private int max = 60;

    public VoiceRecorderBtn(Context context) {
        super(context);
        init();
    }

    public VoiceRecorderBtn(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * updateDrawableBounds and reset require a LayerDrawable background with ClipDrawables at
     * indices 1 and 2; otherwise these fields stay null and those calls throw.
     */
    private void init() {
        drawable = getBackground();
        if (drawable instanceof LayerDrawable) {
            layoutDrawable = (LayerDrawable) drawable;
            background = layoutDrawable.getDrawable(0);
            secondDrawable = (ClipDrawable) layoutDrawable.getDrawable(1);
            firstDrawable = (ClipDrawable) layoutDrawable.getDrawable(2);

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {


        super.onDraw(canvas);
    }

    public void updateDrawableBounds(int load) {
        // Maps the level onto the ClipDrawable range 0..10000 with max 60 and rounding; load 30
        // gives 5000, load 50 gives 8333, and load 60 gives 10000.
        int newScreenTest = (int) (MAX_SCALE / max * load + 0.5);

        // Only one layer shows at a time, so the other is set to level 0.
        if (load >= 50) {
            firstDrawable.setLevel(0);
            secondDrawable.setLevel(newScreenTest);
        }else {
            firstDrawable.setLevel(newScreenTest);
            secondDrawable.setLevel(0);
        }

        invalidate();
    }

    /**
     * Hides both fills, leaving only the base layer.
     */
    public void reset() {
        firstDrawable.setLevel(0);
        secondDrawable.setLevel(0);
        invalidate();
    }
}
