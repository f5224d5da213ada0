/*
 * Animates a view's layout height, or in the nested class its LinearLayout top margin, from one
 * pixel value to another over 200 ms. Each constructor builds a two-point AnimatorPath whose y
 * coordinates hold the start and end values. An ObjectAnimator drives the matching setter by
 * reflection through PathEvaluator. Each setter writes the point's y into the view's cached layout
 * params and reapplies them.
 */
package cn.branonex.drivingtest.ui.bbs.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.branonex.drivingtest.widget.animLayout.AnimatorPath;
import cn.branonex.drivingtest.widget.animLayout.PathEvaluator;
import cn.branonex.drivingtest.widget.animLayout.PathPoint;

import com.nineoldandroids.animation.ObjectAnimator;

public class HeightAnimator {
	
	private ObjectAnimator anim;

	private AnimatorPath mPath;
	private View view;
	private ViewGroup.LayoutParams params;

	public HeightAnimator(int fromHeight, int toHeight, View view) {
		this.view = view;
		this.params = view.getLayoutParams();

		mPath = new AnimatorPath();
		mPath.lineTo(0, fromHeight);
		mPath.lineTo(0, toHeight);

		// The property name "imgHeight" makes the animator look up setImgHeight by reflection, so
		// renaming that method stops the animation at run time.
		anim = ObjectAnimator.ofObject(this, "imgHeight", new PathEvaluator(), mPath.getPoints().toArray());
		anim.setDuration(200);
	}
	
	public void start() {
		anim.start();
	}
	
	public void setImgHeight(PathPoint newLoc) {
		// Only y carries the value; x is always 0 on this path. The float is truncated, so 149.8
		// becomes 149.
		params.height = (int) newLoc.mY;
		view.setLayoutParams(params);
		view.invalidate();
	}
	
	
	public static class TopMarginAnimator {
		
		private ObjectAnimator anim;

		private AnimatorPath mPath;
		private View view;
		private LinearLayout.LayoutParams params;

		public TopMarginAnimator(int fromHeight, int toHeight, View view) {
			this.view = view;
			// The cast requires the view's parent to be a LinearLayout; any other parent throws
			// ClassCastException here.
			this.params = (LinearLayout.LayoutParams) view.getLayoutParams();

			mPath = new AnimatorPath();
			mPath.lineTo(0, fromHeight);
			mPath.lineTo(0, toHeight);

			// "topMargin" resolves to setTopMargin below by reflection.
			anim = ObjectAnimator.ofObject(this, "topMargin", new PathEvaluator(), mPath.getPoints().toArray());
			anim.setDuration(200);
		}
		
		public void start() {
			anim.start();
		}
		
		public void setTopMargin(PathPoint newLoc) {
			params.topMargin = (int) newLoc.mY;
			view.setLayoutParams(params);
			view.invalidate();
		}
		
	}
}
