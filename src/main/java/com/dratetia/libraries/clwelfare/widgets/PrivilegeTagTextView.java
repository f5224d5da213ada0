/*
 * TextView that paints a tag background behind its text: a tab with rounded left corners and a
 * pointed right end, plus a white dot near the point. The size comes from onMeasure and the colour
 * from setBGColor, and onDraw reads both before drawing the text on top.
 */
package com.dratetia.libraries.clwelfare.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class PrivilegeTagTextView extends TextView {


	Path path = new Path();
	Paint paint = new Paint();
	RectF rect = new RectF();
	private int measuredHeight;
	private int measuredWidth;
	/**
	 * 0 means unset and selects red, so fully transparent cannot be chosen; a change shows on the
	 * next draw.
	 */
	private int bgColor;


	public PrivilegeTagTextView(Context context) {
		super(context);
		initPaint();
	}

	public PrivilegeTagTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();

	}

	public PrivilegeTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();

	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PrivilegeTagTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initPaint();
	}

	private void initPaint() {

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredHeight = getMeasuredHeight();
		measuredWidth = getMeasuredWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.reset();
		path.reset();
		if (bgColor == 0)
			paint.setColor(Color.RED);
		else
			paint.setColor(bgColor);
		paint.setAntiAlias(true);

		// The corner radius is an eighth of the height. Example: height 40 gives radius 5, a point
		// that starts at width - 20 and reaches (width, 20), and a white dot of radius 4 centred
		// at (width - 13, 20).
		int radius = measuredHeight / 8;
		rect.set(0.0f, 0.0f, radius * 2, radius * 2);
		path.moveTo(0, radius);
		path.arcTo(rect, 180, 90);

		path.lineTo(measuredWidth - measuredHeight / 2, 0);
		path.lineTo(measuredWidth, measuredHeight / 2);
		path.lineTo(measuredWidth - measuredHeight / 2, measuredHeight);

		path.lineTo(radius, measuredHeight);
		rect.set(0.0f, measuredHeight - radius * 2, radius * 2, measuredHeight);
		path.arcTo(rect, 90, 90);
		path.close();

		canvas.drawPath(path, paint);

		paint.setColor(Color.WHITE);
		canvas.drawCircle(measuredWidth - measuredHeight / 3, measuredHeight / 2, measuredHeight / 10, paint);
		// Runs after the shape so the text sits on top.
		super.onDraw(canvas);
	}

	public void setBGColor(int bgColor) {
		this.bgColor = bgColor;
	}
}
