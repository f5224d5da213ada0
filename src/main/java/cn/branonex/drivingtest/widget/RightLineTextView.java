/*
 * Draws the normal text, then strokes one straight line in a fixed colour over it, running from
 * near the top-left to the right edge near the bottom.
 */
package cn.branonex.drivingtest.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.baidu.wallet.core.utils.DisplayUtils;

public class RightLineTextView extends TextView {

    public RightLineTextView(Context context) {
        super(context);
    }

    public RightLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RightLineTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Invalidating after each text change redraws the line along with the new text.
        super.setText(text, type);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super draws the text first, so the line is painted on top of it.
        super.onDraw(canvas);
        // Paint and Path are rebuilt on every draw; the stroke width is dip2px of 1.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtils.dip2px(getContext(),1));
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#e3bb67"));
        int w= getWidth();
        int h= getHeight();
        Path path = new Path();
        // The line follows the current size. For example, on a 300 by 60 view where dip2px gives 4
        // and 10, it runs from (4, 10) to (300, 50).
        path.moveTo(DisplayUtils.dip2px(getContext(),2),DisplayUtils.dip2px(getContext(),5));
        path.lineTo(w,h-DisplayUtils.dip2px(getContext(),5));
        canvas.drawPath(path,paint);
    }
}
