/*
 * Connects the learn fragment to its inflated layout for Butter Knife. bind looks up each required
 * view by id under source, casts it to the declared field type and stores it on the target, then
 * attaches click listeners that forward taps to the fragment's handler methods. Thirty-one view
 * fields are filled and thirteen view ids get listeners, three of which share onClick(View).
 * unbind nulls the same thirty-one fields. The fragment binds before reading these fields and
 * unbinds from onDestroyView, so a field read after that point can be null.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class Subject14FragmentLearn$$ViewBinder<T extends Subject14FragmentLearn> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view passed to ButterKnife.bind. The quoted description, such as field
   * 'ivRedPoint', only appears in the error raised when the id is absent or the view has another
   * type. So a layout missing any of these ids makes bind fail rather than leave a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Reused holder for the views that only get a click listener and no field.
    View view;
    // Each assignment pairs one layout id with one field. Renaming an id needs the matching change
    // here and in the @Bind annotation on the field.
    target.ivRedPoint = finder.castView((View) finder.findRequiredView(source, R.id.iv_red_point, "field 'ivRedPoint'"), R.id.iv_red_point, "field 'ivRedPoint'");
    // drag_top is the question-update panel that initDragTopLayout later links to the drag_layout
    // view, so both ids must be present together.
    target.mQuestionUpdateView = finder.castView((View) finder.findRequiredView(source, R.id.drag_top, "field 'mQuestionUpdateView'"), R.id.drag_top, "field 'mQuestionUpdateView'");
    target.mDragContent = finder.castView((View) finder.findRequiredView(source, R.id.drag_content, "field 'mDragContent'"), R.id.drag_content, "field 'mDragContent'");
    target.mDragTopLayout = finder.castView((View) finder.findRequiredView(source, R.id.drag_layout, "field 'mDragTopLayout'"), R.id.drag_layout, "field 'mDragTopLayout'");
    target.subject14LearnOrderPracticeBar = finder.castView((View) finder.findRequiredView(source, R.id.subject14_learn_order_practice_bar, "field 'subject14LearnOrderPracticeBar'"), R.id.subject14_learn_order_practice_bar, "field 'subject14LearnOrderPracticeBar'");
    target.subject14LearnExamBar = finder.castView((View) finder.findRequiredView(source, R.id.subject14_learn_exam_bar, "field 'subject14LearnExamBar'"), R.id.subject14_learn_exam_bar, "field 'subject14LearnExamBar'");
    target.mBannerView = finder.castView((View) finder.findRequiredView(source, R.id.subject14_learn_banner, "field 'mBannerView'"), R.id.subject14_learn_banner, "field 'mBannerView'");
    target.circleInfoView = finder.castView((View) finder.findRequiredView(source, R.id.subject14_circle_info, "field 'circleInfoView'"), R.id.subject14_circle_info, "field 'circleInfoView'");
    target.threeTagView = finder.castView((View) finder.findRequiredView(source, R.id.subject14_learn_three_tag, "field 'threeTagView'"), R.id.subject14_learn_three_tag, "field 'threeTagView'");
    target.practiceBtn = finder.castView((View) finder.findRequiredView(source, R.id.special_practice_btn, "field 'practiceBtn'"), R.id.special_practice_btn, "field 'practiceBtn'");
    target.practiceBtnIcon = finder.castView((View) finder.findRequiredView(source, R.id.special_practice_btn_icon, "field 'practiceBtnIcon'"), R.id.special_practice_btn_icon, "field 'practiceBtnIcon'");
    target.vipSubjectLayout = finder.castView((View) finder.findRequiredView(source, R.id.vip_subject_layout, "field 'vipSubjectLayout'"), R.id.vip_subject_layout, "field 'vipSubjectLayout'");
    target.myCoachView = finder.castView((View) finder.findRequiredView(source, R.id.myCoachView, "field 'myCoachView'"), R.id.myCoachView, "field 'myCoachView'");
    target.ivAppointmentTest = finder.castView((View) finder.findRequiredView(source, R.id.iv_appointmenttest_icon, "field 'ivAppointmentTest'"), R.id.iv_appointmenttest_icon, "field 'ivAppointmentTest'");
    target.tvAppointmenttest = finder.castView((View) finder.findRequiredView(source, R.id.tv_appointmenttest, "field 'tvAppointmenttest'"), R.id.tv_appointmenttest, "field 'tvAppointmenttest'");
    target.ivIconVipSubject = finder.castView((View) finder.findRequiredView(source, R.id.iv_icon_vip_subject, "field 'ivIconVipSubject'"), R.id.iv_icon_vip_subject, "field 'ivIconVipSubject'");
    target.tvTitleVipSubject = finder.castView((View) finder.findRequiredView(source, R.id.tv_title_vip_subject, "field 'tvTitleVipSubject'"), R.id.tv_title_vip_subject, "field 'tvTitleVipSubject'");
    target.tvSubTitleVipSubject = finder.castView((View) finder.findRequiredView(source, R.id.tv_subtitle_vip_subject, "field 'tvSubTitleVipSubject'"), R.id.tv_subtitle_vip_subject, "field 'tvSubTitleVipSubject'");
    target.ivRedPointVipSubject = finder.castView((View) finder.findRequiredView(source, R.id.iv_red_point_vip_subject, "field 'ivRedPointVipSubject'"), R.id.iv_red_point_vip_subject, "field 'ivRedPointVipSubject'");
    target.ivIconVipSubjectCard = finder.castView((View) finder.findRequiredView(source, R.id.iv_icon_vip_subject_card, "field 'ivIconVipSubjectCard'"), R.id.iv_icon_vip_subject_card, "field 'ivIconVipSubjectCard'");
    target.tvTitleVipSubjectCard = finder.castView((View) finder.findRequiredView(source, R.id.tv_title_vip_subject_card, "field 'tvTitleVipSubjectCard'"), R.id.tv_title_vip_subject_card, "field 'tvTitleVipSubjectCard'");
    target.tvSubTitleVipSubjectCard = finder.castView((View) finder.findRequiredView(source, R.id.tv_subtitle_vip_subject_card, "field 'tvSubTitleVipSubjectCard'"), R.id.tv_subtitle_vip_subject_card, "field 'tvSubTitleVipSubjectCard'");
    target.ivRedPointVipSubjectCard = finder.castView((View) finder.findRequiredView(source, R.id.iv_red_point_vip_subject_card, "field 'ivRedPointVipSubjectCard'"), R.id.iv_red_point_vip_subject_card, "field 'ivRedPointVipSubjectCard'");
    target.ivIconVipSubjectService = finder.castView((View) finder.findRequiredView(source, R.id.iv_icon_vip_subject_service, "field 'ivIconVipSubjectService'"), R.id.iv_icon_vip_subject_service, "field 'ivIconVipSubjectService'");
    target.tvTitleVipSubjectService = finder.castView((View) finder.findRequiredView(source, R.id.tv_title_vip_subject_service, "field 'tvTitleVipSubjectService'"), R.id.tv_title_vip_subject_service, "field 'tvTitleVipSubjectService'");
    target.tvSubTitleVipSubjectService = finder.castView((View) finder.findRequiredView(source, R.id.tv_subtitle_vip_subject_service, "field 'tvSubTitleVipSubjectService'"), R.id.tv_subtitle_vip_subject_service, "field 'tvSubTitleVipSubjectService'");
    target.ivRedPointVipSubjectService = finder.castView((View) finder.findRequiredView(source, R.id.iv_red_point_vip_subject_service, "field 'ivRedPointVipSubjectService'"), R.id.iv_red_point_vip_subject_service, "field 'ivRedPointVipSubjectService'");
    target.bigGroup = finder.castView((View) finder.findRequiredView(source, R.id.businessBigGroup, "field 'bigGroup'"), R.id.businessBigGroup, "field 'bigGroup'");
    target.tvStudentPK = finder.castView((View) finder.findRequiredView(source, R.id.tv_studentpk, "field 'tvStudentPK'"), R.id.tv_studentpk, "field 'tvStudentPK'");
    target.ivStudentPK = finder.castView((View) finder.findRequiredView(source, R.id.iv_studentpk, "field 'ivStudentPK'"), R.id.iv_studentpk, "field 'ivStudentPK'");
    target.onlookersView = finder.castView((View) finder.findRequiredView(source, R.id.onLookersView, "field 'onlookersView'"), R.id.onLookersView, "field 'onlookersView'");
    // From here on the ids are click targets only. The description names the handler method, so a
    // missing id reports which handler could not be wired.
    view = (View) finder.findRequiredView(source, R.id.subject14_learn_practice, "method 'practice'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      // Butter Knife's debouncing base class shares one enabled flag across all its listeners and
      // re-enables it with a post to the main thread. A second tap on any of these views before
      // that post runs is dropped.
      @Override public void doClick(View view) {
        target.practice();
      }
    });

    view = (View) finder.findRequiredView(source, R.id.subject14_order_practice, "method 'order'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.order();
      }
    });

    view = (View) finder.findRequiredView(source, R.id.subject14_learn_exam, "method 'exam'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.exam();
      }
    });

    view = (View) finder.findRequiredView(source, R.id.subject14_easy_fail_practice, "method 'failPractice'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.failPractice();
      }
    });

    view = (View) finder.findRequiredView(source, R.id.subject14_learn_my_wrong, "method 'viewWrong'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.viewWrong();
      }
    });

    view = (View) finder.findRequiredView(source, R.id.subject14_special_practice, "method 'viewFavorite'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.viewFavorite();
      }
    });

    view = (View) finder.findRequiredView(source, R.id.subject14_learn_vip, "method 'viewVip'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.viewVip();
      }
    });

    // The exam-record id is routed to wish(), which opens the exam and score screen.
    view = (View) finder.findRequiredView(source, R.id.subject14_exam_record, "method 'wish'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.wish();
      }
    });

    // The student-PK id calls selfExamTips, which chooses between the PK game and the appointment
    // entry depending on QuestionImages.isZgzSubject().
    view = (View) finder.findRequiredView(source, R.id.subject14_studentpk, "method 'selfExamTips'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.selfExamTips();
      }
    });

    // This id goes to selfExamAppointment, which opens the configured self-study url or falls back
    // to the information list.
    view = (View) finder.findRequiredView(source, R.id.subject14_learn_self_exam_appointment, "method 'selfExamAppointment'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.selfExamAppointment();
      }
    });

    // The three VIP cards share one handler, and the clicked view is passed through so onClick can
    // switch on its id.
    view = (View) finder.findRequiredView(source, R.id.vip_subject, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        // Passing the listener's view parameter is what lets onClick tell the three cards apart.
        target.onClick(view);
      }
    });

    view = (View) finder.findRequiredView(source, R.id.vip_subject_card, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });

    view = (View) finder.findRequiredView(source, R.id.vip_subject_service, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Clears only the thirty-one field references. It is reached through ButterKnife.unbind in
   * onDestroyView, after which the fragment rebinds its cached root view in onCreateView before
   * reading the fields again.
   */
  @Override public void unbind(T target) {
    target.ivRedPoint = null;
    target.mQuestionUpdateView = null;
    target.mDragContent = null;
    target.mDragTopLayout = null;
    target.subject14LearnOrderPracticeBar = null;
    target.subject14LearnExamBar = null;
    target.mBannerView = null;
    target.circleInfoView = null;
    target.threeTagView = null;
    target.practiceBtn = null;
    target.practiceBtnIcon = null;
    target.vipSubjectLayout = null;
    target.myCoachView = null;
    target.ivAppointmentTest = null;
    target.tvAppointmenttest = null;
    target.ivIconVipSubject = null;
    target.tvTitleVipSubject = null;
    target.tvSubTitleVipSubject = null;
    target.ivRedPointVipSubject = null;
    target.ivIconVipSubjectCard = null;
    target.tvTitleVipSubjectCard = null;
    target.tvSubTitleVipSubjectCard = null;
    target.ivRedPointVipSubjectCard = null;
    target.ivIconVipSubjectService = null;
    target.tvTitleVipSubjectService = null;
    target.tvSubTitleVipSubjectService = null;
    target.ivRedPointVipSubjectService = null;
    target.bigGroup = null;
    target.tvStudentPK = null;
    target.ivStudentPK = null;
    target.onlookersView = null;
  }
}
