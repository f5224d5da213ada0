/*
 * Shifts the image sideways twice over one second when it becomes selected, and does nothing when
 * it is deselected.
 */
package cn.branonex.drivingtest.widget.tab;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 抖动的图像View
 */
public class ShakeImageView extends ImageView {

	public ShakeImageView(Context context) {
		this(context, null);
	}

	public ShakeImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShakeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if (selected) {
			float position = getTranslationX();
			// The keyframes go to an absolute -20 px, not to an offset from the start, and return
			// to the starting translation each time.
			ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", position, -20, position, -20, position);
			animator.setDuration(1000);
			animator.start();
		}
	}
}
