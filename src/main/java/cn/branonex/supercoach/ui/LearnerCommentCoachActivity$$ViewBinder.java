/*
 * Wires the three bound view fields of a LearnerCommentCoachActivity: bind finds each id in source
 * through the Finder, casts the view to the field's type and assigns it. findRequiredView is used
 * for all three, so a layout lacking one of these ids fails at bind time.
 */
package cn.branonex.supercoach.ui;

import android.view.View;
import android.widget.RatingBar;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

public class LearnerCommentCoachActivity$$ViewBinder<T extends cn.branonex.supercoach.ui.LearnerCommentCoachActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rating, "field 'mRating'");
        target.mRating = finder.<RatingBar>castView(view, R.id.rating, "field 'mRating'");
        view = finder.findRequiredView(source, R.id.listview_my_comment, "field 'mListView'");
        target.mListView = finder.<LoadMoreListView>castView(view, R.id.listview_my_comment, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoading'");
        target.mLoading = finder.<LoadingDataTipsView>castView(view, R.id.loading_view, "field 'mLoading'");
    }

    /**
     * Clears the same three fields so the activity drops its view references; they stay null until
     * bind runs again.
     */
    @Override public void unbind(T target) {
        target.mRating = null;
        target.mListView = null;
        target.mLoading = null;
    }
}
