/*
 * Binds the guide screen's views for ButterKnife: bind looks up each of the six views by id in the
 * source and casts it into the matching target field, and unbind sets those fields back to null so
 * the activity drops its view references.
 */
package cn.branonex.drivingtest.ui.pkgame;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class PKGameGuideActivity$$ViewBinder<T extends cn.branonex.drivingtest.ui.pkgame.PKGameGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent, so each id must
    // exist in the layout set before ButterKnife.bind runs.
    view = finder.findRequiredView(source, R.id.ivMyHead, "field 'ivMyHead'");
    target.ivMyHead = finder.castView(view, R.id.ivMyHead, "field 'ivMyHead'");
    view = finder.findRequiredView(source, R.id.tvMyName, "field 'tvMyName'");
    target.tvMyName = finder.castView(view, R.id.tvMyName, "field 'tvMyName'");
    view = finder.findRequiredView(source, R.id.vsView, "field 'vsView'");
    target.vsView = finder.castView(view, R.id.vsView, "field 'vsView'");
    view = finder.findRequiredView(source, R.id.ivOtherHead, "field 'ivOtherHead'");
    target.ivOtherHead = finder.castView(view, R.id.ivOtherHead, "field 'ivOtherHead'");
    view = finder.findRequiredView(source, R.id.tvOtherName, "field 'tvOtherName'");
    target.tvOtherName = finder.castView(view, R.id.tvOtherName, "field 'tvOtherName'");
    view = finder.findRequiredView(source, R.id.lqrNineGridImageView, "field 'lqrNineGridImageView'");
    target.lqrNineGridImageView = finder.castView(view, R.id.lqrNineGridImageView, "field 'lqrNineGridImageView'");
  }

  @Override public void unbind(T target) {
    target.ivMyHead = null;
    target.tvMyName = null;
    target.vsView = null;
    target.ivOtherHead = null;
    target.tvOtherName = null;
    target.lqrNineGridImageView = null;
  }
}
