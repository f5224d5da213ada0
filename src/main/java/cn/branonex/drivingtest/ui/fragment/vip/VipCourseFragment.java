/*
 * Shows a VIP member's study progress for one of two subjects, chosen by the "courseType"
 * argument: 1 selects the 科一 label and any other value selects 科四. The layout is inflated in
 * onCreateView. onActivityCreated then binds the widgets and click handlers, and also tells the
 * VipExamManager singleton which exam type to use. onResume calls refreshView, which reads the
 * membership and lesson data from that singleton to fill the header, the circular progress, the
 * score chart, the exam counts and the advice text. The handlers and refreshView rely on the
 * fields bound in initViews, so initViews must have run before the first resume.
 */
package cn.branonex.drivingtest.ui.fragment.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.vip.VipChapter;
import cn.branonex.drivingtest.model.vip.VipMembership;
import cn.branonex.drivingtest.share.ShareChannel;
import cn.branonex.drivingtest.share.ShareConfig;
import cn.branonex.drivingtest.share.ShareDialogHelper;
import cn.branonex.drivingtest.share.ShareHelper;
import cn.branonex.drivingtest.ui.fragment.BaseFragment;
import cn.branonex.drivingtest.ui.vip.ExpertCourseActivity;
import cn.branonex.drivingtest.ui.vip.VipCourseActivity;
import cn.branonex.drivingtest.ui.vip.VipExamGuideActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DateFormatUtils;
import cn.branonex.drivingtest.vip.VipExamManager;
import cn.branonex.drivingtest.widget.vip.ChartView;
import cn.branonex.drivingtest.widget.vip.CircleProgressView;
import cn.branonex.drivingtest.widget.vip.VipHeadInfoView;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP学习页面
 *
 */
public class VipCourseFragment extends BaseFragment {
    private VipHeadInfoView headInfoView;//头部信息

    private LinearLayout emptyView;//空页面
    private HorizontalScrollView scrollView;//scrollView
    private ChartView chartView;//图表
    private CircleProgressView progressView;//圆形进度
    private TextView gotoCourseButton; //跳转课程进度
    private TextView questionLeftText; //题目剩余数量
    private TextView testCountText; //模考次数
    private TextView scoreText; //均分
    private TextView adviceText; //专家建议
    private TextView startTestButton; //开始模考

    private TextView shareQqText;
    private TextView shareWechatText;
    private TextView shareWechatCircleText;

    /**
     * Overwritten in initViews from courseType and used as the prefix of every page-specific
     * analytics label.
     */
    private String subjectName = "科一";//科一or科四

    /**
     * Filled from VipExamManager on the first refreshView call; later refreshes reuse this list
     * instead of fetching it again.
     */
    private List<VipChapter> examRecords = null;

    /**
     * Returns a fragment with no arguments, but initViews, refreshView and the click handlers all
     * read getArguments().getInt("courseType"), so the caller must attach a Bundle with that key
     * before the fragment is shown.
     */
    public static VipCourseFragment newInstance() {
        return new VipCourseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vipcourse, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has returned the inflated layout, so getView() here is that
        // layout.
        initViews(getView());
    }

    /**
     * 初始view
     */
    private void initViews(View view) {
        int courseType = getArguments().getInt("courseType");
        // Sets the exam type before getVipInfo is called below, so the membership read here
        // matches the chosen subject.
        VipExamManager.getInstance().setExamType(courseType);
        if (courseType == 1) {
            subjectName = "科一";
        } else {
            subjectName = "科四";
        }
        VipMembership membership = VipExamManager.getInstance().getVipInfo();
        if (membership != null && membership.buy_time > 0) {
            // The current time is divided by 1000 to get seconds and compared with buy_time. A
            // difference of 7 or more days logs the earlier-purchase label, and anything less logs
            // the within-a-week label. A missing membership or a buy_time of 0 logs only the plain
            // page label.
            if (DateFormatUtils.getDayDiff(System.currentTimeMillis() / 1000, membership.buy_time) >= 7) {
                Analytics.trackEvent(CustomApplication.getInstance(), "670_vip_course", subjectName + "VIP课程页面-一周前购买");
            } else {
                Analytics.trackEvent(CustomApplication.getInstance(), "670_vip_course", subjectName + "VIP课程页面-一周内购买");
            }
        } else {
            Analytics.trackEvent(CustomApplication.getInstance(), "670_vip_course", subjectName + "VIP课程页面");
        }
        shareQqText = (TextView) view.findViewById(R.id.share_to_qq);
        shareWechatText = (TextView) view.findViewById(R.id.share_to_wechat);
        shareWechatCircleText = (TextView) view.findViewById(R.id.share_to_wechatcircle);
        headInfoView = (VipHeadInfoView) view.findViewById(R.id.vipHeadInfoView);
        emptyView = (LinearLayout) view.findViewById(R.id.emptyView);
        scrollView = (HorizontalScrollView) view.findViewById(R.id.hScrollView);
        chartView = (ChartView) view.findViewById(R.id.charView);
        progressView = (CircleProgressView) view.findViewById(R.id.circleProgressView);
        gotoCourseButton = (TextView) view.findViewById(R.id.btn_gotocourse);
        questionLeftText = (TextView) view.findViewById(R.id.tv_question_left);
        testCountText = (TextView) view.findViewById(R.id.tv_test_count);
        scoreText = (TextView) view.findViewById(R.id.tv_score);
        adviceText = (TextView) view.findViewById(R.id.tv_expert_advice);
        startTestButton = (TextView) view.findViewById(R.id.btn_starttest);

        //专家课程
        progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(CustomApplication.getInstance(), "670_vip_course", subjectName + "VIP课程页面-进入专家课程");
                VipMembership membership = VipExamManager.getInstance().getVipInfo();
                if (membership != null) {
                    // An expired flag of 1 hands control to the host activity, which must be a
                    // VipCourseActivity or the cast fails. With a null membership the click is
                    // only logged and nothing opens.
                    if (membership.expired == 1) {
                        ((VipCourseActivity) getActivity()).handleVipExpired();
                    } else {
                        ExpertCourseActivity.start(getActivity(), getArguments().getInt("courseType"));
                    }
                }
            }
        });

        //专家课程
        gotoCourseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(CustomApplication.getInstance(), "670_vip_course", subjectName + "VIP课程页面-进入专家课程");
                VipMembership membership = VipExamManager.getInstance().getVipInfo();
                if (membership != null) {
                    if (membership.expired == 1) {
                        ((VipCourseActivity) getActivity()).handleVipExpired();
                    } else {
                        ExpertCourseActivity.start(getActivity(), getArguments().getInt("courseType"));
                    }
                }
            }
        });

        //开始模考
        startTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipMembership membership = VipExamManager.getInstance().getVipInfo();
                // The analytics event is sent before the null check below, so a click is counted
                // even when no membership is loaded and no screen opens.
                if (membership != null && membership.buy_time > 0) {
                    if (DateFormatUtils.getDayDiff(System.currentTimeMillis() / 1000, membership.buy_time) >= 7) {
                        Analytics.trackEvent(CustomApplication.getInstance(), "670_vip_course", subjectName + "VIP课程页面-一周前购买-开始模考");
                    } else {
                        Analytics.trackEvent(CustomApplication.getInstance(), "670_vip_course", subjectName + "VIP课程页面-一周内购买-开始模考");
                    }
                } else {
                    Analytics.trackEvent(CustomApplication.getInstance(), "670_vip_course", subjectName + "VIP课程页面-开始模考");
                }
                if (membership == null) {
                    return;
                }
                if (membership.expired == 1) {
                    ((VipCourseActivity) getActivity()).handleVipExpired();
                } else {
                    Intent toExam = new Intent(getActivity(), VipExamGuideActivity.class);
                    toExam.putExtra("open_type", "Vip");
                    // The exam guide receives the same courseType under the key "subject", plus
                    // the "Vip" open type.
                    toExam.putExtra("subject", getArguments().getInt("courseType"));
                    startActivity(toExam);
                }
            }
        });

        shareQqText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The codes 1, 2 and 3 map to QQ, WeChat and WeChat Moments inside
                // shareToPlatform.
                shareToPlatform(1);
                Analytics.trackEvent(CustomApplication.getInstance(), "670_vip_course", "QQ分享");
            }
        });

        shareWechatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(2);
                Analytics.trackEvent(CustomApplication.getInstance(), "670_vip_course", "微信分享");
            }
        });

        shareWechatCircleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToPlatform(3);
                Analytics.trackEvent(CustomApplication.getInstance(), "670_vip_course", "朋友圈");
            }
        });

    }

    /**
     * 分享平台：1-QQ；2-微信；3-朋友圈
     */
    private void shareToPlatform(int platform) {
        // Any code other than 1 to 3 leaves channel null. The share config is still built in that
        // case, but nothing is dispatched.
        ShareChannel channel = null;
        if (platform == 1) {
            channel = ShareChannel.QQ;
        } else if (platform == 2) {
            channel = ShareChannel.Wechat;
        } else if (platform == 3) {
            channel = ShareChannel.WechatCircle;
        }

        // This default name is used only when the user preference holds no UserInfo; otherwise the
        // user's nick replaces it.
        String username = "学车小助手";
        UserInfo info = getUserPref().getUserInfo();
        if (info != null) {
            username = info.getNick();
        }
        ShareConfig config = ShareHelper.buildCouponShare(username);
        if (channel != null) {
            // getContext() is cast to Activity because dispatchShare takes an Activity.
            ShareDialogHelper.dispatchShare((Activity) getContext(), channel, config, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume lets progress and scores change after returning from the exam
        // or course screens.
        refreshView();
    }

    public void refreshView() {
        int courseType = getArguments().getInt("courseType");
        if (examRecords == null) {
            examRecords = VipExamManager.getInstance().getLessons();
        }
        VipMembership membership = VipExamManager.getInstance().getVipInfo();
        headInfoView.bindCourse(courseType, membership, examRecords);

        // Every refresh starts from the empty state. The chart is shown only after valid score
        // data has been bound below.
        emptyView.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);

        if (null != membership) {
            VipMembership.ExamProgress courseInfo = null;
            if (courseType == 1) {
                courseInfo = membership.course1_info;
            } else {
                courseInfo = membership.course4_info;
            }

            //初始化圆形进度条
            if (null != courseInfo) {
                // The ring defaults to 5 segments. When there are at least 4 lesson records, the
                // segment count equals the record count. For example, 6 records and stage 3 give a
                // progress of 3/6 = 0.5, while 3 records keep 5 segments, so stage 2 gives 0.4.
                progressView.setSize(5);
                int cCount = 5;
                if (null != examRecords && examRecords.size() >= 4) {
                    cCount = examRecords.size();
                    progressView.setSize(cCount);
                }
                // Multiplying stage by 1.0f forces float division. Otherwise stage 2 of 5 would
                // truncate to 0.
                progressView.setProgress(courseInfo.stage * 1.0f/cCount, true);
            }

            //剩余题目数量
            questionLeftText.setText("" + VipExamManager.getInstance().getRemainingCount());

            //柱状图
            if (null != courseInfo && null != courseInfo.score_list && courseInfo.score_list.size() > 0) {
                // Builds two parallel lists, one score and one MM/dd date label per score_list
                // entry, in the same order so each bar keeps its own date.
                ArrayList<Integer> datas = new ArrayList<>();
                ArrayList<String> labels = new ArrayList<>();
                for (int i = 0; i < courseInfo.score_list.size(); i++) {
                    VipMembership.ExamScoreItem item = courseInfo.score_list.get(i);
                    datas.add(item.score);
                    labels.add(DateFormatUtils.formatTime(item.answer_time, "MM/dd"));
                }
                if (null != labels && labels.size() > 0 && null != datas && datas.size() > 0 && datas.size() == labels.size()) {
                    // The chart gets the scores with their date labels, and the empty view is
                    // swapped for the scroll view only after that.
                    chartView.setData(datas, labels, true);
                    scrollView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }

            //模考次数、均分
            if (null != courseInfo) {
                // The exam count and average score appear whenever courseInfo exists, even when
                // score_list is empty and the chart stays hidden.
                testCountText.setText(courseInfo.exam_times + "次");
                scoreText.setText(courseInfo.avg_score + "分");
                // Fewer than 5 mock exams shows how many are left, so 3 exams gives 5 - 3 = 2.
                // With 5 or more exams, an average under 90 points to the expert course, and 90 or
                // above suggests another mock exam.
                if (courseInfo.exam_times < 5) {
                    adviceText.setText("专家建议: 你离成功还差" + (5- courseInfo.exam_times) +"次模考");
                } else if (courseInfo.avg_score < 90) {
                    adviceText.setText("专家建议: 骚年，去专家课程多看看知识点才是王道");
                } else {
                    adviceText.setText("专家建议: 考神，再来一次模考，练练手吧");
                }
            }
        }
    }

    /**
     * 统计答题的题目数量
     */
    private int countQuestions(VipMembership.ExamProgress progress) {
        // Counts the question IDs stored as a comma-separated string. A null progress or an empty
        // string gives 0, and a string with no comma gives 1.
        int count = 0;

        String questionIds = "";
        if (progress != null) {
            questionIds = progress.question_ids;
        }

        if (!TextUtils.isEmpty(questionIds)) {
            //题目ID由逗号组成
            if (!questionIds.contains(",")) {
                return 1;
            }

            String[] splits = questionIds.split(",");
            if (splits != null) {
                // String.split drops trailing empty entries, so "12,34,56" counts 3 and "12,34,"
                // counts 2.
                count = splits.length;
            }
        }

        return count;
    }
}
