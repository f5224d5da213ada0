/*
 * Draws a grid of coloured squares, one for each colour integer in its list. It fills each row
 * from left to right and wraps when the next square would pass the right edge less the padding.
 * onMeasure sets the height from the list length and from how many cells fit in the measured
 * width. onDraw walks the list, using the row and column fields as a cursor that it resets after
 * each pass. setData swaps the list and runs both steps again.
 */
package cn.branonex.baojia.widget.carconfig;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.dratetia.support.clutils.utils.DipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示汽车的所有颜色
 */
public class ColorView extends View {

    /**
     * Colours as ARGB ints, drawn in list order; it starts as an empty list so measuring and
     * drawing work before setData is called.
     */
    private List<Integer> colors;
    private Paint paint;

    // 初始的左
    private int cellLeft;
    // 初始的顶
    private int cellTop;
    // 初始的右
    private int cellRight;
    // 初始的底
    private int cellBottom;

    // 单元内间距
    private int cellPadding = 10;
    // 单元大小
    private int cellSize = 30;

    /**
     * Width from the last onMeasure; it stays 0 until then, and onDraw draws nothing while it is
     * 0.
     */
    private int viewWidth = 0;

    /**
     * Draw cursor shared by the loop in onDraw; both are set back to 0 at the end of each draw so
     * the next pass starts at the top left.
     */
    private int row = 0;
    private int column = 0;

    public ColorView(Context context) {
        super(context);
        colors = new ArrayList<Integer>();
        initPaint(context);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colors = new ArrayList<Integer>();
        initPaint(context);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colors = new ArrayList<Integer>();

        initPaint(context);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ColorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        colors = new ArrayList<Integer>();
        initPaint(context);
    }

    /**
     * 初始化画笔
     *
     * @param ctx
     */
    public void initPaint(Context ctx) {
        paint = new Paint();
        cellPadding = DipUtils.dip2px(10);
        cellSize = DipUtils.dip2px(30);
        // Each cell spans cellPadding to cellSize within its cellSize step, so the filled square
        // is cellSize minus cellPadding wide, with a cellPadding gap on its left and top; with 20
        // px padding and 60 px size the square is 40 px.
        cellLeft = cellPadding;
        cellTop = cellPadding;
        cellRight = cellSize;
        cellBottom = cellSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        if(viewWidth > 0) {
            // Integer division gives the cells per row: width 500, padding 20 and size 60 give
            // (500-20)/60 = 8, so 10 colours need ceil(1.25) = 2 rows and a height of 2*60+20 =
            // 140.
            double rows = (double) colors.size() / ((viewWidth - cellPadding) / cellSize);
            int realHeight = ((int) Math.ceil(rows)) * cellSize + cellPadding;
            setMeasuredDimension(viewWidth, realHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(viewWidth == 0) {
            return;
        }
        // The wrap test below uses the same limit as onMeasure: with the numbers above, column 7
        // ends at 60+420 = 480, which fits, while column 8 would end at 540, so it moves to the
        // next row.
        for (int color : colors) {

            //换行
            if (cellRight + (cellSize * column) > viewWidth - cellPadding) {
                column = 0;
                row++;
            }

            // 填充矩形
            paint.setColor(color);
            // The colour is drawn with FILL_AND_STROKE first, then a translucent black STROKE
            // draws the border over the same rectangle.
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawRect(cellLeft + (cellSize * column),
                    cellTop + (cellSize * row),
                    cellRight + (cellSize * column),
                    cellBottom + (cellSize * row), paint);

            // 外框
            paint.setColor(0x88000000);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(cellLeft + (cellSize * column),
                    cellTop + (cellSize * row),
                    cellRight + (cellSize * column),
                    cellBottom + (cellSize * row), paint);

            column++;
        }

        column = 0;
        row = 0;

    }

    public void setData(List<Integer> data) {
        // The list is kept by reference, not copied. A new layout is asked for along with a
        // redraw, since the row count may change.
        colors = data;
        requestLayout();
        invalidate();
    }

}
