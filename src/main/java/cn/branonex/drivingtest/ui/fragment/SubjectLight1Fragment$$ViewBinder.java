/*
 * Assigns the four view fields of SubjectLight1Fragment by looking up their ids in the given
 * source, and clears them again on unbind. ButterKnife's findRequiredView fails when an id is
 * absent, and the field-name text tells which field was affected; castView converts the view to
 * the field's declared type.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.AutoHeightGridView;

public class SubjectLight1Fragment$$ViewBinder<T extends SubjectLight1Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mGridView = finder.castView((View) finder.findRequiredView(source, R.id.subject_voice_grid, "field 'mGridView'"), R.id.subject_voice_grid, "field 'mGridView'");
    target.listView = finder.castView((View) finder.findRequiredView(source, R.id.subject_light_list, "field 'listView'"), R.id.subject_light_list, "field 'listView'");
    target.warningView = finder.castView((View) finder.findRequiredView(source, R.id.subject_light_warning, "field 'warningView'"), R.id.subject_light_warning, "field 'warningView'");
    target.warningDoneView = finder.castView((View) finder.findRequiredView(source, R.id.subject_light_warning_done, "field 'warningDoneView'"), R.id.subject_light_warning_done, "field 'warningDoneView'");
  }

  /**
   * Nulling all four fields keeps the fragment from holding views after its view is destroyed;
   * this is called through ButterKnife.unbind in onDestroyView.
   */
  @Override public void unbind(T target) {
    target.mGridView = null;
    target.listView = null;
    target.warningView = null;
    target.warningDoneView = null;
  }
}
