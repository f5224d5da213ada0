/*
 * An ImageView whose height follows its measured width by a ratio set with setAspectRatio; if
 * either ratio part is 0, it measures like a plain ImageView.
 */
package cn.branonex.drivingtest.ui.bbs.message.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class DynamicScaleImageView extends ImageView {
    private int ratioWidth;
    private int ratioHeight;

    public void setAspectRatio(int w, int h) {
        this.ratioHeight = h;
        this.ratioWidth = w;
    }

    public DynamicScaleImageView(Context context) {
        super(context);
    }

    public DynamicScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        if (this.ratioHeight == 0 || this.ratioWidth == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Height follows the measured width scaled by the set aspect ratio
        float wb = (1.0f * width) / this.ratioWidth;
        // super runs first for ImageView's normal pass, and its result is then replaced. Example:
        // width 720 with ratio 16:9 gives 720 / 16 = 45, then 9 × 45 = 405, plus 1 is 406.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, Math.round(this.ratioHeight * wb) + 1);
    }
}
