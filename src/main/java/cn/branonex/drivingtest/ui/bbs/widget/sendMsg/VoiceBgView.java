/*
 * Draws a filled circle behind the image that grows with voice input, as a pulsing backdrop.
 * startPulse turns drawing on at the base radius maxRadius, computed in onMeasure, and stopPulse
 * turns it off. Each pulse call animates tempRadius, through its setter, to the base radius plus
 * an amount scaled by the input and capped at maxRadiusLimit.
 */
package cn.branonex.drivingtest.ui.bbs.widget.sendMsg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import cn.branonex.drivingtest.utils.DensityUtils;

import com.nineoldandroids.animation.IntEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;

public class VoiceBgView extends ImageView {

	private Paint paint;
	private int maxRadius;
	private float centerX;
	private float centerY;
	private boolean drawing;
	private int measuredWidth;
	private int measuredHeight;
	/**
	 * Replaced in initPaint by 30 dp converted to pixels; the plain 30 is only the value before
	 * construction finishes.
	 */
	private int maxRadiusLimit = 30;

	public VoiceBgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);

	}

	public VoiceBgView(Context context) {
		super(context);
		initPaint(context);
	}

	private void initPaint(Context context) {
		paint = new Paint();
		paint.setColor(0xffbdedef);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		maxRadiusLimit = DensityUtils.dipToPx(context, 30);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();

		// Base radius is half the width less 30 dp: a 300 px wide view at density 2 gives 150 - 60
		// = 90 px. Each measure recomputes it, overriding setRadius.
		maxRadius = measuredWidth / 2
				- DensityUtils.dipToPx(getContext(), 30);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (drawing) {
			// Drawn before super.onDraw, so the image appears on top of the circle.
			canvas.drawCircle(getWidth()/2, getHeight()/2, tempRadius, paint);
		}
		super.onDraw(canvas);

	}

	public void startPulse() {

		drawing = true;
		tempRadius = maxRadius;

		invalidate();
	}

	public void stopPulse() {
		drawing = false;
		invalidate();
	}

	ObjectAnimator radiusAnimator;

	public void pulse(int mainValue) {
		// Calls made while an animation runs are dropped, so at most one 100 ms step is in flight.
		if (radiusAnimator == null || !radiusAnimator.isRunning()) {
			
			// Input 10 at density 2 gives 8 * 10 = 80 px, capped to 60 px (30 dp), for a target of
			// maxRadius + 60.
			int needValue=DensityUtils.dipToPx(getContext(), 4)
					* mainValue;
			
			if(needValue>maxRadiusLimit){
				needValue=maxRadiusLimit;
			}
			
			// With a single target value the animator reads the start from getTempRadius and
			// writes each frame through setTempRadius, found by the property name.
			radiusAnimator = ObjectAnimator.ofObject(VoiceBgView.this,
					"tempRadius", new IntEvaluator(),
					needValue+maxRadius );
			radiusAnimator.setDuration(100).start();
		}
	}

	private int tempRadius;

	public int getTempRadius() {
		return tempRadius;
	}

	public void setTempRadius(int tempRadius) {
		this.tempRadius = tempRadius;
		Log.v("tempRadius", "" + tempRadius);
		invalidate();
	}

	public int getRadius() {
		return maxRadius;
	}

	public void setRadius(int tempRadius) {
		this.maxRadius = tempRadius;
		invalidate();
	}

}
