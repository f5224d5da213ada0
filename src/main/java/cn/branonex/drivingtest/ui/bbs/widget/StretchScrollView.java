/*
 * A ScrollView that stretches its first content child, the header, when the user drags down while
 * already at the top, and springs it back on release. The first pre-draw caches the header, its
 * height and its layout params. onTouchEvent then grows the header by a third of the drag. If
 * setBgImgView was called, it also pushes that view's top margin down by a fifth, capped at the
 * navigation bar item height. On up or cancel, both are animated back with HeightAnimator.
 */
package cn.branonex.drivingtest.ui.bbs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.branonex.drivingtest.R;

public class StretchScrollView extends ScrollView implements ViewTreeObserver.OnPreDrawListener {

	private boolean initialized, pulling;
	/**
	 * downY is the drag origin; it is moved to the current position when a pull begins, so the
	 * stretch starts from zero.
	 */
	private int downY, headerHeight, moveY, newHeight;
	private ViewGroup.LayoutParams headerParams;
	private LinearLayout.LayoutParams bgParams;
	private ViewGroup contentContainer;
	private View headerView, bgImgView;
	
	
	private int bgMargin;
	private int maxBgMargin;

	public StretchScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getViewTreeObserver().addOnPreDrawListener(this);
		maxBgMargin = getResources().getDimensionPixelSize(R.dimen.navigation_bar_item_height);
	}
	
	
	/**
	 * 设置顶部拉长时显示的背景图片
	 * @param bgImgView
	 */
	public void setBgImgView(View bgImgView) {
		this.bgImgView = bgImgView;
		this.bgParams = (LinearLayout.LayoutParams) this.bgImgView.getLayoutParams();
	}
	
	

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Recorded here as well because a child may consume ACTION_DOWN, in which case
			// onTouchEvent never sees it.
			downY = (int) e.getY();
			break;

		default:
			break;
		}
		return super.onInterceptTouchEvent(e);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = (int) e.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			moveY = (int) e.getY();
			// A pull begins only when the content is scrolled to the top and the finger is below
			// its down point.
			if (getScrollY() <= 0 && downY < moveY && !pulling) {
				// 防止上下拉时不连贯的情况
				downY = moveY;
				pulling = true;
			}

			if (pulling) {
				// Example: headerHeight 200 and a 90 px drag give 230; an upward drag is clamped
				// so the header never shrinks below its original height.
				newHeight = headerHeight + (moveY - downY) / 3;
				newHeight = newHeight < headerHeight ? headerHeight : newHeight;
				headerParams.height = newHeight;
				headerView.setLayoutParams(headerParams);
				
				// 拉长的时候背景图片滑动
				if  (bgImgView !=  null && bgParams != null) {
					// 可根据实际情况判断，使背景图滑动的速度可调整
					bgMargin = (moveY - downY) / 5;
					// Example: a 100 px drag gives a 20 px margin, limited to maxBgMargin.
					bgMargin = bgMargin > maxBgMargin ? maxBgMargin : bgMargin;
					bgParams.topMargin = bgMargin;
					bgImgView.setLayoutParams(bgParams);
				}

				// Moving above the origin ends the pull and returns the event to normal scrolling;
				// otherwise it is consumed so the content does not scroll while stretching.
				if (moveY < downY) {
					// 防止上下拉时不连贯的情况
					pulling = false;
					return super.onTouchEvent(e);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			pulling = false;
			if (headerView.getLayoutParams().height > headerHeight) {
				new HeightAnimator(headerView.getLayoutParams().height, headerHeight, headerView).start();
				
				if  (bgImgView !=  null && bgParams != null) {
					new HeightAnimator.TopMarginAnimator(bgParams.topMargin, 0, bgImgView).start();
				}
			}
			break;
		}
		return super.onTouchEvent(e);
	}

	@Override
	public boolean onPreDraw() {
		if (!initialized) {
			contentContainer = (ViewGroup) getChildAt(0);
			headerView = contentContainer.getChildAt(0);
			// This unstretched height serves both as the stretch floor and as the target the
			// release animation returns to.
			headerHeight = headerView.getHeight();
			headerParams = headerView.getLayoutParams();
			initialized = true;
		}
		return true;
	}
}
