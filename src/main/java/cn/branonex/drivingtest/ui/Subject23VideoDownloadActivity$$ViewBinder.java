/*
 * Binds the activity's required tips view into its field when the activity is bound, failing with
 * the field name if the layout lacks it, and sets the field back to null on unbind.
 */
package cn.branonex.drivingtest.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

public class Subject23VideoDownloadActivity$$ViewBinder<T extends Subject23VideoDownloadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tips_view, "field 'tipsView'");
    target.tipsView = finder.castView(view, R.id.tips_view, "field 'tipsView'");
  }

  @Override public void unbind(T target) {
    target.tipsView = null;
  }
}
