/*
 * Connects the fragment's view fields to views found by resource id in its inflated layout, and
 * attaches two debounced click handlers that call the fragment's rule and call methods.
 * ButterKnife runs bind right after the fragment inflates its layout, so the fields are set before
 * any other fragment code reads them, and unbind later sets them back to null. Every lookup goes
 * through findRequiredView, so an id missing from the layout makes bind fail at once rather than
 * leaving a null field to fail later.
 */
package cn.branonex.drivingtest.ui.fragment.appoint;

import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

/**
 * The type parameter lets the same binder serve the fragment or any subclass of it, since the
 * fields are reached through target.
 */
public class SubjectAppointTeamFragment$$ViewBinder<T extends SubjectAppointTeamFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each typed field takes two steps: findRequiredView finds the view under source, then
    // castView converts it to the field's declared type; the quoted text names the field in the
    // error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.appoint_coach_info, "field 'appointInfo'");
    target.appointInfo = finder.castView(view, R.id.appoint_coach_info, "field 'appointInfo'");
    view = finder.findRequiredView(source, R.id.appoint_coach_submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.appoint_coach_submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.appoint_coach_rule_text, "field 'ruleText'");
    target.ruleText = finder.castView(view, R.id.appoint_coach_rule_text, "field 'ruleText'");
    view = finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
    // Fields declared as plain View need no cast, so the found view is assigned directly.
    target.contentView = view;
    view = finder.findRequiredView(source, R.id.tips_view, "field 'loadingDataTipsView'");
    target.loadingDataTipsView = finder.castView(view, R.id.tips_view, "field 'loadingDataTipsView'");
    view = finder.findRequiredView(source, R.id.fragment_coach_appoint_team, "field 'teamView'");
    target.teamView = view;
    view = finder.findRequiredView(source, R.id.fragment_coach_appoint_team_title, "field 'teamTitleView'");
    target.teamTitleView = finder.castView(view, R.id.fragment_coach_appoint_team_title, "field 'teamTitleView'");
    view = finder.findRequiredView(source, R.id.fragment_coach_appoint_team_text, "field 'teamTextView'");
    target.teamTextView = finder.castView(view, R.id.fragment_coach_appoint_team_text, "field 'teamTextView'");
    view = finder.findRequiredView(source, R.id.fragment_coach_appoint_person, "field 'personView'");
    target.personView = view;
    view = finder.findRequiredView(source, R.id.fragment_coach_appoint_bind, "field 'bindView'");
    target.bindView = view;
    view = finder.findRequiredView(source, R.id.appoint_coach_wait_exam, "field 'waitView'");
    target.waitView = view;
    view = finder.findRequiredView(source, R.id.appoint_coach_wait_exam_text, "field 'waitTextView'");
    target.waitTextView = finder.castView(view, R.id.appoint_coach_wait_exam_text, "field 'waitTextView'");
    view = finder.findRequiredView(source, R.id.appoint_coach_time, "field 'planTime'");
    target.planTime = finder.castView(view, R.id.appoint_coach_time, "field 'planTime'");
    view = finder.findRequiredView(source, R.id.appoint_coach_times, "field 'planTimeGroup'");
    target.planTimeGroup = finder.castView(view, R.id.appoint_coach_times, "field 'planTimeGroup'");
    view = finder.findRequiredView(source, R.id.appoint_coach_grid, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.appoint_coach_grid, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    // The rule and call views are bound only for clicks, with no field stored;
    // DebouncingOnClickListener drops rapid repeat taps before the target method runs.
    view = finder.findRequiredView(source, R.id.appoint_coach_rule, "method 'onRuleClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onRuleClick();
        }
      });
    // The listener calls target.onCallClick with no arguments, so the clicked view p0 is ignored,
    // as in the rule handler above.
    view = finder.findRequiredView(source, R.id.appoint_coach_call, "method 'onCallClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onCallClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the sixteen view fields are cleared; the click listeners set in bind stay attached to
    // their views.
    target.appointInfo = null;
    target.submit = null;
    target.ruleText = null;
    target.contentView = null;
    target.loadingDataTipsView = null;
    target.teamView = null;
    target.teamTitleView = null;
    target.teamTextView = null;
    target.personView = null;
    target.bindView = null;
    target.waitView = null;
    target.waitTextView = null;
    target.planTime = null;
    target.planTimeGroup = null;
    target.mRecyclerView = null;
    target.refreshLayout = null;
  }
}
