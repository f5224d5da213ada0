/*
 * Draws a bar chart onto a view of fixed size: one bar per label, a horizontal grid line per
 * level, each label under its bar and each value above it. The constructors store the size and
 * data through setData before initPaints, because initPaints divides the width by the label count
 * to lay out equal bar slots. onDraw sets baseY and stepHeight first, and valueToY then reads them
 * to place each bar top.
 */
package cn.branonex.baojia.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import cn.branonex.baojia.R;

import com.dratetia.support.clutils.utils.DipUtils;

public class BarChartView extends View {

    private String[] labels;
    private int[] levels;
    private float[] values;
    private int backgroundColor;


    private Context context;

    Paint labelPaint;
    Paint gridPaint;
    Paint valuePaint;
    Paint barPaint;
    private int width;
    private int height;

    private int barWidth;
    private int barAreaWidth;
    private int barStartX;
    private int baseY;
    private int stepHeight;

    public BarChartView(Context context,String[] labels, int[] levels, float[] values,int backgroundColor,int width,int height) {
        super(context);
        this.context = context;
        this.width = width;
        this.height = height;
        setData(labels,levels,values,backgroundColor);
        initPaints();
    }

    public BarChartView(Context context, AttributeSet attrs ,String[] labels, int[] levels, float[] values,int backgroundColor,int width,int height) {
        super(context, attrs);
        this.context = context;
        this.width = width;
        this.height = height;
        setData(labels,levels,values,backgroundColor);
        initPaints();
    }

    public BarChartView(Context context, AttributeSet attrs, int defStyleAttr ,String[] labels, int[] levels, float[] values,int backgroundColor,int width,int height) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.width = width;
        this.height = height;
        setData(labels,levels,values,backgroundColor);
        initPaints();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BarChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRe ,String[] labels, int[] levels, float[] values,int backgroundColor,int width,int height) {
        super(context, attrs, defStyleAttr, defStyleRe);
        this.context = context;
        this.width = width;
        this.height = height;
        setData(labels,levels,values,backgroundColor);
        initPaints();
    }

    private void initPaints() {
        labelPaint = new Paint();
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(0xFF313131);

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(0xFFdcdcdc);

        valuePaint = new Paint();
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(0xFF818181);
        valuePaint.setStrokeWidth(3);

        barPaint= new Paint();
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setAntiAlias(true);
        barPaint.setColor(getContext().getResources().getColor(R.color.bj_blue) );
        barPaint.setStrokeWidth(3);

        // One extra slot is split as margin, half on each side. With width 600 and 5 labels,
        // barWidth is 100, barAreaWidth is 500 and barStartX is 50, so slot i runs from 50 + 100i
        // to 150 + 100i.
        barWidth =  width / (labels.length + 1);
        barAreaWidth = width - barWidth;
        barStartX = barWidth / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and always reports the size passed to the
        // constructor.
        setMeasuredDimension(width,height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw background
        canvas.drawColor(backgroundColor);

        // Reserves a 30 dp strip at the bottom for the labels; everything above it is plotting
        // area.
        float textHeight = DipUtils.dip2px(30);

        baseY = (int)(height - textHeight);
        // Uses integer division by the level count, so levels must not be empty. The loop draws
        // lines for i = 0 to n-1, which leaves the top line one step below the top of the area.
        stepHeight = baseY / levels.length;

        for (int i=0;i<levels.length;i++){
            //draw h - grid
            canvas.drawLine(barStartX,baseY - stepHeight * i,barStartX + barAreaWidth,baseY - stepHeight * i, gridPaint);
        }

        float labelSize = DipUtils.dip2px(12);


        // base line
        canvas.drawLine(barStartX,baseY,barStartX + barAreaWidth,baseY, gridPaint);

        for(int i=0;i<labels.length;i++){

            //draw label text
            labelPaint.setTextSize(labelSize);
            Rect bounds = new Rect();
            labelPaint.getTextBounds(labels[i], 0,labels[i].length()-1, bounds);
            float top = -bounds.top + 10;

            // draw x - label
            float xLabelWidth = labelPaint.measureText(labels[i]);

            // Centres the label on its slot: the slot centre is barStartX + (i + 0.5) * barWidth,
            // less half the measured text width.
            canvas.drawText(labels[i],(int) (barStartX + (0.5 + i) * barWidth -  xLabelWidth / 2),top + baseY , labelPaint );


            // The bar takes the middle 24% of its slot. With the numbers above, bar 0 spans x 88
            // to 112 and runs from valueToY(value) down to the base line.
            canvas.drawRect( barStartX + (i + 0.38f) * barWidth, valueToY(values[i]), barStartX + (i + 0.62f) * barWidth, baseY , barPaint);


            // Switches valuePaint to zero stroke and bold text here; it is set back to 3 at the
            // end of each pass.
            valuePaint.setStrokeWidth(0);
            valuePaint.setFakeBoldText(true);
            valuePaint.setTextSize(labelSize);


            // draw values

            Rect bounds1 = new Rect();
            valuePaint.getTextBounds(values[i]+"",0,(values[i]+"").length() - 1,bounds1);
            float top1 = -bounds.top;

            float distance = valuePaint.measureText(labels[i]);
            canvas.drawText( values[i]+"",(int)(barStartX + (0.5 + i) * barWidth -  distance /3 ), valueToY(values[i]) - top1 , valuePaint);

            valuePaint.setStrokeWidth(3);

        }

    }



    /**
     * Only stores the arrays and colour; slot widths from initPaints are kept. values needs at
     * least as many entries as labels, since onDraw indexes it by label position.
     */
    public void setData(String[] labels, int[] levels, float[] values,int backgroundColor){
        this.labels = labels;
        this.levels = levels;
        this.values = values;
        this.backgroundColor = backgroundColor;
    }

    /**
     * Assumes the levels are evenly spaced by levels[1] - levels[0], so levels needs at least two
     * entries. With levels {0, 10, 20} and stepHeight 50, value 15 gives baseY - 1.5 * 50 = baseY
     * - 75.
     */
    private float valueToY(float value){
        return baseY - (value - levels[0]) / (levels[1] - levels[0]) * stepHeight;
    }

    // Adjusts the size step by step until str, estimated at size per character, fits within width.
    private float fitTextSize(String str,int size, int width, boolean shrunk){
        // Trace: a 4-character string at size 10 with width 50 climbs to 13 (52 > 50). It then
        // steps back to 12 with shrunk set, and 48 < 50 returns 12.
        int measureWidth = size * str.length();
        if(measureWidth < width && shrunk) {
            return size;
        }
        if(measureWidth > width) {
            return fitTextSize(str,size - 1, width, true);
        } else {
            return fitTextSize(str,size + 1, width, false);
        }
    }
}
