/*
 * Connects a VideoItemView.ViewHolder to its layout. bind finds five required views by id, casts
 * each into its matching holder field, and makes a tap on the title view call the holder's
 * viewSchool. unbind sets the fields back to null.
 */
package cn.branonex.drivingtest.widget.logic;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class VideoItemView$ViewHolder$$ViewBinder<T extends VideoItemView.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_itemview_image, "field 'image'");
    target.image = finder.castView(view, R.id.video_itemview_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.video_itemview_tag, "field 'tag'");
    target.tag = finder.castView(view, R.id.video_itemview_tag, "field 'tag'");
    view = finder.findRequiredView(source, R.id.video_itemview_school, "field 'schoolName'");
    target.schoolName = finder.castView(view, R.id.video_itemview_school, "field 'schoolName'");
    view = finder.findRequiredView(source, R.id.video_itemview_likes, "field 'viewsCount'");
    target.viewsCount = finder.castView(view, R.id.video_itemview_likes, "field 'viewsCount'");
    view = finder.findRequiredView(source, R.id.video_itemview_name, "field 'title' and method 'viewSchool'");
    target.title = finder.castView(view, R.id.video_itemview_name, "field 'title'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread turn, so a rapid double tap calls viewSchool only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.viewSchool();
      }
    });
  }

  /**
   * The title view's click listener stays attached; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.tag = null;
    target.schoolName = null;
    target.viewsCount = null;
    target.title = null;
  }
}
