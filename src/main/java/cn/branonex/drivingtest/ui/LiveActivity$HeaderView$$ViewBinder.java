/*
 * Fills the view fields of LiveActivity.HeaderView from the header layout and clears them again.
 * bind looks up the twelve field ids with findRequiredView, which fails with an error naming the
 * field when an id is absent. It then converts each view to the field's declared type with
 * castView. unbind sets the same twelve fields back to null. HeaderView's constructor reaches this
 * class through ButterKnife.bind, so every id used here must exist in the inflated header.
 */
package cn.branonex.drivingtest.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class LiveActivity$HeaderView$$ViewBinder<T extends LiveActivity.HeaderView> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted description passed with each id is used only in the error raised when that view is
   * missing or has the wrong type; the lookups do not depend on each other, so their order carries
   * no meaning.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_live_header_name, "field 'layoutLiveHeaderName'");
    target.layoutLiveHeaderName = finder.castView(view, R.id.layout_live_header_name, "field 'layoutLiveHeaderName'");
    view = finder.findRequiredView(source, R.id.layout_live_header_school, "field 'layoutLiveHeaderSchool'");
    target.layoutLiveHeaderSchool = finder.castView(view, R.id.layout_live_header_school, "field 'layoutLiveHeaderSchool'");
    view = finder.findRequiredView(source, R.id.layout_live_header_viewers, "field 'layoutLiveHeaderViewers'");
    target.layoutLiveHeaderViewers = finder.castView(view, R.id.layout_live_header_viewers, "field 'layoutLiveHeaderViewers'");
    view = finder.findRequiredView(source, R.id.layout_live_header_tag, "field 'layoutLiveHeaderTag'");
    target.layoutLiveHeaderTag = finder.castView(view, R.id.layout_live_header_tag, "field 'layoutLiveHeaderTag'");
    // The share button and the source container are declared as plain View, so the found view is
    // assigned without castView and any widget type in the layout is accepted.
    view = finder.findRequiredView(source, R.id.layout_live_header_share, "field 'layoutLiveHeaderShare'");
    target.layoutLiveHeaderShare = view;
    view = finder.findRequiredView(source, R.id.layout_live_header_download, "field 'layoutLiveHeaderDownload'");
    target.layoutLiveHeaderDownload = finder.castView(view, R.id.layout_live_header_download, "field 'layoutLiveHeaderDownload'");
    view = finder.findRequiredView(source, R.id.layout_live_header_source, "field 'layoutLiveHeaderSource'");
    target.layoutLiveHeaderSource = finder.castView(view, R.id.layout_live_header_source, "field 'layoutLiveHeaderSource'");
    view = finder.findRequiredView(source, R.id.layout_live_header_source_container, "field 'layoutLiveHeaderSourceContainer'");
    target.layoutLiveHeaderSourceContainer = view;
    view = finder.findRequiredView(source, R.id.layout_live_header_comment, "field 'layoutLiveHeaderComment'");
    target.layoutLiveHeaderComment = finder.castView(view, R.id.layout_live_header_comment, "field 'layoutLiveHeaderComment'");
    view = finder.findRequiredView(source, R.id.layout_live_header_download_text, "field 'downloadText'");
    target.downloadText = finder.castView(view, R.id.layout_live_header_download_text, "field 'downloadText'");
    view = finder.findRequiredView(source, R.id.layout_live_header_download_progress, "field 'layoutLiveHeaderDownloadProgress'");
    target.layoutLiveHeaderDownloadProgress = finder.castView(view, R.id.layout_live_header_download_progress, "field 'layoutLiveHeaderDownloadProgress'");
    view = finder.findRequiredView(source, R.id.layout_live_header_download_icon, "field 'downloadIcon'");
    target.downloadIcon = finder.castView(view, R.id.layout_live_header_download_icon, "field 'downloadIcon'");
  }

  /**
   * After this runs, reading any HeaderView field gives null until bind runs again, so click
   * handlers that touch the header must not fire after unbinding.
   */
  @Override public void unbind(T target) {
    target.layoutLiveHeaderName = null;
    target.layoutLiveHeaderSchool = null;
    target.layoutLiveHeaderViewers = null;
    target.layoutLiveHeaderTag = null;
    target.layoutLiveHeaderShare = null;
    target.layoutLiveHeaderDownload = null;
    target.layoutLiveHeaderSource = null;
    target.layoutLiveHeaderSourceContainer = null;
    target.layoutLiveHeaderComment = null;
    target.downloadText = null;
    target.layoutLiveHeaderDownloadProgress = null;
    target.downloadIcon = null;
  }
}
