/*
 * Copies views from a source, looked up by resource id, into the fragment's fields, attaches click
 * handlers for three ids, and clears those fields again on unbind. bind walks the ids one after
 * another and uses findRequiredView for each, so a missing id stops binding with the quoted field
 * description. castView narrows the view when the field's declared type is more specific than
 * View, while plain View fields take the found view as is. unbind sets every field that bind
 * filled back to null. It leaves the click listeners in place on the views themselves.
 */
package cn.branonex.drivingtest.ui.fragment.appoint;

import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;

/**
 * T is bounded by the fragment type so that bind can write its fields and call its handlers
 * directly. Those members therefore have to be visible from this package, which is why the
 * fragment declares them without private.
 */
public class SubjectAppointPersonFragment$$ViewBinder<T extends SubjectAppointPersonFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup. Each findRequiredView result is used
        // right away and then overwritten by the next lookup.
        View view;
        // The quoted text is only a description that goes into the exception when the id is absent
        // or the cast fails. It does not affect which view is found.
        view = finder.findRequiredView(source, R.id.appoint_coach_info, "field 'appointInfo'");
        target.appointInfo = finder.castView(view, R.id.appoint_coach_info, "field 'appointInfo'");
        view = finder.findRequiredView(source, R.id.appoint_coach_submit, "field 'submit'");
        target.submit = finder.castView(view, R.id.appoint_coach_submit, "field 'submit'");
        view = finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
        // contentView is declared as a plain View, so the found view is stored without a cast.
        target.contentView = view;
        view = finder.findRequiredView(source, R.id.tips_view, "field 'loadingDataTipsView'");
        target.loadingDataTipsView = finder.castView(view, R.id.tips_view, "field 'loadingDataTipsView'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.fragment_coach_appoint_coach_tile, "field 'coachTile'");
        target.coachTile = finder.castView(view, R.id.fragment_coach_appoint_coach_tile, "field 'coachTile'");
        view = finder.findRequiredView(source, R.id.fragment_coach_appoint_coach_avatar, "field 'coachAvatar'");
        target.coachAvatar = finder.castView(view, R.id.fragment_coach_appoint_coach_avatar, "field 'coachAvatar'");
        view = finder.findRequiredView(source, R.id.fragment_coach_appoint_coach_name, "field 'coachName'");
        target.coachName = finder.castView(view, R.id.fragment_coach_appoint_coach_name, "field 'coachName'");
        view = finder.findRequiredView(source, R.id.fragment_coach_appoint_general_short_time, "field 'generalShortTime'");
        target.generalShortTime = finder.castView(view, R.id.fragment_coach_appoint_general_short_time, "field 'generalShortTime'");
        view = finder.findRequiredView(source, R.id.fragment_coach_appoint_general_avatar, "field 'generalAvatar'");
        target.generalAvatar = finder.castView(view, R.id.fragment_coach_appoint_general_avatar, "field 'generalAvatar'");
        view = finder.findRequiredView(source, R.id.fragment_coach_appoint_general_name, "field 'generalName'");
        target.generalName = finder.castView(view, R.id.fragment_coach_appoint_general_name, "field 'generalName'");
        view = finder.findRequiredView(source, R.id.fragment_coach_appoint_team_title, "field 'teamTitle'");
        target.teamTitle = finder.castView(view, R.id.fragment_coach_appoint_team_title, "field 'teamTitle'");
        view = finder.findRequiredView(source, R.id.fragment_coach_appoint_team_text, "field 'teamText'");
        target.teamText = finder.castView(view, R.id.fragment_coach_appoint_team_text, "field 'teamText'");
        view = finder.findRequiredView(source, R.id.appoint_coach_rule_text, "field 'coachRuleText'");
        target.coachRuleText = finder.castView(view, R.id.appoint_coach_rule_text, "field 'coachRuleText'");
        view = finder.findRequiredView(source, R.id.appoint_coach_submit_container, "field 'submitContainer'");
        target.submitContainer = finder.castView(view, R.id.appoint_coach_submit_container, "field 'submitContainer'");
        view = finder.findRequiredView(source, R.id.appoint_coach_wait_exam_text, "field 'waitExamText'");
        target.waitExamText = finder.castView(view, R.id.appoint_coach_wait_exam_text, "field 'waitExamText'");
        // This id serves both a field and a click method, so the description names both. A failure
        // message then points at either binding.
        view = finder.findRequiredView(source, R.id.appoint_coach_call, "field 'coachCall' and method 'onCallClick'");
        target.coachCall = finder.castView(view, R.id.appoint_coach_call, "field 'coachCall'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The anonymous listener keeps the final target reference. The view calls the
                // fragment's handler for as long as the listener stays attached.
                target.onCallClick();
            }
        });
        view = finder.findRequiredView(source, R.id.fragment_coach_appoint_general_title, "field 'generalTitle'");
        target.generalTitle = finder.castView(view, R.id.fragment_coach_appoint_general_title, "field 'generalTitle'");
        view = finder.findRequiredView(source, R.id.appoint_coach_time, "field 'planTime'");
        target.planTime = finder.castView(view, R.id.appoint_coach_time, "field 'planTime'");
        view = finder.findRequiredView(source, R.id.appoint_coach_times, "field 'planTimeGroup'");
        target.planTimeGroup = finder.castView(view, R.id.appoint_coach_times, "field 'planTimeGroup'");
        view = finder.findRequiredView(source, R.id.appoint_coach_grid, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.appoint_coach_grid, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.fragment_coach_appoint_team, "field 'teamView'");
        // teamView, personView, bindView, waitView and the other container views below are plain
        // Views. The fragment only toggles their visibility or click handling.
        target.teamView = view;
        view = finder.findRequiredView(source, R.id.fragment_coach_appoint_person, "field 'personView'");
        target.personView = view;
        view = finder.findRequiredView(source, R.id.fragment_coach_appoint_bind, "field 'bindView'");
        target.bindView = view;
        view = finder.findRequiredView(source, R.id.appoint_coach_wait_exam, "field 'waitView'");
        target.waitView = view;
        view = finder.findRequiredView(source, R.id.fragment_coach_appoint_coach_avatar_item, "field 'coachAvatarItem'");
        target.coachAvatarItem = view;
        view = finder.findRequiredView(source, R.id.fragment_coach_appoint_general_avatar_item, "field 'generalAvatarItem'");
        target.generalAvatarItem = view;
        view = finder.findRequiredView(source, R.id.appoint_coach_double, "field 'doubleItem'");
        target.doubleItem = view;
        view = finder.findRequiredView(source, R.id.appoint_coach_double_title, "field 'doubleTitle'");
        target.doubleTitle = finder.castView(view, R.id.appoint_coach_double_title, "field 'doubleTitle'");
        view = finder.findRequiredView(source, R.id.appoint_coach_double_text, "field 'doubleText'");
        target.doubleText = finder.castView(view, R.id.appoint_coach_double_text, "field 'doubleText'");
        view = finder.findRequiredView(source, R.id.appoint_coach_double_avatar, "field 'doubleAvatar'");
        target.doubleAvatar = finder.castView(view, R.id.appoint_coach_double_avatar, "field 'doubleAvatar'");
        view = finder.findRequiredView(source, R.id.appoint_coach_double_name, "field 'doubleName'");
        target.doubleName = finder.castView(view, R.id.appoint_coach_double_name, "field 'doubleName'");
        // Only a handler is bound here. The fragment has no field for this view, so it is not
        // cleared in unbind.
        view = finder.findRequiredView(source, R.id.appoint_coach_rule, "method 'onRuleClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRuleClick();
            }
        });
        // This is the same pattern for the coach phone button inside the combined coach card. Only
        // the click method is bound.
        view = finder.findRequiredView(source, R.id.appoint_coach_double_phone, "method 'onDoubleCallClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDoubleCallClick();
            }
        });
    }

    /**
     * unbind nulls the same fields that bind assigned, so the fragment stops holding views from a
     * discarded hierarchy. The handlers bound by method only are not touched.
     */
    @Override
    public void unbind(T target) {
        target.appointInfo = null;
        target.submit = null;
        target.contentView = null;
        target.loadingDataTipsView = null;
        target.refreshLayout = null;
        target.coachTile = null;
        target.coachAvatar = null;
        target.coachName = null;
        target.generalShortTime = null;
        target.generalAvatar = null;
        target.generalName = null;
        target.teamTitle = null;
        target.teamText = null;
        target.coachRuleText = null;
        target.submitContainer = null;
        target.waitExamText = null;
        target.coachCall = null;
        target.generalTitle = null;
        target.planTime = null;
        target.planTimeGroup = null;
        target.mRecyclerView = null;
        target.teamView = null;
        target.personView = null;
        target.bindView = null;
        target.waitView = null;
        target.coachAvatarItem = null;
        target.generalAvatarItem = null;
        target.doubleItem = null;
        target.doubleTitle = null;
        target.doubleText = null;
        target.doubleAvatar = null;
        target.doubleName = null;
    }
}
