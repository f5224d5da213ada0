/*
 * Connects a CLNewHandSelCarGroup row holder to its image and text views. bind finds both by id in
 * the row view and assigns them, failing with the named field if either is absent, and unbind sets
 * both back to null.
 */
package cn.branonex.drivingtest.widget.subject;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class CLNewHandSelCarGroup$ViewHolder$$ViewBinder<T extends CLNewHandSelCarGroup.ViewHolder> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		View view;
		view = finder.findRequiredView(source, R.id.newhand_selcar_image_view, "field 'selcarIv'");
		target.selcarIv = finder.castView(view, R.id.newhand_selcar_image_view, "field 'selcarIv'");
		view = finder.findRequiredView(source, R.id.newhand_selcar_tv, "field 'selcarTv'");
		target.selcarTv = finder.castView(view, R.id.newhand_selcar_tv, "field 'selcarTv'");
	}

	@Override
	public void unbind(T target) {

		target.selcarIv = null;
		target.selcarTv = null;

	}
}
