/*
 * Fills the five fields of StudyCarLiveItemView.ViewHolder: bind finds each required id in the
 * source and casts it into the image or text field named in its message, reporting that name if
 * the id is absent. unbind sets all five back to null.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class StudyCarLiveItemView$ViewHolder$$ViewBinder<T extends StudyCarLiveItemView.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_liveimage, "field 'liveImage'");
    target.liveImage = finder.castView(view, R.id.iv_liveimage, "field 'liveImage'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_live_status, "field 'tvLiveStatus'");
    target.tvLiveStatus = finder.castView(view, R.id.tv_live_status, "field 'tvLiveStatus'");
    view = finder.findRequiredView(source, R.id.tv_peoplenumber, "field 'tvPeopleNumber'");
    target.tvPeopleNumber = finder.castView(view, R.id.tv_peoplenumber, "field 'tvPeopleNumber'");
    view = finder.findRequiredView(source, R.id.tv_praise, "field 'tvPraise'");
    target.tvPraise = finder.castView(view, R.id.tv_praise, "field 'tvPraise'");
  }

  @Override public void unbind(T target) {
    target.liveImage = null;
    target.tvName = null;
    target.tvLiveStatus = null;
    target.tvPeopleNumber = null;
    target.tvPraise = null;
  }
}
