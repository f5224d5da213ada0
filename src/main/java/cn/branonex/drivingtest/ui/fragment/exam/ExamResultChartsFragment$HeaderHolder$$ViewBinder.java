/*
 * Copies the views of the ranking header layout into a HeaderHolder's fields, and clears them
 * again. bind looks up each required view by id in the given source and casts it to the field's
 * declared type. unbind sets the same thirteen fields back to null.
 */
package cn.branonex.drivingtest.ui.fragment.exam;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

/**
 * The type bound T lets one binder serve HeaderHolder and any subclass of it.
 */
public class ExamResultChartsFragment$HeaderHolder$$ViewBinder<T extends ExamResultChartsFragment.HeaderHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when an id is absent from source, so
   * the header layout must contain every id listed here. castView turns the found View into the
   * field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.llUnLogin, "field 'llUnLogin'");
    target.llUnLogin = finder.castView(view, R.id.llUnLogin, "field 'llUnLogin'");
    view = finder.findRequiredView(source, R.id.ivUnLoginHead, "field 'ivUnLoginHead'");
    target.ivUnLoginHead = finder.castView(view, R.id.ivUnLoginHead, "field 'ivUnLoginHead'");
    view = finder.findRequiredView(source, R.id.btnLogin, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btnLogin, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.llLogin, "field 'llLogin'");
    target.llLogin = finder.castView(view, R.id.llLogin, "field 'llLogin'");
    // The id header fills ivAlreadyLoginHead, and later btnGoToExam fills btnGotoExam. Field names
    // do not have to match the ids, so a rename must change both the id and the description.
    view = finder.findRequiredView(source, R.id.header, "field 'ivAlreadyLoginHead'");
    target.ivAlreadyLoginHead = finder.castView(view, R.id.header, "field 'ivAlreadyLoginHead'");
    view = finder.findRequiredView(source, R.id.header_tag, "field 'headerTag'");
    target.headerTag = finder.castView(view, R.id.header_tag, "field 'headerTag'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ivMyRank, "field 'ivMyRank'");
    target.ivMyRank = finder.castView(view, R.id.ivMyRank, "field 'ivMyRank'");
    view = finder.findRequiredView(source, R.id.tvMyRank, "field 'tvMyRank'");
    target.tvMyRank = finder.castView(view, R.id.tvMyRank, "field 'tvMyRank'");
    view = finder.findRequiredView(source, R.id.tvScore, "field 'tvScore'");
    target.tvScore = finder.castView(view, R.id.tvScore, "field 'tvScore'");
    view = finder.findRequiredView(source, R.id.tvWarn, "field 'tvWarn'");
    target.tvWarn = finder.castView(view, R.id.tvWarn, "field 'tvWarn'");
    view = finder.findRequiredView(source, R.id.btnGoToExam, "field 'btnGotoExam'");
    target.btnGotoExam = finder.castView(view, R.id.btnGoToExam, "field 'btnGotoExam'");
  }

  /**
   * Drops the view references so the holder no longer keeps the views alive. It touches exactly
   * the fields that bind filled.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.llUnLogin = null;
    target.ivUnLoginHead = null;
    target.btnLogin = null;
    target.llLogin = null;
    target.ivAlreadyLoginHead = null;
    target.headerTag = null;
    target.tvName = null;
    target.ivMyRank = null;
    target.tvMyRank = null;
    target.tvScore = null;
    target.tvWarn = null;
    target.btnGotoExam = null;
  }
}
