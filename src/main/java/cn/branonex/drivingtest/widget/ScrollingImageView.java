/*
 * Tiles a drawable across the view at the view's height and shifts it left each frame to make an
 * endless scroll. The frame loop lives in onDraw: while the flag is set, each draw advances the
 * offset and requests the next animation frame. startScrolling only starts the first frame, and
 * stopScrolling just clears the flag so the next draw does not post another.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向循环滚动的背景图（如城市剪影）：startScrolling开始，stopScrolling停止。
 */
public class ScrollingImageView extends View {

    private static final float SPEED_DP_PER_FRAME = 1f;

    private Drawable drawable;
    private float offset = 0;
    private boolean scrolling = false;

    public ScrollingImageView(Context context) {
        this(context, null);
    }

    public ScrollingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // android:src is read straight from the XML attributes. Without it, onDraw draws
            // nothing.
            int resId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
            if (resId != 0) {
                drawable = context.getResources().getDrawable(resId);
            }
        }
    }

    public void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            postInvalidateOnAnimation();
        }
    }

    public void stopScrolling() {
        scrolling = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (drawable == null || w == 0 || h == 0) {
            return;
        }
        // Tiles keep the drawable's aspect ratio at full view height: a 300x100 image in a 200 px
        // tall view gives 600 px tiles. Without an intrinsic width, one tile spans the whole view.
        int tileWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() * h / Math.max(1, drawable.getIntrinsicHeight()) : w;
        for (float x = -offset; x < w; x += tileWidth) {
            drawable.setBounds((int) x, 0, (int) x + tileWidth, h);
            drawable.draw(canvas);
        }
        if (scrolling) {
            // Wrapping the offset at one tile width keeps the value small. The wrap is invisible
            // because a shift of a whole tile looks the same.
            offset = (offset + SPEED_DP_PER_FRAME * getResources().getDisplayMetrics().density) % tileWidth;
            postInvalidateOnAnimation();
        }
    }
}
