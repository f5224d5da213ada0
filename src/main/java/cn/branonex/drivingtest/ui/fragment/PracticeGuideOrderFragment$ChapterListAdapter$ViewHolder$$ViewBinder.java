/*
 * Binds a chapter row's index, title and count text views, and routes clicks on the row layout to
 * viewChapter, when the ViewHolder constructor calls ButterKnife.bind. Lookups go through
 * findRequiredView, so each id must exist in the row layout.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class PracticeGuideOrderFragment$ChapterListAdapter$ViewHolder$$ViewBinder<T extends PracticeGuideOrderFragment.ChapterListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.practice_chapter_item_index, "field 'indexView'");
    target.indexView = finder.castView(view, R.id.practice_chapter_item_index, "field 'indexView'");
    view = finder.findRequiredView(source, R.id.practice_chapter_item_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.practice_chapter_item_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.practice_chapter_item_count, "field 'countView'");
    target.countView = finder.castView(view, R.id.practice_chapter_item_count, "field 'countView'");
    view = finder.findRequiredView(source, R.id.practice_chapter_item_layout, "method 'viewChapter'");
    // ButterKnife's DebouncingOnClickListener drops a repeat click that arrives before its posted
    // re-enable runs, so a double tap in that window calls viewChapter once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.viewChapter();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listener stays attached to the row view.
   */
  @Override public void unbind(T target) {
    target.indexView = null;
    target.titleView = null;
    target.countView = null;
  }
}
