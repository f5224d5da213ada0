/*
 * Draws a small white curve over the image that traces itself out when the view is selected. Each
 * unselected draw builds a shallow U-shaped quadratic curve under the view's centre and stores it
 * in pathMeasure. Selecting animates a distance along that curve, writes the point reached into
 * pos and redraws. A selected draw then strokes a curve from the start point to pos.
 */
package cn.branonex.drivingtest.widget.tab;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import cn.branonex.drivingtest.utils.DensityUtils;

public class CurvePathImageView extends ImageView implements ValueAnimator.AnimatorUpdateListener {
	Paint paint;
	float offset;
	PathMeasure pathMeasure;
	Path path;
	float centerX;
	float startX;
	float startY;
	float centerY;
	float[] pos;

	public CurvePathImageView(Context context) {
		this(context, null);
	}

	public CurvePathImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CurvePathImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.STROKE);
		pathMeasure = new PathMeasure();
		pos = new float[2];
		// Half the curve's width, 3 dp in pixels.
		offset = DensityUtils.dip2px(getContext(), 3);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isSelected()) {
			Path path = new Path();
			path.moveTo(startX, startY);
			// The control x is midway between start and end, and the control y mirrors pos[1]
			// about centerY + 12, so at the end point this matches the measured curve.
			path.quadTo((pos[0] + startX) / 2, centerY + 12 + (centerY - pos[1]), pos[0], pos[1]);
			canvas.drawPath(path, paint);
		} else {
			// Example: a 100 by 100 px view with offset 6 px gives centre x 50, centerY 52, ends
			// at x 44 and 56 and control y 64; at full length pos is (56, 52) and the selected
			// control is again (50, 64).
			centerX = getWidth() / 2;
			centerY = getHeight() / 2;
			centerY += 2;
			float leftX = centerX - offset;
			float rightX = centerX + offset;
			float bottomY = centerY + 12;
			startX = leftX;
			startY = centerY;
			if (path == null) {
				path = new Path();
			}
			path.moveTo(leftX, centerY);
			path.quadTo(centerX, bottomY, rightX, centerY);
			pathMeasure.setPath(path, false);
		}
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {

	}

	public void animatePath(long duration) {
		// The length comes from the last unselected draw; before any such draw it is 0 and the
		// animation moves nothing.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
		Log.d("test", "measure length = " + pathMeasure.getLength());
		valueAnimator.setDuration(duration);
		valueAnimator.setInterpolator(new DecelerateInterpolator());
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float animatorValue = (Float) animation.getAnimatedValue();
				pathMeasure.getPosTan(animatorValue, pos, null);
				CurvePathImageView.this.postInvalidate();
			}
		});
		valueAnimator.start();
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if (selected) {
			animatePath(300);
		}
	}
}
