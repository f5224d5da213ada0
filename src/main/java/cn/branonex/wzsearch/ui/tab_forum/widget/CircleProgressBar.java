/*
 * Draws a circular progress ring. The first pass is a full 360° background circle in the divider
 * color with a 2 dp stroke. On top of it goes a clockwise arc from the 12 o'clock position in
 * progressColor with a 3 dp stroke, sweeping progress / max of the circle. Initial color, progress
 * and max come from the TextProgressBar styled attributes, and each setter stores its value and
 * calls invalidate() to redraw.
 */
package cn.branonex.wzsearch.ui.tab_forum.widget;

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

public class CircleProgressBar extends View {
    private Paint progressPaint;//笔  
    private RectF progressRect = new RectF();//用于定义的圆弧的形状和大小的界限  
    private int progressColor;
    /**
     * tDp is the 3 dp arc stroke and also the inset of the bounding rect; nDp is the 2 dp stroke
     * of the background ring.
     */
    private float tDp;
    private float nDp;

    private int max;
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Read by index: 0 is the color, default white; 1 is the progress, default 0; 2 is the
        // max, default 100.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextProgressBar, defStyle, 0);

        progressColor = array.getColor(0, Color.WHITE);
        progress = array.getInteger(1, 0);
        max = array.getInteger(2, 100);

        array.recycle();

        initText();
    }

    /**
     * Not clamped; the value goes straight into the sweep angle, so values above max draw past a
     * full circle.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制圆圈，进度条背景   
        progressRect.left = tDp / 2 + 0;
        // The oval is inset by half the stroke width so a stroke centred on its edge stays inside
        // the view bounds.
        progressRect.top = tDp / 2 + 0;
        progressRect.right = getMeasuredWidth() - tDp / 2;
        progressRect.bottom = getMeasuredHeight() - tDp / 2;

        progressPaint.setColor(getResources().getColor(R.color.divider));
        progressPaint.setStrokeWidth(nDp);
        // A start angle of -90 is the top of the circle; positive sweeps run clockwise.
        canvas.drawArc(progressRect, -90, 360, false, progressPaint);

        progressRect.left = tDp / 2 + 0;
        progressRect.top = tDp / 2 + 0;
        progressRect.right = getMeasuredWidth() - tDp / 2;
        progressRect.bottom = getMeasuredHeight() - tDp / 2;

        progressPaint.setColor(this.progressColor);
        progressPaint.setStrokeWidth(tDp);
        // Example: progress 25 with max 100 gives 25 × 360 / 100 = 90°, a quarter ring ending at 3
        // o'clock.
        float p = ((float) progress * 360) / max;
        canvas.drawArc(progressRect, -90, p, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initText() {
        tDp = DipUtils.dip2px(3);
        nDp = DipUtils.dip2px(2);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);// 设置画笔为抗锯齿  
        // Square caps make the arc ends flat.
        progressPaint.setStrokeCap(Paint.Cap.SQUARE);// 线帽  
        progressPaint.setStyle(Paint.Style.STROKE);// 空心效果   
        progressPaint.setStrokeWidth(tDp);//画笔宽度  
    }
}
