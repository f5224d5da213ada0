/*
 * Sizes and fills unread-count badge TextViews, keeps padding when a background is changed,
 * measures views at their natural size, and animates rotation. setBadgeCountWithDot runs
 * setBadgeCount first and then can shrink the badge into a small dot, so its settings win.
 */
package cn.branonex.drivingtest.utils;

import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

public class ViewUtils2 {

	public static void setBadgeCount(int count, TextView msgCountView) {
		if (msgCountView == null) {
			return;
		}

		ViewGroup.LayoutParams layoutParams = msgCountView.getLayoutParams();

		// count/10 > 0 holds for counts of 10 or more. These get a wrap-content pill with 16dp
		// minimums; smaller counts get a fixed 16dp circle.
		if (count/10 > 0) {
			if (layoutParams != null) {
				layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				msgCountView.setMinHeight(DensityUtils.dpToPx(
						msgCountView.getContext(), 16));
				msgCountView.setMinWidth(DensityUtils.dpToPx(
						msgCountView.getContext(), 16));
				msgCountView.setLayoutParams(layoutParams);
			}
			msgCountView.setBackgroundResource(
					R.drawable.message_title_count_bg_circle);
			// This padding is given in raw pixels, not dp.
			msgCountView.setPadding(8, 0, 8, 0);
		} else {
			if (layoutParams != null) {
				layoutParams.width = DensityUtils.dpToPx(
						msgCountView.getContext(), 16);
				layoutParams.height = DensityUtils.dpToPx(
						msgCountView.getContext(), 16);
				msgCountView.setLayoutParams(layoutParams);
			}
			msgCountView.setBackgroundResource(R.drawable.red_circle_bg);
			msgCountView.setPadding(0, 0, 0, 0);
		}
		// Zero or negative counts hide the view. Counts from 1 to 99 show the number at 10sp, and
		// 100 or more show "99+" at 9sp.
		if (count <= 0) {
			msgCountView.setVisibility(View.GONE);
		} else {
			msgCountView.setVisibility(View.VISIBLE);

			String countText;
			if (count < 100) {
				msgCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
				countText = String.valueOf(count);
			} else {
				msgCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
				countText = "99+";
			}
			msgCountView.setText(countText);
		}
	}

	public static void setBadgeCountWithDot(int count, TextView dotView,
			boolean smallVersion) {
		setBadgeCount(count, dotView);
		// The dot form needs a positive count. It resizes the badge to 7dp, adds a 10dp left
		// margin only under a RelativeLayout, and clears the text.
		if (count > 0 && smallVersion && dotView != null) {
			ViewGroup.LayoutParams layoutParams = dotView.getLayoutParams();
			if (layoutParams != null) {
				layoutParams.width = DensityUtils
						.dpToPx(dotView.getContext(), 7);
				layoutParams.height = DensityUtils.dpToPx(dotView.getContext(),
						7);

				if (layoutParams instanceof RelativeLayout.LayoutParams) {
					((RelativeLayout.LayoutParams) layoutParams).leftMargin = DensityUtils
							.dpToPx(dotView.getContext(), 10);
				}
				dotView.setLayoutParams(layoutParams);
			}
			dotView.setText("");
			dotView.setBackgroundResource(R.drawable.shape_generic_circle_red);
		}
	}

	public static void setBackgroundResourceKeepPadding(View view, int resid) {
		if(resid != 0) {
			// Setting a background resource can replace the view's padding with the drawable's, so
			// the padding is saved first and set again afterwards. A resid of 0 does nothing.
			int origPaddingLeft = view.getPaddingLeft();
			int origPaddingTop = view.getPaddingTop();
			int origPaddingRight = view.getPaddingRight();
			int origPaddingBottom = view.getPaddingBottom();
			view.setBackgroundResource(resid);
			view.setPadding(origPaddingLeft, origPaddingTop, origPaddingRight, origPaddingBottom);
		}
	}
	
	public static void setBackgroundColorKeepPadding(View view, int color) {
		int origPaddingLeft = view.getPaddingLeft();
		int origPaddingTop = view.getPaddingTop();
		int origPaddingRight = view.getPaddingRight();
		int origPaddingBottom = view.getPaddingBottom();
		view.setBackgroundColor(color);
		view.setPadding(origPaddingLeft, origPaddingTop, origPaddingRight, origPaddingBottom);
	}

	public static int measureHeight(View view) {
		// A measure spec of 0 means UNSPECIFIED with size 0, so the view reports the size it wants
		// with no limit.
		view.measure(0, 0);
		return view.getMeasuredHeight();
	}

	public static int measureHeightWithWidth(View view, int width) {
		// The width is an upper bound and the height has no limit, which gives the height the
		// content needs when it wraps within that width.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	public static int measureWidth(View view) {
		view.measure(0, 0);
		return view.getMeasuredWidth();
	}
	
	public static void rotateView(final View view, int from, int to, int duration) {
		if (view != null) {
			// The animator steps through whole degrees from from to to and sets each one as the
			// view's rotation.
			ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
			valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(
						ValueAnimator animation) {
					int tmpValue = (Integer)animation.getAnimatedValue();
					view.setRotation(tmpValue);
				}
			});
			valueAnimator.setDuration(duration);
			valueAnimator.start();
		}
	}
}
