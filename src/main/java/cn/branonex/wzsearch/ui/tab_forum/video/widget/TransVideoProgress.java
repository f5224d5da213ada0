/*
 * Draws a transcoding progress indicator. It has a thin outlined ring along the view's edges and,
 * inset by padding, a filled pie wedge that starts at 12 o'clock and sweeps clockwise by
 * progress/max of a full turn. Colours, padding, max and progress come from the CircleProgress
 * attributes; the defaults give half-transparent white, 5dp padding and a full disc (100 of 100).
 * setProgress and setMax store the value and invalidate, so onDraw repaints.
 */
package cn.branonex.wzsearch.ui.tab_forum.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.branonex.drivingtest.R;

import com.dratetia.support.clutils.utils.DipUtils;

public class TransVideoProgress extends View {

    /**
     * Stroke width in pixels; it is also the inset for both rectangles, so the centred stroke
     * stays within the view bounds.
     */
    private static final int WIDTH = 2;

    private int line_color;
    private int circle_color;
    private float padding;
    private int max;
    private int progress;

    public TransVideoProgress(Context context) {
        this(context, null);
    }

    public TransVideoProgress(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TransVideoProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress, defStyleAttr, 0);
        line_color = typedArray.getColor(R.styleable.CircleProgress_cprogress_line_color, Color.argb(127, 255, 255, 255));
        circle_color = typedArray.getColor(R.styleable.CircleProgress_cprogress_circle_color, Color.argb(127, 255, 255, 255));
        padding = typedArray.getDimension(R.styleable.CircleProgress_cprogress_padding, DipUtils.dip2px(5));
        max = typedArray.getInteger(R.styleable.CircleProgress_cprogress_max, 100);
        progress = typedArray.getInteger(R.styleable.CircleProgress_cprogress_progress, 100);

        typedArray.recycle();
    }

    /**
     * Paint and rect are reused on every draw rather than created inside onDraw.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(line_color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(WIDTH);
        rect.set(WIDTH, WIDTH, getWidth() - WIDTH, getHeight() - WIDTH);
        canvas.drawArc(rect, 0, 360, false, paint);

        paint.setColor(circle_color);
        paint.setStyle(Paint.Style.FILL);

        rect.set(padding + WIDTH, padding + WIDTH, getWidth() - padding - WIDTH, getHeight() - padding - WIDTH);
        // For example, progress 25 with max 100 gives 90 degrees, a quarter wedge from 12 to 3
        // o'clock. Values are not clamped, and a sweep of 360 or more draws the whole oval.
        float angle = progress * 360f / max;
        canvas.drawArc(rect, -90, angle, true, paint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }
}
