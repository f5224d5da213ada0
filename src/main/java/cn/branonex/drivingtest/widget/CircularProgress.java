/*
 * Draws a status ring. While loading it draws a 270-degree arc that turns by redrawing itself; on
 * success, a full ring with a tick; in any other state, a full ring with a cross. The show methods
 * only set the state and invalidate, and onDraw picks the picture from that state. One shared
 * paint has its colour reset for each case.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度：加载中画转动的圆弧；成功画对勾，失败/出错画叉。
 */
public class CircularProgress extends View {

    static final int STATE_LOADING = 0;
    static final int STATE_SUCCESS = 1;
    static final int STATE_FAILURE = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int state = STATE_LOADING;
    private float startAngle = 0;

    public CircularProgress(Context context) {
        this(context, null);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void startLoading() {
        state = STATE_LOADING;
        invalidate();
    }

    public void showSuccess() {
        state = STATE_SUCCESS;
        invalidate();
    }

    public void showFailure() {
        state = STATE_FAILURE;
        invalidate();
    }

    public void showError() {
        showFailure();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        float w = getWidth(), h = getHeight();
        // The oval is inset by the stroke width on every side, so the stroke, which is centred on
        // the oval's edge, is not clipped.
        oval.set(stroke, stroke, w - stroke, h - stroke);
        switch (state) {
            case STATE_LOADING:
                paint.setColor(Color.WHITE);
                canvas.drawArc(oval, startAngle, 270, false, paint);
                // Each frame moves the arc start 10 degrees, wrapped into 0..359, and schedules
                // another frame about 16 ms later, so one turn takes 36 frames. Only this branch
                // reschedules, so the spin stops once the state leaves loading.
                startAngle = (startAngle + 10) % 360;
                postInvalidateDelayed(16);
                break;
            case STATE_SUCCESS:
                paint.setColor(Color.parseColor("#4CAF50"));
                canvas.drawOval(oval, paint);
                // The tick's two strokes meet at 45% across and 68% down, in fractions of the view
                // size.
                canvas.drawLine(w * 0.28f, h * 0.52f, w * 0.45f, h * 0.68f, paint);
                canvas.drawLine(w * 0.45f, h * 0.68f, w * 0.72f, h * 0.36f, paint);
                break;
            default:
                paint.setColor(Color.parseColor("#F44336"));
                canvas.drawOval(oval, paint);
                canvas.drawLine(w * 0.35f, h * 0.35f, w * 0.65f, h * 0.65f, paint);
                canvas.drawLine(w * 0.65f, h * 0.35f, w * 0.35f, h * 0.65f, paint);
                break;
        }
    }
}
