/*
 * Draws a ring near the top of the view and a dashed vertical line from the ring's bottom to the
 * view's bottom edge, both in the one colour setColor gives. The ring size is derived from the
 * view bounds on every draw.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 结果页的圆环与下方虚线，颜色由setColor决定（胜、负、平各一种）。
 */
public class CircleAndDashedLineView extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleAndDashedLineView(Context context) {
        this(context, null);
    }

    public CircleAndDashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        // Dashes and gaps are each 4dp long.
        linePaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
        setColor(Color.WHITE);
    }

    public void setColor(int color) {
        circlePaint.setColor(color);
        linePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        // A third of the shorter side, less the stroke width. For example, 90 by 300 px at density
        // 1 gives 30 - 3 = 27. A view small enough to make this zero or less draws nothing.
        float radius = Math.min(w, h) / 3 - circlePaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        // The centre sits radius plus stroke below the top, so the ring's stroke stays inside the
        // view. In the example cy is 30 and the line starts at 57.
        float cx = w / 2, cy = radius + circlePaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, circlePaint);
        canvas.drawLine(cx, cy + radius, cx, h, linePaint);
    }
}
