/*
 * Connects the three views of the class-description holder to its fields. bind finds each required
 * id in the source and casts the title and the description to their field types; the divider line
 * is stored as a plain View. unbind sets all three fields back to null.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.view.View;

import butterknife.ButterKnife;

public class ClassDetailDescribe$ViewHolder$$ViewBinder<T extends ClassDetailDescribe.ViewHolder> implements ButterKnife.ViewBinder<T> {

	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, cn.branonex.drivingtest.R.id.titleView, "field 'mTitleView'");
		target.mTitleView = finder.castView(view, cn.branonex.drivingtest.R.id.titleView, "field 'mTitleView'");
		view = finder.findRequiredView(source, cn.branonex.drivingtest.R.id.view_line_banxing_bottom, "field 'mViewLineBanxingBottom'");
		target.mViewLineBanxingBottom = view;
		view = finder.findRequiredView(source, cn.branonex.drivingtest.R.id.tv_describe, "field 'mTvDescribe'");
		target.mTvDescribe = finder.castView(view, cn.branonex.drivingtest.R.id.tv_describe, "field 'mTvDescribe'");
	}

	public void unbind(T target) {
		target.mTitleView = null;
		target.mViewLineBanxingBottom = null;
		target.mTvDescribe = null;
	}
}
