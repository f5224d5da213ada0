/*
 * Drives the theory learning page for subject one or four: two progress rings, entries that open
 * practice, exam, ranking, PK and VIP screens, a drag-down question-update panel, banners and a
 * pull-up hint. The subject is read from the arguments in onCreate. The layout is inflated once,
 * and the cached root view is reattached and rebound on later onCreateView calls. Most broadcasts
 * set needsDataRefresh, which refreshLearnPage (run from onResume and when the page becomes
 * visible) consumes by reloading progress from the data manager. getData sends two requests whose
 * responses fill the dynamic text and url fields and the three VIP menu items that
 * refreshTestEntries and the click handlers read later.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.app.QuestionImages;
import cn.branonex.drivingtest.model.BiGuoMenuItem;
import cn.branonex.drivingtest.model.DynamicConfigModel;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.model.response.DataResponse;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.model.vip.VipMembership;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.bbs.information.InformationListAct;
import cn.branonex.drivingtest.ui.exam.ExamAndScoreActivity;
import cn.branonex.drivingtest.ui.learning.PracticeGuideSpecialActivity;
import cn.branonex.drivingtest.ui.pkgame.DrivingTestPKGameActivity;
import cn.branonex.drivingtest.ui.question.ExamGuideActivity;
import cn.branonex.drivingtest.ui.question.LocalPracticeActivity;
import cn.branonex.drivingtest.ui.question.MyFavoriteWithWrongActivity;
import cn.branonex.drivingtest.ui.question.OrderPracticeActivity;
import cn.branonex.drivingtest.ui.question.RandomPracticeActivity;
import cn.branonex.drivingtest.ui.question.SelfStraightExamTipsAct;
import cn.branonex.drivingtest.ui.question.SpotExamActivity;
import cn.branonex.drivingtest.ui.sprinttest.SprintTestActivity;
import cn.branonex.drivingtest.ui.vip.VipCourseActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.GuideCommentHelper;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.vip.VipExamManager;
import cn.branonex.drivingtest.widget.BannerView2;
import cn.branonex.drivingtest.widget.CustomScrollView;
import cn.branonex.drivingtest.widget.DragTopLayout;
import cn.branonex.drivingtest.widget.DropSoapLayout;
import cn.branonex.drivingtest.widget.OnlookersView;
import cn.branonex.drivingtest.widget.RoundProgressBar;
import cn.branonex.drivingtest.widget.ThreeTagView;
import cn.branonex.drivingtest.widget.banner.CustomKJZBannerView;
import cn.branonex.drivingtest.widget.business.BusinessBigGroup;
import cn.branonex.drivingtest.widget.mycoach.MyCoachView;
import cn.branonex.drivingtest.widget.question.QuestionUpdateView;
import cn.branonex.drivingtest.widget.subject.CLTestingCircleInfoView;

import com.android.volley.extend.ResponseListener;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.IPositiveButtonDialogListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * 学练考页面
 */

public class Subject14FragmentLearn extends BaseFragment implements IPositiveButtonDialogListener {
    /**
     * Argument key written by newInstance. It is also the intent extra name for the subject value
     * in the intents this class builds itself.
     */
    private static final String SUBJECT_ARG_KEY = "subject";
    /**
     * Request code given to the exam-days dialog as its target request code.
     * onPositiveButtonClicked matches on it to start the exam guide.
     */
    private static final int examRequestCode = 100121;
    /**
     * Stays Subject_1 when the fragment has no arguments.
     */
    private SubjectLevel subject = SubjectLevel.Subject_1;

    @Bind(R.id.iv_red_point)
    ImageView ivRedPoint;
    /**
     * Kept across view destruction so onCreateView can reuse the inflated tree instead of
     * inflating again.
     */
    View rootView;
    @Bind(R.id.drag_top)
    QuestionUpdateView mQuestionUpdateView;
    @Bind(R.id.drag_content)
    CustomScrollView mDragContent;
    @Bind(R.id.drag_layout)
    DragTopLayout mDragTopLayout;

    @Bind(R.id.subject14_learn_order_practice_bar)
    RoundProgressBar subject14LearnOrderPracticeBar;
    @Bind(R.id.subject14_learn_exam_bar)
    RoundProgressBar subject14LearnExamBar;
    @Bind(R.id.subject14_learn_banner)
    CustomKJZBannerView mBannerView;
    /**
     * Built in code rather than bound. It is started in onStart and stopped in onStop.
     */
    BannerView2 supplierAdView;
    @Bind(R.id.subject14_circle_info)
    CLTestingCircleInfoView circleInfoView;
    @Bind(R.id.subject14_learn_three_tag)
    ThreeTagView threeTagView;
    @Bind(R.id.special_practice_btn)
    TextView practiceBtn;
    @Bind(R.id.special_practice_btn_icon)
    ImageView practiceBtnIcon;

    @Bind(R.id.vip_subject_layout)
    LinearLayout vipSubjectLayout;
    @Bind(R.id.myCoachView)
    MyCoachView myCoachView;
    @Bind(R.id.iv_appointmenttest_icon)
    ImageView ivAppointmentTest;
    @Bind(R.id.tv_appointmenttest)
    TextView tvAppointmenttest;
    @Bind(R.id.iv_icon_vip_subject)
    ImageView ivIconVipSubject;
    @Bind(R.id.tv_title_vip_subject)
    TextView tvTitleVipSubject;
    @Bind(R.id.tv_subtitle_vip_subject)
    TextView tvSubTitleVipSubject;
    @Bind(R.id.iv_red_point_vip_subject)
    ImageView ivRedPointVipSubject;
    @Bind(R.id.iv_icon_vip_subject_card)
    ImageView ivIconVipSubjectCard;
    @Bind(R.id.tv_title_vip_subject_card)
    TextView tvTitleVipSubjectCard;
    @Bind(R.id.tv_subtitle_vip_subject_card)
    TextView tvSubTitleVipSubjectCard;
    @Bind(R.id.iv_red_point_vip_subject_card)
    ImageView ivRedPointVipSubjectCard;
    @Bind(R.id.iv_icon_vip_subject_service)
    ImageView ivIconVipSubjectService;
    @Bind(R.id.tv_title_vip_subject_service)
    TextView tvTitleVipSubjectService;
    @Bind(R.id.tv_subtitle_vip_subject_service)
    TextView tvSubTitleVipSubjectService;
    @Bind(R.id.iv_red_point_vip_subject_service)
    ImageView ivRedPointVipSubjectService;
    @Bind(R.id.businessBigGroup)
    BusinessBigGroup bigGroup;
    /**
     * True only for the onCreateView call that inflated the layout; onViewCreated reads it to run
     * first-time setup.
     */
    boolean firstCreate;

    /**
     * Filled by updateVipMenus from menu list positions 0, 1 and 2, and null until that response
     * arrives. onClick falls back to built-in destinations while an item is null or its url is
     * empty.
     */
    private BiGuoMenuItem vipSubjectMenuItem;
    private BiGuoMenuItem vipCardMenuItem;
    private BiGuoMenuItem vipServiceMenuItem;

    @Bind(R.id.tv_studentpk)
    TextView tvStudentPK;
    @Bind(R.id.iv_studentpk)
    ImageView ivStudentPK;
    @Bind(R.id.onLookersView)
    OnlookersView onlookersView;

    /**
     * Found by id rather than bound, so it keeps its value after ButterKnife.unbind.
     */
    private DropSoapLayout dropSoapLayout;

    /**
     * The pull-up hint and its bouncing arrow. refreshLearnPage builds and starts the animators,
     * and onVisibleToUserChanged cancels them.
     */
    private RelativeLayout pullUpLayout;
    private ImageView subject1Arrow;
    private ObjectAnimator arrowUpAnimator;
    private ObjectAnimator arrowDownAnimator;
    /**
     * Translation of the arrow before any animation. The bounce is measured from this value so it
     * returns to the layout position.
     */
    private float arrowOriginY;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // fromValue maps the stored int back to a SubjectLevel. The getInt default is
            // Subject_1's value when the key is missing.
            subject = SubjectLevel.fromValue(getArguments().getInt(SUBJECT_ARG_KEY, SubjectLevel.Subject_1.value()));
        }
        setHasOptionsMenu(true);
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates. Later calls reuse rootView after detaching it from its old
        // parent, because a view that already has a parent cannot be added to another one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_subject14, container, false);
            ButterKnife.bind(this, rootView);

            firstCreate = true;

            // Subject one and subject four use different banner id lists. Any other subject leaves
            // the banner view's own default.
            if (subject == SubjectLevel.Subject_1) {
                mBannerView.setBannerIds("511,513,515");
            } else if (subject == SubjectLevel.Subject_4) {
                mBannerView.setBannerIds("511,513,545");
            }

            // Set on first inflation only; onViewCreated applies the same subject again.
            dropSoapLayout = (DropSoapLayout) rootView.findViewById(R.id.drop_soap_layout);
            circleInfoView.setSubject(subject);
            dropSoapLayout.setSubject(subject);

            supplierAdView = new BannerView2(getContext());
            supplierAdView.setSupplierIds("1151,1153");
        } else {
            // Detaching here lets the container add the cached view again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }

            // onDestroyView ran ButterKnife.unbind, which nulled every @Bind field, so the cached
            // tree is rebound before any field is used.
            ButterKnife.bind(this, rootView);

            firstCreate = false;
        }

        ButterKnife.bind(this, rootView);

        // Looked up on every call; these are plain fields outside the binder.
        pullUpLayout = (RelativeLayout) rootView.findViewById(R.id.rl_pulluplook);
        subject1Arrow = (ImageView) rootView.findViewById(R.id.iv_subject1_arrow);
        // Subject value 1 selects type 1. Anything else, including a null subject, selects type 4.
        if (bigGroup != null) {
            if (subject != null && subject.value() == 1) {
                bigGroup.setType(1);
            } else {
                bigGroup.setType(4);
            }
        }

        // Both config requests are sent on every onCreateView, including when the cached view is
        // reused, so menus and entry texts are refetched each time the view is recreated.
        getData();
        if (onlookersView != null && subject != null) {
            onlookersView.setSubject(subject.value());
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read here, before onResume runs refreshLearnPage, so the origin is the laid-out position
        // rather than a point inside the bounce.
        arrowOriginY = subject1Arrow.getTranslationY();

        // 只在首次创建流程下才走的逻辑
        if (firstCreate) {
            threeTagView.setSubject(subject);
        }

        // The listener body is empty, so banner visibility changes have no effect on this page.
        mBannerView.setOnVisibilityChangeListener(new CustomKJZBannerView.VisibilityChangeListener() {
            @Override
            public void onVisibilityChanged(int visibility) {

            }
        });

        dropSoapLayout.setSubject(subject);

        initDragTopLayout();

        // In zgz mode the VIP block becomes GONE, which also gives it zero height. With zero
        // height, any positive scroll in the listener below hides the hint.
        vipSubjectLayout.setVisibility(QuestionImages.isZgzSubject() ? View.GONE : View.VISIBLE);
        // Hides the pull-up hint once the content scrolls past the VIP block and records that, so
        // refreshLearnPage stops showing it. Example: with a block height of 240 px, a scroll y of
        // 241 hides the hint and 240 does not.
        mDragContent.setOnScrollListener(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScroll(float y) {
                if (pullUpLayout != null && pullUpLayout.getVisibility() == View.VISIBLE) {
                    if (y > vipSubjectLayout.getHeight()) {
                        pullUpLayout.setVisibility(View.GONE);
                        PrefsProvider.getAppPrefs().setPullUpHintShown(true);
                    }
                }
            }
        });
        circleInfoView.setSubject(subject);
    }

    /**
     * Links the question-update panel to the drag layout. After 300 ms it asks for a relayout and
     * may show the weekly guide.
     */
    private void initDragTopLayout() {
        LogUtils2.debug("dev", "进入科目一或四的页面的initDragTopLayout()");
        mQuestionUpdateView.setDragTopLayout(mDragTopLayout);
        mQuestionUpdateView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getView() is null after onDestroyView and mQuestionUpdateView is null after
                // unbind, so either means the page went away during the 300 ms.
                if (getView() != null && mQuestionUpdateView != null) {
                    mQuestionUpdateView.requestLayout();
                    showDragTopGuide();
                }
            }
        }, 300);

    }

    private void showDragTopGuide() {
        // The drag-top guide is shown at most once every 7 days. The default of 0 means the guide
        // shows on the first run.
        long now = System.currentTimeMillis();
        // WEEK_IN_MILLIS is 604,800,000. With last at 0 the difference is the whole current epoch
        // time and the check passes. A guide shown six days ago gives 518,400,000, so it is
        // skipped.
        long last = PrefsProvider.getAppPrefs().getLong("first_app_enter_slidemainactivity", 0L);
        // 7天
        if (now - last >= DateUtils.WEEK_IN_MILLIS) {
            // The timestamp is stored before expanding, so the weekly limit holds even if the view
            // goes away before the collapse runs.
            PrefsProvider.getAppPrefs().putLong("first_app_enter_slidemainactivity", now);
            if (mDragTopLayout != null) {
                // Expands at once and collapses 3 s later. The collapse re-checks the field
                // because unbind may null it in between.
                mDragTopLayout.expandWithSync(true);
                mDragTopLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mDragTopLayout != null) {
                            mDragTopLayout.collapseWithSync(true);
                        }
                    }
                }, 3000L);
            }
        }
    }

    /**
     * Both start true so the first refreshLearnPage loads the progress rings. subjectChanged is
     * set with needsDataRefresh on a car-type or city change and is cleared in refreshLearnPage.
     */
    private boolean subjectChanged = true;
    private boolean needsDataRefresh = true;

    /**
     * Each action listed here is matched by a branch in doReceive. The return value is handed back
     * to the base class.
     */
    @Override
    protected boolean registerReceiver(IntentFilter intentFilter) {
        intentFilter.addAction("cn.branonex.drivingtest.ACTION_CARTYPE_CHANGED");
        intentFilter.addAction("cn.branonex.drivingtest.ACTION_PRACTICE_SUCCESS");
        intentFilter.addAction("cn.branonex.drivingtest.ACTION_EXAM_UPLOADED_SUCCESS");
        intentFilter.addAction("cn.branonex.drivingtest.ACTION_CARTYPE_CHANGED");
        intentFilter.addAction("cn.branonex.drivingtest.ACTION_New_QUESTION_UPDATE_STATE_REFRESH");
        intentFilter.addAction("cn.branonex.drivingtest.ACTION_QUESTION_UPDATE_SUCCESS");
        intentFilter.addAction("action_mycoach_data");
        intentFilter.addAction("cn.branonex.drivingtest.ACTION_APPLY_CITY_CHANGED");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        // Broadcasts that arrive after the fragment is finished are ignored.
        if (!isFinished()) {
            // On a car type or apply-city change, progress is only marked stale here and reloaded
            // by the next refreshLearnPage, while the update panel refreshes at once.
            if ("cn.branonex.drivingtest.ACTION_CARTYPE_CHANGED".equals(intent.getAction())
                    || "cn.branonex.drivingtest.ACTION_APPLY_CITY_CHANGED".equals(intent.getAction())) {
                subjectChanged = true;
                needsDataRefresh = true;

                if (mQuestionUpdateView != null) {
                    mQuestionUpdateView.refreshState(true);
                }
            } else if ("cn.branonex.drivingtest.ACTION_EXAM_UPLOADED_SUCCESS".equals(intent.getAction()) ||
                    "cn.branonex.drivingtest.ACTION_PRACTICE_SUCCESS".equals(intent.getAction())) {

                //当考试结束后，刷新进度环
                needsDataRefresh = true;
            } else if ("cn.branonex.drivingtest.ACTION_New_QUESTION_UPDATE_STATE_REFRESH".equals(intent.getAction())) {
                if (mQuestionUpdateView != null) {
                    mQuestionUpdateView.refreshState(true);
                }
            } else if ("cn.branonex.drivingtest.ACTION_QUESTION_UPDATE_SUCCESS".equals(intent.getAction())) {
                if (mQuestionUpdateView != null) {
                    mQuestionUpdateView.refreshState(true);
                }
                loadPracticeStats();
            } else if (intent != null && "action_mycoach_data".equals(intent.getAction())) {
                if (myCoachView != null) {
                    // This local shadows the subject field. Its value comes straight from the
                    // arguments under the same key as SUBJECT_ARG_KEY, defaulting to 1.
                    int subject = 1;
                    if (getArguments() != null) {
                        subject = getArguments().getInt("subject", 1);
                    }
                    myCoachView.setSubject(subject);
                }
            }
        }
    }

    /**
     * Fills the two exam entries from the dynamic-config fields, each falling back to a built-in
     * text and drawable while its field is empty. Outside zgz mode, the PK view shows the PK game
     * and the appointment view carries the self-study text or icon when configured. In zgz mode,
     * the appointment view carries self-study and the PK view carries the appointment entry,
     * matching selfExamTips and selfExamAppointment. It runs from refreshLearnPage and again when
     * the config response lands, and it null-checks each view because that can happen after
     * unbind.
     */
    private void refreshTestEntries() {
        if (!QuestionImages.isZgzSubject()) {
            if (tvStudentPK != null) {
                tvStudentPK.setText("驾考PK赛");
            }

            if (ivStudentPK != null) {
                ivStudentPK.setImageResource(R.drawable.subject1_iconpk);
            }

            if (tvAppointmenttest != null) {
                if (TextUtils.isEmpty(selfStudyText)) {
                    tvAppointmenttest.setText("预约考试");
                } else {
                    tvAppointmenttest.setText(selfStudyText);
                }
            }

            if (ivAppointmentTest != null) {
                if (TextUtils.isEmpty(selfStudyIconUrl)) {
                    ivAppointmentTest.setImageResource(R.drawable.subject1_icon6);
                } else {
                    loadIcon(selfStudyIconUrl, ivAppointmentTest);
                }
            }

        } else {
            if (tvAppointmenttest != null) {
                if (TextUtils.isEmpty(selfStudyText)) {
                    tvAppointmenttest.setText("自学直考");
                } else {
                    tvAppointmenttest.setText(selfStudyText);
                }
            }

            if (ivAppointmentTest != null) {
                if (TextUtils.isEmpty(selfStudyIconUrl)) {
                    ivAppointmentTest.setImageResource(R.drawable.subject1_icon7);
                } else {
                    loadIcon(selfStudyIconUrl, ivAppointmentTest);
                }
            }

            if (tvStudentPK != null) {
                if (TextUtils.isEmpty(appointmentText)) {
                    tvStudentPK.setText("预约考试");
                } else {
                    tvStudentPK.setText(appointmentText);
                }
            }

            if (ivStudentPK != null) {

                if (TextUtils.isEmpty(appointmentIconUrl)) {
                    ivStudentPK.setImageResource(R.drawable.subject1_icon6);
                } else {
                    loadIcon(appointmentIconUrl, ivStudentPK);
                }
            }
        }
    }

    /**
     * Brings the page up to date each time it resumes or becomes visible: entry texts, coach view,
     * progress rings when flagged, the pull-up hint and the question-update red dot.
     */
    private void refreshLearnPage() {
        refreshTestEntries();

        if (myCoachView != null) {
            int subject = 1;
            if (getArguments() != null) {
                subject = getArguments().getInt("subject", 1);
            }
            myCoachView.setSubject(subject);
        }
        if (subjectChanged) {
            subjectChanged = false;
        }
        if (needsDataRefresh) {
            // Reloads only when a broadcast or the initial value has marked the data stale, so
            // plain resumes skip the database read.
            loadPracticeStats();

            needsDataRefresh = false;
        }

        // The hint keeps showing until the scroll listener records it as shown.
        if (!PrefsProvider.getAppPrefs().isPullUpHintShown()) {
            pullUpLayout.setVisibility(View.VISIBLE);

            // Reset to the origin first, so a restart does not begin from a point left mid-bounce.
            subject1Arrow.setTranslationY(arrowOriginY);
            // Animators are created only when null. onVisibleToUserChanged nulls them on hide, so
            // they are rebuilt the next time the page shows.
            if (arrowUpAnimator == null) {
                arrowUpAnimator = ObjectAnimator.ofFloat(subject1Arrow, "translationY", arrowOriginY, arrowOriginY - 30);
            }
            if (arrowDownAnimator == null) {
                arrowDownAnimator = ObjectAnimator.ofFloat(subject1Arrow, "translationY", arrowOriginY - 30, arrowOriginY);
            }
            // One cycle rises 30 px in 400 ms, falls back in 400 ms, then rises again after a 700
            // ms delay, 1500 ms in all. The delay only applies from the up animator's second
            // start, because setStartDelay is called in the down animator's end listener.
            arrowUpAnimator.setDuration(400);
            arrowDownAnimator.setDuration(400);
            arrowUpAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (arrowDownAnimator != null) {
                        arrowDownAnimator.start();
                    }
                }
            });
            arrowDownAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (arrowUpAnimator != null) {
                        arrowUpAnimator.setStartDelay(700);
                        arrowUpAnimator.start();
                    }
                }
            });
            arrowUpAnimator.start();
        } else {
            pullUpLayout.setVisibility(View.GONE);
        }

        // 显示题目更新的红点
        if (subject != null) {
            // The dot shows when the prefs hold any new or updated questions for this subject
            // number. For example, 0 new and 3 updated shows it; with no subject it is hidden.
            int subjectNum = subject.value();
            if (PrefsProvider.getAppPrefs().getNewQuestionCount(subjectNum) > 0
                    || PrefsProvider.getAppPrefs().getUpdatedQuestionCount(subjectNum) > 0) {
                ivRedPoint.setVisibility(View.VISIBLE);
            } else {
                ivRedPoint.setVisibility(View.GONE);
            }
        } else {
            ivRedPoint.setVisibility(View.GONE);
        }
    }


    @Override
    public void onVisibleToUserChanged(boolean visibleToUser, boolean invokedByActivityLifecycle) {
        super.onVisibleToUserChanged(visibleToUser, invokedByActivityLifecycle);
        // Showing runs the same refresh as onResume plus the review-prompt checks; hiding stops
        // the arrow loop.
        if (visibleToUser) {
            refreshLearnPage();
            GuideCommentHelper.showGuideCommentIfNeeded(getActivity(), 1);
            GuideCommentHelper.checkGoodCommentTimeout();
        } else {
            // Animator.cancel fires onAnimationEnd, so cancelling the up animator starts the down
            // one. arrowUpAnimator is nulled before the down animator is cancelled, so the down
            // animator's end listener finds null and the loop stops.
            if (arrowUpAnimator != null) {
                arrowUpAnimator.cancel();
                arrowUpAnimator = null;
            }
            if (arrowDownAnimator != null) {
                arrowDownAnimator.cancel();
                arrowDownAnimator = null;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Banners run only between onStart and onStop, and a detached fragment does not start
        // them.
        if (mBannerView != null && !isDetached()) {
            mBannerView.onStart();
        }
        if (supplierAdView != null && !isDetached()) {
            supplierAdView.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLearnPage();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mBannerView != null) {
            mBannerView.onPause();
        }

        if (supplierAdView != null) {
            supplierAdView.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every @Bind field while rootView and the other plain fields stay set, which is why
        // onCreateView rebinds the cached view.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        if (mBannerView != null) {
            mBannerView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Stores the subject value under SUBJECT_ARG_KEY for onCreate to read.
     */
    public static Subject14FragmentLearn newInstance(int subject) {
        Subject14FragmentLearn fragment = new Subject14FragmentLearn();
        Bundle bundle = new Bundle();
        bundle.putInt(SUBJECT_ARG_KEY, subject);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads order-practice counts and exam progress for the subject's database value and passes
     * them to updateProgressBars. While the app's database is still loading, it shows an updating
     * toast instead. It needs an attached activity and a non-null subject.
     */
    private void loadPracticeStats() {
        if (!CustomApplication.getInstance().dbLoading) {
            updateProgressBars(((CustomApplication) getActivity().getApplication()).getDataManager().getPracticeStatus(subject.databaseValue(), PracticeMode.DTPracticeModeOrder),
                    ((CustomApplication) getActivity().getApplication()).getDataManager().getExamProgress(subject.databaseValue()));
        } else {
            ToastUtils.createCustomToast("正在更新...");
        }
    }


    /**
     * The map must hold right, wrong and unanswered; a missing key unboxes null and throws.
     * Example: 120 right, 30 wrong and 850 unanswered give 150 of 1000, so the ring shows 15. With
     * nothing practiced the percent stays 0, which also avoids dividing by a zero total.
     */
    void updateProgressBars(Map<String, Integer> practiceTsatus, int examCount) {
        int rightCount = practiceTsatus.get("right");
        int wrongCount = practiceTsatus.get("wrong");
        int unansweredCount = practiceTsatus.get("unanswered");

        float orderPercent = 0;
        int orderPracticed = rightCount + wrongCount;
        int orderTotal = rightCount + wrongCount + unansweredCount;
        if (orderPracticed > 0) {
            orderPercent = orderPracticed / (float) orderTotal;
            orderPracticed = wrongCount + rightCount;
        }

        subject14LearnOrderPracticeBar.getMrg().setPercent(orderPercent * 100f).setCount(orderPracticed).setTotal(orderTotal).apply();

        // examCount is passed to the exam ring as its percent without scaling.
        subject14LearnExamBar.getMrg().setPercent((float) examCount).apply();

        // The count of local questions for the current city, car type and subject decides the
        // special-practice button.
        int sizeOfM = ((CustomApplication) getActivity().getApplication()).getDataManager().getLocalQuestionCount(getCommonPref().getCityCode(), getCommonPref().getCarType(), subject.databaseValue());
        // Reset first so an icon swapped in by an earlier call for car type 1 does not remain.
        practiceBtnIcon.setBackgroundResource(R.drawable.subject1_icon2);
        // With no local questions, car type 1 gets the pre-exam paper label and icon and other car
        // types get a reward label. viewFavorite branches on the same two conditions.
        if (sizeOfM == 0) {
            if (1 == getCommonPref().getCarType()) {
                practiceBtn.setText("考前押题卷");
                practiceBtnIcon.setBackgroundResource(R.drawable.settings_icon3);
            } else {
                practiceBtn.setText("爆题有奖");
            }
            practiceBtn.setSelected(false);
        } else {
            // With local questions, the label names the current location, the button is marked
            // selected, and it shakes. The shake rotates between 3 and -3 degrees around its
            // centre, 100 ms per pass, reversing, with 5 repeats: 6 passes or 600 ms.
            practiceBtn.setTag(0);
            practiceBtn.setText(String.format("%s必考", CustomApplication.getInstance().getLocationName()));
            practiceBtn.setSelected(true);
            RotateAnimation rotateAnimation = new RotateAnimation(3f, -3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(100);
            rotateAnimation.setRepeatMode(Animation.REVERSE);
            rotateAnimation.setRepeatCount(5);
            practiceBtn.startAnimation(rotateAnimation);
        }
    }

    /**
     * Counts the comma-separated entries stored under key_exam_date_string plus the subject value;
     * an empty or missing value gives 0. Example: three entries joined by commas give 3. split
     * drops trailing empty strings, so a trailing comma adds nothing.
     */
    public int getExaminationDialogNumber() {
        String allDateStrings = getCommonPref().getString("key_exam_date_string" + subject.value(), "");

        if (!TextUtils.isEmpty(allDateStrings)) {
            String[] dateArray = allDateStrings.split(",");
            return Arrays.asList(dateArray).size();
        }
        return 0;
    }

    /**
     * This and the next four handlers log the tap and then open their screen only if
     * isQuestionBankReady passes. Otherwise the user only sees the upgrading toast.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.subject14_learn_practice)
    public void practice() {
        trackTheoryEvent(getResources().getString(R.string.random_practice));

        if (isQuestionBankReady()) {
            Intent intent = new Intent(getActivity(), RandomPracticeActivity.class);
            intent.putExtra(SUBJECT_ARG_KEY, subject.value());
            startActivity(intent);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.subject14_order_practice)
    public void order() {
        trackTheoryEvent("顺序练习");

        if (isQuestionBankReady()) {
            Intent intent = new Intent(getActivity(), OrderPracticeActivity.class);
            intent.putExtra(SUBJECT_ARG_KEY, subject.value());
            startActivity(intent);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.subject14_learn_exam)
    public void exam() {
        trackTheoryEvent("模拟考试");

        if (isQuestionBankReady()) {
            Intent intent = new Intent(getActivity(), ExamGuideActivity.class);
            // isModelTest marks the simulated-exam entry. onPositiveButtonClicked starts the same
            // guide without this extra.
            intent.putExtra("isModelTest", true);
            intent.putExtra(SUBJECT_ARG_KEY, subject.value());
            startActivity(intent);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.subject14_easy_fail_practice)
    public void failPractice() {
        trackTheoryEvent(getResources().getString(R.string.special_practice));

        if (isQuestionBankReady()) {
            PracticeGuideSpecialActivity.start(getActivity(), subject.value());
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.subject14_learn_my_wrong)
    public void viewWrong() {
        trackTheoryEvent("错题收藏");

        if (isQuestionBankReady()) {
            MyFavoriteWithWrongActivity.startWithSubject(getActivity(), subject.value());
        }
    }

    /**
     * Opens local practice when there are local questions. Otherwise car type 1 needs five exam
     * days: below five, a dialog shows the current count (for example 3), and at five or more the
     * spot exam opens. Other car types open a web page.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.subject14_special_practice)
    public void viewFavorite() {
        if (((CustomApplication) getActivity().getApplication()).getDataManager().getLocalQuestionCount(getCommonPref().getCityCode(), getCommonPref().getCarType(), subject.databaseValue()) > 0) {
            LocalPracticeActivity.start(getActivity(), subject);
            trackTheoryEvent("地方题库");
        } else {
            if (1 == getCommonPref().getCarType()) {
                int examinationDialogNumber = getExaminationDialogNumber();
                if (examinationDialogNumber < 5) {
                    // setTargetFragment with examRequestCode routes the dialog's positive button
                    // back to this fragment's onPositiveButtonClicked.
                    SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager())
                            .setMessage(String.format("累计五天考试，即可获考前押题卷(科" + subject.getCharValue() + ")，当前已达成%s天", examinationDialogNumber))
                            .setTitle(R.string.warm_tips)
                            .setPositiveButtonText("去考试")
                            .setNegativeButtonText(R.string.cancel)
                            .setTargetFragment(this, examRequestCode)
                            .show();
                } else {
                    Analytics.trackEvent(CustomApplication.getInstance(), "v661_exam_spot", "首页");
                    SpotExamActivity.start(getContext(), subject);
                }
            } else {
                trackTheoryEvent("爆题有奖");
                WebActivity.openUrl(getActivity(), "http://shortlink.example/url/Qw2PBg");
            }
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.subject14_learn_vip)
    public void viewVip() {
        // Logged-in users go straight to the sprint test for the current car type; others are sent
        // to login.
        trackTheoryEvent("考前冲刺");

        if (LoginChecker.isLoggedIn()) {
            SprintTestActivity.start(getActivity(), subject.value(), PrefsProvider.getAppPrefs().getCarType());
        } else {
            LoginChecker.checkLoginOrRedirect(getActivity());
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.subject14_exam_record)
    public void wish() {
        trackTheoryEvent("成绩排行");

        ExamAndScoreActivity.start(getActivity(), subject.value());
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.subject14_studentpk)
    public void selfExamTips() {
        // The action swaps with QuestionImages.isZgzSubject(), matching the labels
        // refreshTestEntries puts on this entry. Outside zgz mode it opens the PK game. Otherwise
        // it opens the configured appointment url, or the tips screen when that url is empty.
        if (!QuestionImages.isZgzSubject()) {
            trackTheoryEvent("学员PK赛");

            DrivingTestPKGameActivity.start(getActivity());
        } else {
            trackTheoryEvent("预约考试");

            //预约考试
            if (!TextUtils.isEmpty(appointmentUrl)) {
                WebActivity.openUrl(getContext(), appointmentUrl);
            } else {
                startActivity(new Intent(getActivity(), SelfStraightExamTipsAct.class));
            }
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.subject14_learn_self_exam_appointment)
    public void selfExamAppointment() {
        if (!QuestionImages.isZgzSubject()) {
            trackTheoryEvent("预约考试");
        } else {
            trackTheoryEvent("自学直考");
        }

        // Opens the configured self-study url, or the information list for this subject when the
        // url is empty or null.
        if (!TextUtils.isEmpty(selfStudyUrl)) {
            WebActivity.openUrl(getContext(), selfStudyUrl);
        } else {
            InformationListAct.start(getActivity(), 24, subject.value());
        }
    }

    /**
     * Any subject other than Subject_1, including null, is logged under the course-four event.
     */
    void trackTheoryEvent(String param) {
        if (subject == SubjectLevel.Subject_1) {
            Analytics.trackEvent(CustomApplication.getInstance(), "660_course1_theory", param);
        } else {
            Analytics.trackEvent(CustomApplication.getInstance(), "660_course4_theory", param);
        }
    }

    //判断题库是否加载完毕  否的话 提示用户
    boolean isQuestionBankReady() {
        // dbLoading is read from the application instance. While it is true, every entry guarded
        // here shows a toast and gets false.
        if (CustomApplication.getInstance().dbLoading) {
            ToastUtils.createCustomToast(CustomApplication.getInstance(), "正在升级题库，请稍等...");
            return false;
        }
        return true;
    }

    /**
     * Called with the dialog's request code. Only examRequestCode, set by viewFavorite's dialog,
     * has an action.
     */
    @Override
    public void onPositiveButtonClicked(int i) {
        switch (i) {
            case examRequestCode:
                Intent intent = new Intent(getActivity(), ExamGuideActivity.class);
                intent.putExtra(SUBJECT_ARG_KEY, subject.value());
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Subject value 1 logs under course one and every other value under course four. Unlike
     * trackTheoryEvent, this dereferences subject, so it needs a non-null one.
     */
    private void trackExamArtifactEvent(String param) {
        if (subject.value() == 1) {
            Analytics.trackEvent(CustomApplication.getInstance(), "670_course1_exam_artifact", param);
        } else {
            Analytics.trackEvent(CustomApplication.getInstance(), "670_course4_exam_artifact", param);
        }
    }

    /**
     * Filled by applyDynamicConfig and empty until that response arrives; refreshTestEntries and
     * the click handlers treat empty as not configured. The url fields may also become null, and
     * TextUtils.isEmpty covers both cases.
     */
    private String selfStudyText = "";
    private String selfStudyUrl = "";
    private String selfStudyIconUrl = "";
    private String appointmentText = "";
    private String appointmentIconUrl = "";
    private String appointmentUrl = "";

    /**
     * Handles the three VIP cards. Each branch clears the card's badge and records that per menu
     * id. It then opens the item's logined_url when logged in or its url otherwise, falling back
     * to a built-in destination when the item is missing or that url is empty.
     */
    @OnClick({R.id.vip_subject, R.id.vip_subject_card, R.id.vip_subject_service})
    public void onClick(View view) {
        if (subject.value() == 1) {
            Analytics.trackEvent(CustomApplication.getInstance(), "660_course1_theory", "必过神器");
        } else {
            Analytics.trackEvent(CustomApplication.getInstance(), "660_course4_theory", "必过神器");
        }

        trackExamArtifactEvent("必过神器");

        switch (view.getId()) {
            case R.id.vip_subject:
                if (vipSubjectMenuItem != null) {
                    // updateVipMenus reads this stored flag, so a cleared badge stays hidden after
                    // the next menu load.
                    if (ivRedPointVipSubject != null && ivRedPointVipSubject.getVisibility() == View.VISIBLE) {
                        PrefsProvider.getAppPrefs().putBoolean("KEY_BIGUOMENUREDPOINT" + vipSubjectMenuItem.getId(), true);
                        ivRedPointVipSubject.setVisibility(View.GONE);
                    }
                }
                if (LoginChecker.isLoggedIn()) {
                    if (vipSubjectMenuItem != null && !TextUtils.isEmpty(vipSubjectMenuItem.getLogined_url())) {
                        // For the VIP course item, a VIP account whose device cannot use it
                        // (is_vip 1, device_can_use 0) gets the three-device notice and nothing
                        // opens. Otherwise the exam type is set before the page opens.
                        if ("VIP课程".equals(vipSubjectMenuItem.getTitle())) {
                            VipMembership mVipInfo = VipExamManager.getInstance().getVipInfo();
                            if (mVipInfo != null && mVipInfo.is_vip == 1 && mVipInfo.device_can_use == 0 && getActivity() != null) {
                                SimpleDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                                        .setMessage("亲,该VIP功能仅限至多3台设备使用，超过第三台设备将不能享受VIP功能")
                                        .setPositiveButtonText("知道了")
                                        .show();

                                return;
                            }

                            VipExamManager.getInstance().setExamType(subject.value());
                        }

                        trackExamArtifactEvent(vipSubjectMenuItem.getTitle());
                        WebActivity.openUrl(getActivity(), vipSubjectMenuItem.getLogined_url());
                    } else {
                        // With no configured logged-in url, the same device check guards the
                        // native VIP course screen.
                        trackExamArtifactEvent("VIP课程");

                        VipMembership mVipInfo = VipExamManager.getInstance().getVipInfo();
                        if (mVipInfo != null && mVipInfo.is_vip == 1 && mVipInfo.device_can_use == 0 && getActivity() != null) {
                            SimpleDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                                    .setMessage("亲,该VIP功能仅限至多3台设备使用，超过第三台设备将不能享受VIP功能")
                                    .setPositiveButtonText("知道了")
                                    .show();

                            return;
                        }

                        VipExamManager.getInstance().setExamType(subject.value());

                        VipCourseActivity.start(getActivity(), subject.value());
                    }
                } else {
                    if (vipSubjectMenuItem != null && !TextUtils.isEmpty(vipSubjectMenuItem.getUrl())) {
                        if ("VIP课程".equals(vipSubjectMenuItem.getTitle())) {
                            VipExamManager.getInstance().setExamType(subject.value());
                        }

                        trackExamArtifactEvent(vipSubjectMenuItem.getTitle());
                        WebActivity.openUrl(getActivity(), vipSubjectMenuItem.getUrl());
                    } else {
                        trackExamArtifactEvent("VIP课程");

                        LoginChecker.checkLoginOrRedirect(getActivity());
                    }
                }
                break;
            case R.id.vip_subject_card:
                if (vipCardMenuItem != null) {
                    if (ivRedPointVipSubjectCard != null && ivRedPointVipSubjectCard.getVisibility() == View.VISIBLE) {
                        PrefsProvider.getAppPrefs().putBoolean("KEY_BIGUOMENUREDPOINT" + vipCardMenuItem.getId(), true);
                        ivRedPointVipSubjectCard.setVisibility(View.GONE);
                    }
                }
                if (LoginChecker.isLoggedIn()) {
                    if (vipCardMenuItem != null && !TextUtils.isEmpty(vipCardMenuItem.getLogined_url())) {
                        trackExamArtifactEvent(vipCardMenuItem.getTitle());
                        String logined_url = vipCardMenuItem.getLogined_url();
                        // The access token is appended only for the card with this title, only
                        // when the url lacks ac_token, and only when a token is stored. Such a url
                        // becomes itself followed by ?ac_token= and the token.
                        if ("理论保过卡".equals(vipCardMenuItem.getTitle())) {
                            // 先检查url中是否有token信息
                            if (!logined_url.contains("ac_token")) {
                                // 没有token信息则需添加
                                String accessToken = PrefsProvider.getUserPrefs().getAccessToken();
                                if (accessToken != null) {
                                    logined_url = logined_url + "?ac_token=" + accessToken;
                                }
                            }
                        }
                        WebActivity.openUrl(getActivity(), logined_url);
                    } else {
                        trackExamArtifactEvent("保过卡");
                        // The fallback builds the insurance page under the API base url, appending
                        // the token when one is stored. It logs entry and login-state events
                        // before starting the web activity.
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        String url = ApiRequests.JK_BASE_URL + "insurance_v2/index";
                        String ac_token = PrefsProvider.getUserPrefs().getAccessToken();
                        if (ac_token != null) url += "?ac_token=" + ac_token;
                        intent.putExtra("url", url);
                        intent.putExtra("title", getString(R.string.vip_service));
                        intent.putExtra("extra_tag", 2);
                        Analytics.trackEvent(CustomApplication.getInstance(), "520_vip_enter", subject == SubjectLevel.Subject_1 ? "科目一" : "科目四");
                        Analytics.trackEvent(CustomApplication.getInstance(), "530_vip_login_status", PrefsProvider.getUserPrefs().isLoggedIn() ? "已登录" : "未登录");
                        startActivity(intent);
                    }

                } else {
                    if (vipCardMenuItem != null && !TextUtils.isEmpty(vipCardMenuItem.getUrl())) {
                        trackExamArtifactEvent(vipCardMenuItem.getTitle());
                        WebActivity.openUrl(getActivity(), vipCardMenuItem.getUrl());
                    } else {
                        trackExamArtifactEvent("保过卡");
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        String url = ApiRequests.JK_BASE_URL + "insurance_v2/index";
                        String ac_token = PrefsProvider.getUserPrefs().getAccessToken();
                        if (ac_token != null) url += "?ac_token=" + ac_token;
                        intent.putExtra("url", url);
                        intent.putExtra("title", getString(R.string.vip_service));
                        intent.putExtra("extra_tag", 2);
                        Analytics.trackEvent(CustomApplication.getInstance(), "520_vip_enter", subject == SubjectLevel.Subject_1 ? "科目一" : "科目四");
                        Analytics.trackEvent(CustomApplication.getInstance(), "530_vip_login_status", PrefsProvider.getUserPrefs().isLoggedIn() ? "已登录" : "未登录");
                        startActivity(intent);
                    }
                }
                break;

            // The service card falls back to the compensation url stored in the app prefs.
            case R.id.vip_subject_service:
                if (vipServiceMenuItem != null) {
                    if (ivRedPointVipSubjectService != null && ivRedPointVipSubjectService.getVisibility() == View.VISIBLE) {
                        PrefsProvider.getAppPrefs().putBoolean("KEY_BIGUOMENUREDPOINT" + vipServiceMenuItem.getId(), true);
                        ivRedPointVipSubjectService.setVisibility(View.GONE);
                    }
                }
                if (LoginChecker.isLoggedIn()) {
                    if (vipServiceMenuItem != null && !TextUtils.isEmpty(vipServiceMenuItem.getLogined_url())) {
                        trackExamArtifactEvent(vipServiceMenuItem.getTitle());
                        WebActivity.openUrl(getActivity(), vipServiceMenuItem.getLogined_url());
                    } else {
                        trackExamArtifactEvent("不过包赔");
                        WebActivity.openUrl(getActivity(), PrefsProvider.getAppPrefs().getCompensationUrl());
                    }
                } else {
                    if (vipServiceMenuItem != null && !TextUtils.isEmpty(vipServiceMenuItem.getUrl())) {
                        trackExamArtifactEvent(vipServiceMenuItem.getTitle());
                        WebActivity.openUrl(getActivity(), vipServiceMenuItem.getUrl());
                    } else {
                        trackExamArtifactEvent("不过包赔");
                        WebActivity.openUrl(getActivity(), PrefsProvider.getAppPrefs().getCompensationUrl());
                    }
                }
                break;
        }
    }

    public void loadIcon(String url2, ImageView view) {
        // Skips a null view, so callers can pass fields that unbind has cleared.
        if (view != null) {
            ImageLoaderHelper.displayImage9(url2, view);
        }
    }

    /**
     * Sends the dynamic-config and menu requests for the subject value, using 1 when subject is
     * null. Responses can arrive after the view is unbound, and both handlers end in methods that
     * null-check the views.
     */
    private void getData() {
        int subject = 1;
        if (this.subject != null) {
            subject = this.subject.value();
        }

        ApiRequests.addToRequestQueue(ApiRequests.getDynamicConfigure(subject, new ResponseListener<DataResponse2<DynamicConfigModel>>() {
                    @Override
                    public void onResponse(DataResponse2<DynamicConfigModel> response) {
                        if (response == null || response.getData() == null) return;
                        applyDynamicConfig(response.getData());
                    }
                }),
                " getDynamicConfigure ");

        // Sends an empty city id when the application has no city info.
        ApiRequests.addToRequestQueue(ApiRequests.getBiguoMenu(CustomApplication.getInstance().getCityInfo() != null ? CustomApplication.getInstance().getCityInfo().getCityId() : "", "" + subject, new ResponseListener<DataResponse<BiGuoMenuItem>>() {
                    @Override
                    public void onResponse(DataResponse<BiGuoMenuItem> response) {
                        if (response == null || response.getData() == null || response.getData().size() <= 0)
                            return;
                        // Copied into an ArrayList because updateVipMenus takes that type.
                        ArrayList<BiGuoMenuItem> menuItems = new ArrayList<>(response.getData());
                        updateVipMenus(menuItems);
                    }
                }),
                " getBiguoMenu ");
    }

    /**
     * Text and icon replace the stored values only when non-empty, so a blank response keeps the
     * earlier ones. Click urls are replaced as given, even with null. Both sections are optional,
     * and the entries are redrawn at the end.
     */
    private void applyDynamicConfig(DynamicConfigModel biguoMenus) {
        if (biguoMenus != null) {
            if (biguoMenus.getSelfStudyDirectTest() != null) {
                if (!TextUtils.isEmpty(biguoMenus.getSelfStudyDirectTest().getText())) {
                    selfStudyText = biguoMenus.getSelfStudyDirectTest().getText();
                }

                if (!TextUtils.isEmpty(biguoMenus.getSelfStudyDirectTest().getIcon())) {
                    selfStudyIconUrl = biguoMenus.getSelfStudyDirectTest().getIcon();
                }

                selfStudyUrl = biguoMenus.getSelfStudyDirectTest().getClickUrl();
            }

            if (biguoMenus.getAppointmentTest() != null) {
                if (!TextUtils.isEmpty(biguoMenus.getAppointmentTest().getText())) {
                    appointmentText = biguoMenus.getAppointmentTest().getText();
                }

                if (!TextUtils.isEmpty(biguoMenus.getAppointmentTest().getIcon())) {
                    appointmentIconUrl = biguoMenus.getAppointmentTest().getIcon();
                }

                appointmentUrl = biguoMenus.getAppointmentTest().getClickUrl();
            }

            refreshTestEntries();
        }
    }

    /**
     * Applies exactly three menu items by position: 0 feeds vip_subject, 1 vip_subject_card and 2
     * vip_subject_service. Any other count, or any unbound view of the three cards, leaves
     * everything unchanged, including the stored menu items.
     */
    public void updateVipMenus(ArrayList<BiGuoMenuItem> menuItems) {
        if (menuItems == null) {
            return;
        }

        if (menuItems.size() != 3) {
            return;
        }

        if (ivIconVipSubject == null
                || tvTitleVipSubject == null
                || tvSubTitleVipSubject == null) {
            return;
        }

        if (ivIconVipSubjectCard == null
                || tvTitleVipSubjectCard == null
                || tvSubTitleVipSubjectCard == null) {
            return;
        }

        if (ivIconVipSubjectService == null
                || tvTitleVipSubjectService == null
                || tvSubTitleVipSubjectService == null) {
            return;
        }

        vipSubjectMenuItem = menuItems.get(0);
        if (vipSubjectMenuItem != null) {
            if (!TextUtils.isEmpty(vipSubjectMenuItem.getIcon())) {
                loadIcon(vipSubjectMenuItem.getIcon(), ivIconVipSubject);
            }

            if (!TextUtils.isEmpty(vipSubjectMenuItem.getTitle())) {
                tvTitleVipSubject.setText(vipSubjectMenuItem.getTitle());
            }

            if (!TextUtils.isEmpty(vipSubjectMenuItem.getSub_title())) {
                tvSubTitleVipSubject.setText(vipSubjectMenuItem.getSub_title());
            }

            // hasClicked comes from the flag onClick writes when a visible badge is tapped. A
            // badge shows when show_badge is 1 and the flag is unset, and this method only ever
            // makes badges visible.
            boolean hasClicked = PrefsProvider.getAppPrefs().getBoolean("KEY_BIGUOMENUREDPOINT" + vipSubjectMenuItem.getId(), false);
            if (vipSubjectMenuItem.getShow_badge() == 1 && ivRedPointVipSubject != null && !hasClicked) {
                ivRedPointVipSubject.setVisibility(View.VISIBLE);
            }
        }

        vipCardMenuItem = menuItems.get(1);
        if (vipCardMenuItem != null) {
            if (!TextUtils.isEmpty(vipCardMenuItem.getIcon())) {
                loadIcon(vipCardMenuItem.getIcon(), ivIconVipSubjectCard);
            }

            if (!TextUtils.isEmpty(vipCardMenuItem.getTitle())) {
                tvTitleVipSubjectCard.setText(vipCardMenuItem.getTitle());
            }

            if (!TextUtils.isEmpty(vipCardMenuItem.getSub_title())) {
                tvSubTitleVipSubjectCard.setText(vipCardMenuItem.getSub_title());
            }

            boolean hasClicked = PrefsProvider.getAppPrefs().getBoolean("KEY_BIGUOMENUREDPOINT" + vipCardMenuItem.getId(), false);
            if (vipCardMenuItem.getShow_badge() == 1 && ivRedPointVipSubjectCard != null && !hasClicked) {
                ivRedPointVipSubjectCard.setVisibility(View.VISIBLE);
            }
        }

        vipServiceMenuItem = menuItems.get(2);
        if (vipServiceMenuItem != null) {
            if (!TextUtils.isEmpty(vipServiceMenuItem.getIcon())) {
                loadIcon(vipServiceMenuItem.getIcon(), ivIconVipSubjectService);
            }

            if (!TextUtils.isEmpty(vipServiceMenuItem.getTitle())) {
                tvTitleVipSubjectService.setText(vipServiceMenuItem.getTitle());
            }

            if (!TextUtils.isEmpty(vipServiceMenuItem.getSub_title())) {
                tvSubTitleVipSubjectService.setText(vipServiceMenuItem.getSub_title());
            }

            boolean hasClicked = PrefsProvider.getAppPrefs().getBoolean("KEY_BIGUOMENUREDPOINT" + vipServiceMenuItem.getId(), false);
            if (vipServiceMenuItem.getShow_badge() == 1 && ivRedPointVipSubjectService != null && !hasClicked) {
                ivRedPointVipSubjectService.setVisibility(View.VISIBLE);
            }
        }
    }
}
