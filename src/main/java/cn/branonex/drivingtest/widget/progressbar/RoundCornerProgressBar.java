/*
 * Draws the filled part of a rounded progress bar. The base class supplies the layout hook and
 * calls drawProgress, which gives the passed LinearLayout a rounded GradientDrawable background
 * and sets its width in proportion to progress over max. The attribute, init and draw hooks do
 * nothing here.
 */
package cn.branonex.drivingtest.widget.progressbar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.progressbar.common.BaseRoundCornerProgressBar;

public class RoundCornerProgressBar extends BaseRoundCornerProgressBar {


    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.layout_round_corner_progress_bar;
    }

    @Override
    protected void obtainAttributes(Context context, AttributeSet attrs) {

    }

    @Override
    protected void drawProgress(LinearLayout linearLayout, float max, float progress, float maxPostionPix, int cornerRadius, int strokeWidth, int strokeColor, boolean isAdd) {
        GradientDrawable gd = createGradientDrawable(strokeColor);
        // Shrinks the radius by half the stroke using integer division, e.g. radius 10 and stroke
        // 5 give 10 - 2 = 8.
        cornerRadius = cornerRadius - strokeWidth / 2;
        gd.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        // setBackground exists only from API 16, so older versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            linearLayout. setBackground(gd);
        } else {
            linearLayout.setBackgroundDrawable(gd);
        }
        // Dividing by max/progress scales the inner width: maxPostionPix 210, stroke 5, max 100
        // and progress 25 give 200 / 4 = 50 px. Progress 0 makes the float divisor infinite, so
        // the width becomes 0.
        int width = (int) ((maxPostionPix - strokeWidth * 2) / (max / progress));
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        params.width = width;
        linearLayout.setLayoutParams(params);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onViewDraw() {

    }

}
