/*
 * Binds QuestionDialog's detailView and godView to their views by id in bind, failing with the
 * quoted field description when an id is missing, and sets both fields back to null in unbind.
 */
package cn.branonex.drivingtest.ui.question.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class QuestionDialog$$ViewBinder<T extends QuestionDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.detail_view, "field 'detailView'");
    target.detailView = finder.castView(view, R.id.detail_view, "field 'detailView'");
    view = finder.findRequiredView(source, R.id.god_view, "field 'godView'");
    target.godView = finder.castView(view, R.id.god_view, "field 'godView'");
  }

  @Override
  public void unbind(T target) {
    target.detailView = null;
    target.godView = null;
  }
}
