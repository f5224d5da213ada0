/*
 * Shows a short message that hides itself: setMyText swaps in new text, restarts a 2000 ms timer
 * that sets the view GONE, and, when the view is not visible and no bounce is running, bounces it
 * into place from 10 pixels below over 1000 ms. The animation listener makes the view visible when
 * the bounce starts and tracks the bounce in animating.
 */
package cn.branonex.drivingtest.widget.text;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

public class AnimTextView extends TextView {
	public AnimTextView(Context context) {
		super(context);
	}

	public AnimTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public AnimTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Guards against a second bounce; true from the animation's start until its end.
	 */
	boolean animating;

	Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			setVisibility(GONE);
		}
	};

	public void setMyText(CharSequence text){
		if(!text.equals(getText())){
			super.setText(text);
			// Dropping the pending hide first means the view goes 2 s after the last new text, not
			// after the first.
			removeCallbacks(hideRunnable);
			postDelayed(hideRunnable,2000);
			if(!animating&&getVisibility()!=VISIBLE){
				float translationX = getTranslationX();
				float translationY = getTranslationY();
				TranslateAnimation translateAnimation = new TranslateAnimation(translationX, translationX, translationY + 10, translationY);
				translateAnimation.setInterpolator(new BounceInterpolator());
				translateAnimation.setDuration(1000);
				translateAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						animating = true;
						setVisibility(VISIBLE);
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						animating = false;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
				startAnimation(translateAnimation);
			}
		}
	}

}
