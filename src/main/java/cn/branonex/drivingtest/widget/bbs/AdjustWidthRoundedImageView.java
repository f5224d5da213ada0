/*
 * A rounded image view that is always measured as a square whose side is the width it is offered.
 */
package cn.branonex.drivingtest.widget.bbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dratetia.libraries.clui.image.roundimg.RoundedImageView;

public class AdjustWidthRoundedImageView extends RoundedImageView {
    public AdjustWidthRoundedImageView(Context context) {
        super(context);
    }

    public AdjustWidthRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustWidthRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is read before super.onMeasure, so the offered width, not the image's measured
        // width, fixes both sides: a 240px spec gives 240x240 whatever the drawable is.
        int chidWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(chidWidth, chidWidth);
    }
}
