/*
 * Draws a ring stroked with a vertical two-color gradient. The constructor reads both colors and
 * the stroke width from the gradient styleable. onMeasure fixes the view size into mWidth and
 * mHeight. onDraw then rebuilds the paint and the oval from those fields and draws a full
 * 360-degree arc, so a new measured size shows on the next frame.
 */
package cn.branonex.wzsearch.ui.tab_forum.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import cn.branonex.drivingtest.R;

import com.dratetia.support.clutils.utils.DipUtils;

public class GradientCircleView extends View {

    private Paint mPaint = new Paint();
    private RectF rectBlackBg;
    private float width;
    private int mHeight;
    private int mWidth;
    private int[] section_colors;

    public GradientCircleView(Context context) {
        this(context, null);
    }

    public GradientCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index; unset colors fall back to black and an unset width falls
        // back to 3 dp.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gradient, defStyleAttr, 0);
        section_colors = new int[2];
        section_colors[0] = typedArray.getColor(2, Color.BLACK);
        section_colors[1] = typedArray.getColor(1, Color.BLACK);

        width = typedArray.getDimension(3, DipUtils.dip2px(3));

        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initPaint();
        // With useCenter false, only the outline stroke is drawn and no wedge is filled.
        canvas.drawArc(rectBlackBg, 0, 360, false, mPaint);
    }

    private void initPaint() {
        mPaint.setAntiAlias(true);
        //设置画笔宽度
        mPaint.setStrokeWidth(width);
        //设置填充风格
        mPaint.setStyle(Paint.Style.STROKE);
        //设置圆弧样式
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mPaint.setColor(Color.BLACK);
        // Insetting by half the stroke keeps the stroke inside the view: a 6 px stroke in a 100 by
        // 40 view gives an oval from (3, 3) to (97, 37).
        rectBlackBg = new RectF(width / 2, width / 2, mWidth - width / 2, mHeight - width / 2);

        //渐变
        LinearGradient gradient = new LinearGradient(0, 0, 0, mHeight, section_colors, null, Shader.TileMode.MIRROR);
        mPaint.setShader(gradient);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // An UNSPECIFIED width gives 0, so the view only gets a width when the parent offers a
        // size.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)
            mWidth = widthSize;
        else
            mWidth = 0;

        // Height is 15 dp unless the parent demands an exact height.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED)
            mHeight = DipUtils.dip2px(15);
        else
            mHeight = heightSize;

        setMeasuredDimension(mWidth, mHeight);
    }
}
