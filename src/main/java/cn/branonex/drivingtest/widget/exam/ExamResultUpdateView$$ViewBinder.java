/*
 * Connects ExamResultUpdateView's fields to views in its inflated layout by resource ID, and
 * routes clicks on tvBind and reSync to the target's onClick. bind looks up each ID under source,
 * casts the view to the field's type and stores it. unbind clears the same twelve fields so the
 * target stops holding those views. bind can only succeed after the layout has been inflated into
 * source.
 */
package cn.branonex.drivingtest.widget.exam;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class ExamResultUpdateView$$ViewBinder<T extends ExamResultUpdateView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the ID is absent, so every
    // one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.bg, "field 'bg'");
    target.bg = view;
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.synced_view, "field 'syncedView'");
    target.syncedView = finder.castView(view, R.id.synced_view, "field 'syncedView'");
    view = finder.findRequiredView(source, R.id.tv_bind, "field 'tvBind' and method 'onClick'");
    target.tvBind = finder.castView(view, R.id.tv_bind, "field 'tvBind'");
    // DebouncingOnClickListener drops repeat clicks that arrive before its reset runs, so a double
    // tap reaches onClick once; reSync below is wired the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bind_coach_view, "field 'bindCoachView'");
    target.bindCoachView = finder.castView(view, R.id.bind_coach_view, "field 'bindCoachView'");
    view = finder.findRequiredView(source, R.id.re_sync, "field 'reSync' and method 'onClick'");
    target.reSync = finder.castView(view, R.id.re_sync, "field 'reSync'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sync_error_view, "field 'syncErrorView'");
    target.syncErrorView = finder.castView(view, R.id.sync_error_view, "field 'syncErrorView'");
    view = finder.findRequiredView(source, R.id.syncing_view, "field 'syncingView'");
    target.syncingView = finder.castView(view, R.id.syncing_view, "field 'syncingView'");
    view = finder.findRequiredView(source, R.id.tv_synced_view, "field 'tvSyncedView'");
    target.tvSyncedView = finder.castView(view, R.id.tv_synced_view, "field 'tvSyncedView'");
    view = finder.findRequiredView(source, R.id.tv_sync_ing_view, "field 'tvSyncIngView'");
    target.tvSyncIngView = finder.castView(view, R.id.tv_sync_ing_view, "field 'tvSyncIngView'");
    view = finder.findRequiredView(source, R.id.syncingImage, "field 'syncingImage'");
    target.syncingImage = finder.castView(view, R.id.syncingImage, "field 'syncingImage'");
    // The view with ID tv_exam_syn_view_warn is stored in the field named textView.
    view = finder.findRequiredView(source, R.id.tv_exam_syn_view_warn, "field 'textView'");
    target.textView = finder.castView(view, R.id.tv_exam_syn_view_warn, "field 'textView'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay on tvBind and reSync.
    target.bg = null;
    target.line = null;
    target.syncedView = null;
    target.tvBind = null;
    target.bindCoachView = null;
    target.reSync = null;
    target.syncErrorView = null;
    target.syncingView = null;
    target.tvSyncedView = null;
    target.tvSyncIngView = null;
    target.syncingImage = null;
    target.textView = null;
  }
}
