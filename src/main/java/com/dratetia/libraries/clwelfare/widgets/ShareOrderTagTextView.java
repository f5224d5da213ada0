/*
 * TextView drawn over a filled quadrilateral whose right edge slants inwards toward the bottom; it
 * fills the measured size with the colour from setBGColor, or yellow by default.
 */
package com.dratetia.libraries.clwelfare.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dratetia.support.clutils.utils.DipUtils;

/**
 * 右侧为斜边背景的标签 TextView
 */
public class ShareOrderTagTextView extends TextView {


	Path path = new Path();
	Paint paint = new Paint();
	RectF rect = new RectF();
	private int measuredHeight;
	private int measuredWidth;
	/**
	 * 0 means unset and selects yellow; a new colour shows on the next draw.
	 */
	private int bgColor;


	public ShareOrderTagTextView(Context context) {
		super(context);
	}

	public ShareOrderTagTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShareOrderTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public ShareOrderTagTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Cached for onDraw, which needs the final size of the view.
		measuredHeight = getMeasuredHeight();
		measuredWidth = getMeasuredWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.reset();
		path.reset();
		if (bgColor == 0)
			paint.setColor(Color.YELLOW);
		else
			paint.setColor(bgColor);
		paint.setAntiAlias(true);

		rect.set(0.0f, 0.0f, 0, 0);
		path.moveTo(0, 0);
		path.lineTo(measuredWidth, 0);
		// The bottom-right corner sits 5dp left of the top-right one, which gives the slanted
		// side; super.onDraw then draws the text over the shape.
		path.lineTo(measuredWidth - DipUtils.dip2px(5.0f), measuredHeight);

		path.lineTo(0, measuredHeight);
		path.close();

		canvas.drawPath(path, paint);
		super.onDraw(canvas);
	}

	public void setBGColor(int bgColor) {
		this.bgColor = bgColor;
	}
}
