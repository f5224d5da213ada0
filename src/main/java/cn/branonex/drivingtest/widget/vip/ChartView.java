/*
 * Draws a score chart that grows wider with more points. From top to bottom it shows a row of
 * score labels, then a tinted band holding a gradient-filled polyline with vertical guide lines
 * and dots, then a row of date labels. setData copies scores and labels into the lists the drawing
 * reads. It then asks for a new measure, because the view's width depends on how many points there
 * are. After that it either redraws at once or runs a one-second animator whose frames scale every
 * score from zero to its target through setYValues. onMeasure and onDraw share the same
 * column-width rule, and detaching stops the animator and empties all three lists.
 */
package cn.branonex.drivingtest.widget.vip;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.support.annotation.RequiresApi;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import cn.branonex.drivingtest.utils.DensityUtils;

import java.util.ArrayList;

/**
 * VIP中心，折线图
 */
public class ChartView extends View {

    /**
     * Shared paint for the polyline, guide lines and dots. onDraw changes its width and style as
     * it goes, so every draw resets colour, style and antialiasing first.
     */
    private Paint paint;
    private int topPadding;
    private int bottomPadding;
    private int chartHeight;
    /**
     * Full font height of a date label, truncated to whole pixels. It sets the height of the date
     * row.
     */
    private float xLabelHeight;
    /**
     * Width of a sample date string. Every date label is centred using this fixed width rather
     * than its own measured width.
     */
    private float xLabelWidth;
    private float yLabelHeight;
    /**
     * Width of a sample score string, used the same way to centre every score label.
     */
    private float yLabelWidth;
    private float columnWidth;
    private int dotRadius;
    private int gridLineWidth;
    private int lineWidth;
    /**
     * Score that maps to the top of the band. A score of 0 maps to the band's bottom.
     */
    private int maxValue = 100;
    private int labelTextSize = 10;
    private int selected = 0;
    /**
     * Screen width read once in init. onDraw derives the minimum column width from it.
     */
    private int screenWidth = 0;
    private ArrayList<String> labels = new ArrayList<>();
    /**
     * Scores actually drawn. During an animation each frame overwrites them with scaled copies of
     * targetValues.
     */
    private ArrayList<Integer> values = new ArrayList<>();
    /**
     * Unscaled scores from the last setData. Each animation frame scales from these.
     */
    private ArrayList<Integer> targetValues = new ArrayList<>();

    private ValueAnimator animator;

    public ChartView(Context context) {
        super(context);
        init(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = 21)
    public ChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        dotRadius = DensityUtils.dipToPx(context, 4.0f);
        gridLineWidth = DensityUtils.dipToPx(context, 0.5f);
        lineWidth = DensityUtils.dipToPx(context, 2.0f);
        topPadding = DensityUtils.dipToPx(context, 7.0f);
        bottomPadding = DensityUtils.dipToPx(context, 3.0f);
        chartHeight = DensityUtils.dipToPx(context, 126.0f);
        labelTextSize = DensityUtils.dipToPx(context, 10);
        screenWidth = DensityUtils.getScreenWidth(getContext());

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(labelTextSize);
        yLabelWidth = textPaint.measureText("28分");
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Height from the top to the bottom of the font metrics. The score row uses it as its
        // height and as its text baseline.
        yLabelHeight = (int) (fontMetrics.bottom - fontMetrics.top);

        TextPaint textPaint2 = new TextPaint();
        textPaint2.setTextSize(labelTextSize);
        xLabelWidth = textPaint2.measureText("01/17");
        Paint.FontMetrics fontMetrics2 = textPaint2.getFontMetrics();
        xLabelHeight = (int) (fontMetrics2.bottom - fontMetrics2.top);
        animator = new ValueAnimator();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int screenWidth = DensityUtils.getScreenWidth(getContext());
        int width;
        int height;

        // Stacks score row, top padding, band, date row and bottom padding, the same vertical
        // layout onDraw uses.
        height = (int) (yLabelHeight + topPadding + chartHeight + xLabelHeight + bottomPadding);

        // The minimum width per point is 10/64 of the screen. For a 1080 px screen that is 168.75
        // px, so six points (1012.5 px) keep the view at screen width, while seven (1181.25 px)
        // make it 1181 px wide.
        float renderWidth = (screenWidth * 1.0f * 10) / 64;

        if (values != null && values.size() > 0) {
            int valueSize = values.size();
            float totalWidth = renderWidth * valueSize;
            if (totalWidth > screenWidth) {
                width = (int) totalWidth;
            } else {
                width = screenWidth;
            }
        } else {
            width = screenWidth;
        }


        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Reset to the minimum on every draw, because the step below may have widened it on an
        // earlier draw with fewer points.
        this.columnWidth = (screenWidth * 1.0f * 10) / 64;

        int actualWidth = DensityUtils.getScreenWidth(getContext());
        paint.setColor(Color.parseColor("#e3bb67"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        if (values != null && values.size() > 0) {

            int values_size = values.size();
            // Spreads points evenly across the screen when they fit. On 1080 px with 4 values, cw
            // is 270, which beats the 168.75 minimum, so points sit at 135, 405, 675 and 945. With
            // 8 values cw is 135, so the minimum wins and the chart runs past the screen, as
            // onMeasure allowed.
            float cw = actualWidth * 1.0f / values_size;


            if (values_size == 1) {
                // A single value uses half the screen, so columnWidth equals the screen centre,
                // where its label, guide line and dot all go.
                cw = actualWidth * 1.0f / 2;
            }

            if (cw > columnWidth) {
                columnWidth = cw;
            }

            // 绘制文本
            Paint scoreLabelPaint = new Paint();
            scoreLabelPaint.setAntiAlias(true);
            scoreLabelPaint.setTextSize(labelTextSize);
            scoreLabelPaint.setColor(Color.parseColor("#999999"));

            if (values_size == 1) {
                canvas.drawText(String.valueOf(values.get(0)) + "分", columnWidth - (yLabelWidth * 1.0f / 2.0f), yLabelHeight, scoreLabelPaint);
            } else {
                for (int i = 0; i < values_size; i++) {
                    canvas.drawText(String.valueOf(values.get(i)) + "分", (columnWidth * 1.0f / 2.0f) + (columnWidth * i) - (yLabelWidth * 1.0f / 2.0f), yLabelHeight, scoreLabelPaint);
                }
            }

            // 绘制背景块
            Paint rectPaint = new Paint();
            rectPaint.setColor(Color.parseColor("#fcf8f0"));
            rectPaint.setStyle(Paint.Style.FILL);

            scoreLabelPaint.setAntiAlias(true);
            // The band spans the full measured width, which exceeds the screen when there are many
            // points.
            canvas.drawRect(0, yLabelHeight + topPadding, getWidth(), yLabelHeight + topPadding + chartHeight, rectPaint);
            // 绘制折线
            if (values_size > 1) {

                paint.setStrokeWidth(lineWidth);
                // Maps a score into the band by inverting it. If chartHeight were 126 px and
                // maxValue 100, a score of 75 would land 31.5 px below the band's top.
                float startY = chartHeight - (values.get(0) * 1.0f / maxValue) * chartHeight + topPadding + yLabelHeight;
                // 折线路径
                Path path = new Path();
                path.moveTo((columnWidth * 1.0f / 2.0f), startY);

                // 折线下方的填充区域
                Path fillPath = new Path();
                // The first lineTo in the loop repeats this point, which adds no visible segment.
                fillPath.moveTo((columnWidth * 1.0f / 2.0f), startY);
                for (int i = 0; i < values_size; i++) {
                    path.lineTo((columnWidth * 1.0f / 2.0f) + (i * columnWidth), chartHeight - (values.get(i) * 1.0f * chartHeight / maxValue) + topPadding + yLabelHeight);
                    fillPath.lineTo((columnWidth * 1.0f / 2.0f) + (i * columnWidth), chartHeight - (values.get(i) * 1.0f * chartHeight / maxValue) + topPadding + yLabelHeight);
                }

                // Drops from the last point to the band bottom, then runs back along the bottom to
                // the first point's x. Filling closes the shape, giving the area under the line.
                fillPath.lineTo((columnWidth * 1.0f / 2.0f) + ((values_size - 1) * columnWidth), chartHeight + topPadding + yLabelHeight);
                fillPath.lineTo((columnWidth * 1.0f / 2.0f), chartHeight + topPadding + yLabelHeight);

                Paint linearPaint = new Paint();
                linearPaint.setAntiAlias(true);  //设置画笔的抗锯齿效果
                // Vertical gradient from the view top down to the band bottom, clamped beyond that
                // range.
                LinearGradient lg = new LinearGradient(0, 0, 0, chartHeight + topPadding + yLabelHeight, Color.parseColor("#f0daad"), Color.parseColor("#fcf8f0"), Shader.TileMode.CLAMP);
                linearPaint.setShader(lg);
                // The fill is painted first so the polyline lies over its top edge.
                canvas.drawPath(fillPath, linearPaint);

                canvas.drawPath(path, paint);

            }

            // Thin guide lines are drawn after the fill so they stay visible over it.
            paint.setStrokeWidth(gridLineWidth);
            // 绘制分割线
            if (values.size() == 1) {
                canvas.drawLine(actualWidth * 1.0f / 2, topPadding + yLabelHeight, actualWidth * 1.0f / 2, topPadding + chartHeight * 1.0f + yLabelHeight, paint);
            } else {
                for (int i = 0; i < values_size; i++) {
                    canvas.drawLine((columnWidth * 1.0f / 2) + (columnWidth * i), topPadding + yLabelHeight, (columnWidth * 1.0f / 2) + (columnWidth * i), topPadding + chartHeight * 1.0f + yLabelHeight, paint);
                }
            }

            // 绘制圆
            if (values_size == 1) {
                // Switching the shared paint to FILL here is why onDraw resets the style to STROKE
                // at its start.
                paint.setStyle(Paint.Style.FILL);
                // Here cw equals half the screen, the same x as the single guide line.
                canvas.drawCircle(cw, chartHeight - (values.get(0) * 1.0f * chartHeight / maxValue) + topPadding + yLabelHeight, dotRadius, paint);
            } else {
                for (int i = 0; i < values_size; i++) {
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle((columnWidth * 1.0f / 2.0f) + (i * columnWidth), chartHeight - (values.get(i) * 1.0f * chartHeight / maxValue) + topPadding + yLabelHeight, dotRadius, paint);
                }
            }

            // 绘制日期文本
            if (values_size == 1) {
                // The date baseline lands at the view's full measured height.
                canvas.drawText(labels.get(0), (columnWidth) - (xLabelWidth * 1.0f / 2.0f), xLabelHeight + yLabelHeight + topPadding + chartHeight + bottomPadding, scoreLabelPaint);
            } else {
                for (int i = 0; i < values_size; i++) {
                    canvas.drawText(labels.get(i), (columnWidth * 1.0f / 2.0f) + (i * columnWidth) - (xLabelWidth * 1.0f / 2.0f), xLabelHeight + yLabelHeight + topPadding + chartHeight + bottomPadding, scoreLabelPaint);
                }
            }
        }
    }

    /**
     * TODO 设置选中
     */
    public void setSelectedIndex(int pos) {

    }

    /**
     * 设置分数和对应的标签，两者数量须一致
     */
    public void setData(ArrayList<Integer> scores, ArrayList<String> final_labels, boolean playAnim) {
        // Null or mismatched lists are ignored without notice, leaving the previous data on
        // screen.
        if (scores == null || final_labels == null) {
            return;
        }

        if (scores.size() != final_labels.size()) {
            return;
        }

        values.clear();
        values.addAll(scores);
        labels.clear();
        labels.addAll(final_labels);
        targetValues.clear();
        targetValues.addAll(scores);

        if (!playAnim) {
            // requestLayout is needed because the measured width depends on the point count.
            requestLayout();
            invalidate();
        } else {
            requestLayout();
            // values holds the full scores until the first animation frame rescales them.
            startAnimation();
        }
    }

    /**
     * Animator Value Set
     */
    private void setYValues(float value) {
        // Scales each target by the animated fraction and truncates, so a target of 85 at fraction
        // 0.5 draws as 42. The checks skip frames where the lists are empty or differ in size.
        if (targetValues != null && targetValues.size() > 0 && values != null && values.size() > 0 && values.size() == targetValues.size()) {
            for (int i = 0; i < targetValues.size(); i++) {
                values.set(i, (int) (targetValues.get(i) * value));
            }
        }
    }

    /**
     * 开启动画
     */
    private void startAnimation() {

        // A call during a running animation does not restart it. The running animator keeps
        // scaling from targetValues, which setData has already replaced.
        if (isAnimating()) {
            return;
        }

        animator.setDuration(1000);
        animator.setFloatValues(0f, 1f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setYValues(value);
                invalidate();
            }
        });

        animator.start();
    }

    /**
     * 判断是否正在动画
     */
    private boolean isAnimating() {
        return animator == null ? false : animator.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {

        if (animator != null && isAnimating()) {
            animator.cancel();
        }

        // Because the lists are cleared here, a reattached view draws nothing until setData is
        // called again.
        if (labels != null && labels.size() > 0) {
            labels.clear();
        }

        if (values != null && values.size() > 0) {
            values.clear();
        }

        if (targetValues != null && targetValues.size() > 0) {
            targetValues.clear();
        }

        super.onDetachedFromWindow();
    }
}
