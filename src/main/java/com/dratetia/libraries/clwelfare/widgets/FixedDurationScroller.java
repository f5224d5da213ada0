/*
 * Scroller whose scrolls always take the duration given to setDuration, whatever duration the
 * caller passes.
 */
package com.dratetia.libraries.clwelfare.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
	
	/**
	 * Milliseconds used for every scroll; 0 until setDuration is called.
	 */
	private int duration;
	
	
	public FixedDurationScroller(Context context) {
		super(context);
	}
	
	public FixedDurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}
	
	@SuppressLint("NewApi")
	public FixedDurationScroller(Context context, Interpolator interpolator, boolean flywheel) {
		super(context, interpolator, flywheel);
	}
	
	
	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * Routes the default-duration form through the fixed duration as well.
	 */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	// 忽略传入的时长，始终使用 setDuration 设置的时长
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

}
