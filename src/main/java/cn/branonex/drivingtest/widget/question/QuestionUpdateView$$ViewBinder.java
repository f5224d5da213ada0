/*
 * Connects QuestionUpdateView's annotated fields to the views in its inflated layout and routes
 * clicks on three of them to its onClick. bind looks up each id with findRequiredView, which fails
 * with an error naming the description string when the view is absent. castView then converts the
 * view to the field's type, and unbind later drops those references. bind must run after the
 * layout has been inflated into the target.
 */
package cn.branonex.drivingtest.widget.question;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.progressbar.RoundCornerProgressBar;

public class QuestionUpdateView$$ViewBinder<T extends QuestionUpdateView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener is set on the view just found,
        // before the next lookup replaces it.
        View view;
        view = finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.title_view, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.detail_view, "field 'detailView'");
        target.detailView = finder.castView(view, R.id.detail_view, "field 'detailView'");
        // The description names both the field and the method because this view also gets a click
        // listener, so a missing view is reported against both.
        view = finder.findRequiredView(source, R.id.update_late, "field 'updateLate' and method 'onClick'");
        target.updateLate = finder.castView(view, R.id.update_late, "field 'updateLate'");
        // DebouncingOnClickListener drops further clicks until its re-enable task posted to the
        // main thread runs. Taps that land before that task runs never reach doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All three listeners forward to the same target.onClick, which tells the buttons
                // apart by view id.
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.update_now, "field 'updateNow' and method 'onClick'");
        target.updateNow = finder.castView(view, R.id.update_now, "field 'updateNow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // castView fails if the view found under progress_bar is not a RoundCornerProgressBar.
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.progress_view, "field 'progressView'");
        target.progressView = finder.castView(view, R.id.progress_view, "field 'progressView'");
        view = finder.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
        target.progressLayout = finder.castView(view, R.id.progress_layout, "field 'progressLayout'");
        view = finder.findRequiredView(source, R.id.download_backstage_view, "field 'downloadView' and method 'onClick'");
        target.downloadView = finder.castView(view, R.id.download_backstage_view, "field 'downloadView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The field names differ from the ids: question_full_view fills downloadInfoView and
        // question_small_view fills fakeNoticeView.
        view = finder.findRequiredView(source, R.id.question_full_view, "field 'downloadInfoView'");
        target.downloadInfoView = finder.castView(view, R.id.question_full_view, "field 'downloadInfoView'");
        view = finder.findRequiredView(source, R.id.question_small_view, "field 'fakeNoticeView'");
        target.fakeNoticeView = finder.castView(view, R.id.question_small_view, "field 'fakeNoticeView'");
        view = finder.findRequiredView(source, R.id.update_detail, "field 'updateDetail'");
        target.updateDetail = finder.castView(view, R.id.update_detail, "field 'updateDetail'");
    }

    /**
     * Only the fields are cleared, and listeners already set stay on the views.
     * QuestionUpdateView.onProgress checks progressBar and progressView for null, so its updates
     * are skipped after unbind.
     */
    @Override
    public void unbind(T target) {
        target.titleView = null;
        target.detailView = null;
        target.updateLate = null;
        target.updateNow = null;
        target.progressBar = null;
        target.progressView = null;
        target.progressLayout = null;
        target.downloadView = null;
        target.downloadInfoView = null;
        target.fakeNoticeView = null;
        target.updateDetail = null;
    }
}
