/*
 * An image view that crops its picture to fill either a square or a 3:2 box whose size follows the
 * width it is offered.
 */
package cn.branonex.drivingtest.widget.bbs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.branonex.drivingtest.R;

/**
 * 回复我的 - 图片控件
 *
 */

public class ReplyMeImageView extends ImageView{

    // 正方形，宽高相同
    public static final int TYPE_SQUARE = 0;
    // 长方形，宽高比3：2
    public static final int TYPE_RATIO_3_2 = 1;

    private int type;

    public ReplyMeImageView(Context context, int type) {
        super(context);
        this.type = type;
        initScaleType();
    }

    public ReplyMeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ReplyMeImageView);
        // Reads the first attribute of the ReplyMeImageView styleable, defaulting to TYPE_SQUARE
        // when it is absent.
        type = a.getInteger(0, 0);
        a.recycle();
        initScaleType();
    }

    public void initScaleType(){
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (type == TYPE_SQUARE) {
            setMeasuredDimension(width, width);
        } else if (type == TYPE_RATIO_3_2) {
            // For example, a 300px width gives a 200px height. Any other type keeps the size from
            // super.onMeasure.
            int height = width * 2 / 3;
            setMeasuredDimension(width, height);
        }
    }
}
