/*
 * Connects the four views of the adviser consultation holder to its fields. bind looks up each id
 * in the source through the finder, which treats a missing view as an error, then casts the view
 * to the field's type. unbind sets the same four fields back to null.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.view.View;

import butterknife.ButterKnife;

public class AdviserConsultationView$ViewHolder$$ViewBinder<T extends AdviserConsultationView.ViewHolder> implements ButterKnife.ViewBinder<T> {

	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, cn.branonex.drivingtest.R.id.iv_avatar, "field 'ivAvatar'");
		target.ivAvatar = finder.castView(view, cn.branonex.drivingtest.R.id.iv_avatar, "field 'ivAvatar'");
		view = finder.findRequiredView(source, cn.branonex.drivingtest.R.id.tv_name, "field 'tvName'");
		target.tvName = finder.castView(view, cn.branonex.drivingtest.R.id.tv_name, "field 'tvName'");
		view = finder.findRequiredView(source, cn.branonex.drivingtest.R.id.tv_intro, "field 'tvIntro'");
		target.tvIntro = finder.castView(view, cn.branonex.drivingtest.R.id.tv_intro, "field 'tvIntro'");
		view = finder.findRequiredView(source, cn.branonex.drivingtest.R.id.tv_consultation, "field 'tvConsultation'");
		target.tvConsultation = finder.castView(view, cn.branonex.drivingtest.R.id.tv_consultation, "field 'tvConsultation'");
	}

	/**
	 * Clears every field that bind filled, so the holder no longer points at the views once the
	 * binding ends.
	 */
	public void unbind(T target) {
		target.ivAvatar = null;
		target.tvName = null;
		target.tvIntro = null;
		target.tvConsultation = null;
	}
}
