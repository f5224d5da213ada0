/*
 * LinearLayout that paints a one-pixel, divider-coloured line from its top-left to its
 * bottom-right corner and logs its size on each draw.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.LogUtils2;

/**
 * 绘制一条对角分割线的LinearLayout
 */
public class DiagonalLinearLayout extends LinearLayout {
	Paint paint = new Paint();

	public DiagonalLinearLayout(Context context) {
		this(context, null);
	}

	public DiagonalLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DiagonalLinearLayout(Context context, AttributeSet attrs,
	                            int defStyle) {
		super(context, attrs, defStyle);
		paint.setDither(true);
		paint.setStrokeWidth(1f);
		paint.setColor(getResources().getColor(R.color.color_divider));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		LogUtils2.log(getWidth() + ", " + getHeight());
		// Drawn before the children are dispatched, so they paint over the line; a ViewGroup only
		// calls onDraw when it has a background or setWillNotDraw(false) was called.
		canvas.drawLine(0, 0, this.getWidth(), this.getHeight(), paint);
	}
}
