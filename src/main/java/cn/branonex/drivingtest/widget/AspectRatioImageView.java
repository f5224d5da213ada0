/*
 * Sets adjustViewBounds and FIT_CENTER in the constructor that the others chain to, so a
 * wrap_content side takes the drawable's ratio and the whole image is scaled and centred.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that keeps the picture's aspect ratio: its bounds follow the drawable.
 */
public class AspectRatioImageView extends ImageView {

    public AspectRatioImageView(Context context) {
        this(context, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
