/*
 * Wires the fragment's layout views into its fields and routes their clicks to its methods. bind
 * looks up each view by id in the source, checks its type where the field is narrower than View,
 * stores it on the target, and attaches debounced listeners. Taps on the clear, continue and five
 * share items then call clearRecord, continuePractice or goShare. unbind later clears the same
 * fields, so the fragment holds no view references once its view is gone. bind must run before any
 * code on the target reads these fields.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

/**
 * The type parameter lets the same binder fill any subclass of StatisticFragment, since only
 * fields and methods declared there are touched.
 */
public class StatisticFragment$$ViewBinder<T extends StatisticFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is absent from the source and uses the quoted text
        // to name the field or method in the error. A layout missing any of these ids therefore
        // fails at bind time rather than later through a null field.
        target.statisticContent = (View) finder.findRequiredView(source, R.id.statistic_content, "field 'statisticContent'");
        target.statisticHeader = (View) finder.findRequiredView(source, R.id.statistic_header, "field 'statisticHeader'");
        // castView checks the found view against the field's TextView type and reports a mismatch
        // with the same id and description, instead of a bare ClassCastException.
        target.subjectView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.statistic_subject, "field 'subjectView'"), R.id.statistic_subject, "field 'subjectView'");
        target.scoreView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.statistic_score, "field 'scoreView'"), R.id.statistic_score, "field 'scoreView'");
        target.msgView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.statistic_msg, "field 'msgView'"), R.id.statistic_msg, "field 'msgView'");
        target.progressView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.statistic_progress, "field 'progressView'"), R.id.statistic_progress, "field 'progressView'");
        target.ratioView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.statistic_ratio, "field 'ratioView'"), R.id.statistic_ratio, "field 'ratioView'");
        target.minuteView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.statistic_time_minute, "field 'minuteView'"), R.id.statistic_time_minute, "field 'minuteView'");
        target.secondView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.statistic_time_second, "field 'secondView'"), R.id.statistic_time_second, "field 'secondView'");
        target.continueView = (View) finder.findRequiredView(source, R.id.statistic_continue, "field 'continueView'");
        // One lookup serves both the clearView field and the clearRecord click, hence the combined
        // description.
        View view = (View) finder.findRequiredView(source, R.id.statistic_clear, "field 'clearView' and method 'clearRecord'");
        target.clearView = view;
        // The debouncing listener ignores a click that arrives while a previous one is still being
        // handled, so a fast double tap calls the target method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearRecord();
            }
        });
        target.statisticUser = (View) finder.findRequiredView(source, R.id.statistic_user, "field 'statisticUser'");
        target.avatar = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.statistic_avatar, "field 'avatar'"), R.id.statistic_avatar, "field 'avatar'");
        target.name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.statistic_name, "field 'name'"), R.id.statistic_name, "field 'name'");
        target.shareMsg = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.statistic_share_msg, "field 'shareMsg'"), R.id.statistic_share_msg, "field 'shareMsg'");
        ((View) finder.findRequiredView(source, R.id.statistic_continue_action, "method 'continuePractice'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The continue action has no field of its own; only its click is bound.
                target.continuePractice();
            }
        });
        ((View) finder.findRequiredView(source, R.id.statistic_share_item_1, "method 'goShare'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five share items call goShare and pass the clicked view, whose id goShare
                // uses to pick the share caption.
                target.goShare(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.statistic_share_item_2, "method 'goShare'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goShare(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.statistic_share_item_3, "method 'goShare'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goShare(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.statistic_share_item_4, "method 'goShare'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goShare(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.statistic_share_item_5, "method 'goShare'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goShare(v);
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners stay on the views and keep a reference to
     * the target until those views are discarded.
     */
    @Override
    public void unbind(T target) {
        target.statisticContent = null;
        target.statisticHeader = null;
        target.subjectView = null;
        target.scoreView = null;
        target.msgView = null;
        target.progressView = null;
        target.ratioView = null;
        target.minuteView = null;
        target.secondView = null;
        target.continueView = null;
        target.clearView = null;
        target.statisticUser = null;
        target.avatar = null;
        target.name = null;
        target.shareMsg = null;
    }
}
