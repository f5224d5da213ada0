/*
 * Draws a progress ring: a light gray full circle, a blue arc over it whose sweep follows a 0 to
 * 100 value, and a centered text label. Callers change it only through the Manager returned by
 * getMrg(). Its setters store pending values, and nothing shows until apply() clamps the percent,
 * writes percentValue and label into the view, and invalidates. onDraw then reads those two
 * fields.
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
 * 环形进度：灰色底环上按百分比画蓝色弧，中间显示百分比（设置了总数时显示“已做/总数”）。
 * 通过getMrg()设置：getMrg().setPercent(..).setCount(..).setTotal(..).apply()。
 */
public class RoundProgressBar extends View {

    /** 一次设置的参数，apply()后生效 */
    public class Manager {
        private float percent;
        private int count = -1;
        private int total = -1;

        public Manager setPercent(float percent) {
            this.percent = percent;
            return this;
        }

        public Manager setCount(int count) {
            this.count = count;
            return this;
        }

        public Manager setTotal(int total) {
            this.total = total;
            return this;
        }

        public void apply() {
            // Out-of-range input is clamped, so 120 draws a full ring and -5 draws an empty one.
            percentValue = Math.max(0f, Math.min(100f, percent));
            // For count 3 and total 10 the label is "3/10". If total is still -1 or 0, a percent
            // of 42.6 gives "43%".
            label = total > 0 && count >= 0 ? count + "/" + total : Math.round(percentValue) + "%";
            invalidate();
        }
    }

    /**
     * A single Manager is returned on every getMrg() call, so a count or total set in an earlier
     * chain stays in effect until it is overwritten.
     */
    private final Manager manager = new Manager();
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percentValue = 0f;
    private String label = "0%";

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6 * density);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public Manager getMrg() {
        return manager;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // Insetting by the full stroke width keeps the stroked ring inside a centered square. For
        // a 200x100 px view with a 12 px stroke the oval is (62,12)-(138,88).
        oval.set((getWidth() - size) / 2 + stroke, (getHeight() - size) / 2 + stroke,
                (getWidth() + size) / 2 - stroke, (getHeight() + size) / 2 - stroke);
        ringPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.parseColor("#1F8FFF"));
        // The arc starts at -90 degrees, the top, and sweeps clockwise, so 25 gives a 90 degree
        // arc.
        canvas.drawArc(oval, -90, 360 * percentValue / 100f, false, ringPaint);
        // ascent is negative, so subtracting half of descent plus ascent puts the middle of the
        // text on the view's center line.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(label, getWidth() / 2f, y, textPaint);
    }
}
