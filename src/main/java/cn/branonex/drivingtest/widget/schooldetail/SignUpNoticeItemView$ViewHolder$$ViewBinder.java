/*
 * Fills the three fields of SignUpNoticeItemView.ViewHolder: bind looks up each required id in the
 * source, casts it into the matching field and reports the quoted field name if the id is missing.
 * unbind nulls the same three fields.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class SignUpNoticeItemView$ViewHolder$$ViewBinder<T extends SignUpNoticeItemView.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleView, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.titleView, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.apply_school_desc_notice, "field 'mApplySchoolDescNotice'");
    target.mApplySchoolDescNotice = finder.castView(view, R.id.apply_school_desc_notice, "field 'mApplySchoolDescNotice'");
    view = finder.findRequiredView(source, R.id.lookAllView, "field 'mLookAllView'");
    target.mLookAllView = finder.castView(view, R.id.lookAllView, "field 'mLookAllView'");
  }

  /**
   * Clears the references so the holder no longer keeps the views alive.
   */
  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mApplySchoolDescNotice = null;
    target.mLookAllView = null;
  }
}
