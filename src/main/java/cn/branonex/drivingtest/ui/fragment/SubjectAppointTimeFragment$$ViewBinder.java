/*
 * Binds SubjectAppointTimeFragment's layout views to its fields for ButterKnife. bind looks up
 * each view by id inside source, casts it to the type of the field it fills and stores it on
 * target. It also attaches two click listeners that call the fragment's gotoCoacherinfo and
 * onRuleClick. unbind sets the same fields back to null. The ids and fields here must match the
 * @Bind and @OnClick annotations on the fragment, and bind has to run before any of those fields
 * is read.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.MyHorizontalScrollViewWithScrollListener;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;

public class SubjectAppointTimeFragment$$ViewBinder<T extends SubjectAppointTimeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required. A view missing from source makes findRequiredView fail with the
   * quoted description, which names the field or method that needed it. A layout change therefore
   * shows up at bind time instead of as a null field later on.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the view to the type of the field being assigned. A layout element of
    // another type fails here, not at first use in the fragment.
    view = finder.findRequiredView(source, R.id.subject_appoint_time_horscrollview_ll, "field 'subjectAppointTimeHorscrollviewLl'");
    target.subjectAppointTimeHorscrollviewLl = finder.castView(view, R.id.subject_appoint_time_horscrollview_ll, "field 'subjectAppointTimeHorscrollviewLl'");
    view = finder.findRequiredView(source, R.id.subject_appoint_time_horscrollview, "field 'subjectAppointTimeHorscrollview'");
    target.subjectAppointTimeHorscrollview = finder.castView(view, R.id.subject_appoint_time_horscrollview, "field 'subjectAppointTimeHorscrollview'");
    view = finder.findRequiredView(source, R.id.subject_appoint_time_container, "field 'subjectAppointTimeContainer'");
    target.subjectAppointTimeContainer = finder.castView(view, R.id.subject_appoint_time_container, "field 'subjectAppointTimeContainer'");
    view = finder.findRequiredView(source, R.id.subject_appoint_time_coachname, "field 'subjectAppointTimeCoachname'");
    target.subjectAppointTimeCoachname = finder.castView(view, R.id.subject_appoint_time_coachname, "field 'subjectAppointTimeCoachname'");
    view = finder.findRequiredView(source, R.id.subject_appoint_time_rating, "field 'subjectAppointTimeRating'");
    target.subjectAppointTimeRating = finder.castView(view, R.id.subject_appoint_time_rating, "field 'subjectAppointTimeRating'");
    view = finder.findRequiredView(source, R.id.subject_appoint_time_num, "field 'subjectAppointTimeNum'");
    target.subjectAppointTimeNum = finder.castView(view, R.id.subject_appoint_time_num, "field 'subjectAppointTimeNum'");
    view = finder.findRequiredView(source, R.id.subject_appoint_time_car, "field 'subjectAppointTimeCar'");
    target.subjectAppointTimeCar = finder.castView(view, R.id.subject_appoint_time_car, "field 'subjectAppointTimeCar'");
    view = finder.findRequiredView(source, R.id.subject_appoint_time_title, "field 'subjectAppointTimeTitle'");
    target.subjectAppointTimeTitle = finder.castView(view, R.id.subject_appoint_time_title, "field 'subjectAppointTimeTitle'");
    // Field names need not match their ids. This id fills formPlanTime, and several lookups below
    // fill timePlanRecyclerView, appointInfo, submit, formView and contentView.
    view = finder.findRequiredView(source, R.id.subject_appoint_time_ll, "field 'formPlanTime'");
    target.formPlanTime = finder.castView(view, R.id.subject_appoint_time_ll, "field 'formPlanTime'");
    view = finder.findRequiredView(source, R.id.subject_appoint_time_grid, "field 'timePlanRecyclerView'");
    target.timePlanRecyclerView = finder.castView(view, R.id.subject_appoint_time_grid, "field 'timePlanRecyclerView'");
    view = finder.findRequiredView(source, R.id.subject_appoint_time_action_choosed, "field 'appointInfo'");
    target.appointInfo = finder.castView(view, R.id.subject_appoint_time_action_choosed, "field 'appointInfo'");
    view = finder.findRequiredView(source, R.id.subject_appoint_time_action_confirm, "field 'submit'");
    target.submit = finder.castView(view, R.id.subject_appoint_time_action_confirm, "field 'submit'");
    view = finder.findRequiredView(source, R.id.subject_appoint_time_action_container, "field 'subjectAppointTimeActionContainer'");
    target.subjectAppointTimeActionContainer = finder.castView(view, R.id.subject_appoint_time_action_container, "field 'subjectAppointTimeActionContainer'");
    view = finder.findRequiredView(source, R.id.subject_appoint_time_form, "field 'formView'");
    target.formView = finder.castView(view, R.id.subject_appoint_time_form, "field 'formView'");
    view = finder.findRequiredView(source, R.id.subject_appoint_time_content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.subject_appoint_time_content, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.subject_coach_left_round, "field 'subjectCoachLeftRound'");
    target.subjectCoachLeftRound = finder.castView(view, R.id.subject_coach_left_round, "field 'subjectCoachLeftRound'");
    view = finder.findRequiredView(source, R.id.subject_coach_left_avatar, "field 'subjectCoachLeftAvatar'");
    target.subjectCoachLeftAvatar = finder.castView(view, R.id.subject_coach_left_avatar, "field 'subjectCoachLeftAvatar'");
    view = finder.findRequiredView(source, R.id.subject_coach_left_rl, "field 'subjectCoachLeftRl'");
    target.subjectCoachLeftRl = finder.castView(view, R.id.subject_coach_left_rl, "field 'subjectCoachLeftRl'");
    view = finder.findRequiredView(source, R.id.subject_coach_right_round, "field 'subjectCoachRightRound'");
    target.subjectCoachRightRound = finder.castView(view, R.id.subject_coach_right_round, "field 'subjectCoachRightRound'");
    view = finder.findRequiredView(source, R.id.subject_coach_right_avatar, "field 'subjectCoachRightAvatar'");
    target.subjectCoachRightAvatar = finder.castView(view, R.id.subject_coach_right_avatar, "field 'subjectCoachRightAvatar'");
    view = finder.findRequiredView(source, R.id.subject_coach_right_rl, "field 'subjectCoachRightRl'");
    target.subjectCoachRightRl = finder.castView(view, R.id.subject_coach_right_rl, "field 'subjectCoachRightRl'");
    view = finder.findRequiredView(source, R.id.subject_coach_left_yueguo, "field 'subjectCoachLeftYueguo'");
    target.subjectCoachLeftYueguo = finder.castView(view, R.id.subject_coach_left_yueguo, "field 'subjectCoachLeftYueguo'");
    view = finder.findRequiredView(source, R.id.subject_coach_right_yueguo, "field 'subjectCoachRightYueguo'");
    target.subjectCoachRightYueguo = finder.castView(view, R.id.subject_coach_right_yueguo, "field 'subjectCoachRightYueguo'");
    // This view is both a field and a click target, so its description names the field and the
    // method.
    view = finder.findRequiredView(source, R.id.subject_appoint_coachinfo_ll, "field 'subjectAppointCoachinfoLl' and method 'gotoCoacherinfo'");
    target.subjectAppointCoachinfoLl = finder.castView(view, R.id.subject_appoint_coachinfo_ll, "field 'subjectAppointCoachinfoLl'");
    // DebouncingOnClickListener drops clicks that arrive right after one has been handled, so a
    // quick double tap opens the coach page once. target is final so that the listener calls the
    // fragment it was bound to.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.gotoCoacherinfo();
      }
    });
    // From here on the lookups again only fill fields.
    view = finder.findRequiredView(source, R.id.appoint_coach_rule_text, "field 'ruleText'");
    target.ruleText = finder.castView(view, R.id.appoint_coach_rule_text, "field 'ruleText'");
    view = finder.findRequiredView(source, R.id.tips_view, "field 'loadingDataTipsView'");
    target.loadingDataTipsView = finder.castView(view, R.id.tips_view, "field 'loadingDataTipsView'");
    // This view is looked up only to attach the rule-page listener; no field keeps a reference to
    // it.
    view = finder.findRequiredView(source, R.id.appoint_coach_rule, "method 'onRuleClick'");
    // Taps are debounced in the same way and go to onRuleClick on the bound fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onRuleClick();
      }
    });
  }

  /**
   * Clears every field that bind set, in the same order. The two click listeners stay on their
   * views, and the rule view has no field to clear.
   */
  @Override public void unbind(T target) {
    target.subjectAppointTimeHorscrollviewLl = null;
    target.subjectAppointTimeHorscrollview = null;
    target.subjectAppointTimeContainer = null;
    target.subjectAppointTimeCoachname = null;
    target.subjectAppointTimeRating = null;
    target.subjectAppointTimeNum = null;
    target.subjectAppointTimeCar = null;
    target.subjectAppointTimeTitle = null;
    target.formPlanTime = null;
    target.timePlanRecyclerView = null;
    target.appointInfo = null;
    target.submit = null;
    target.subjectAppointTimeActionContainer = null;
    target.formView = null;
    target.contentView = null;
    target.subjectCoachLeftRound = null;
    target.subjectCoachLeftAvatar = null;
    target.subjectCoachLeftRl = null;
    target.subjectCoachRightRound = null;
    target.subjectCoachRightAvatar = null;
    target.subjectCoachRightRl = null;
    target.subjectCoachLeftYueguo = null;
    target.subjectCoachRightYueguo = null;
    target.subjectAppointCoachinfoLl = null;
    target.ruleText = null;
    target.loadingDataTipsView = null;
  }
}
