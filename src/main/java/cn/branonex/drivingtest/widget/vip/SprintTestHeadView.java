/*
 * Fills the header of the sprint-test screen for subject 1 or 4: avatar, VIP icon, exam countdown,
 * estimated score, progress through the question bank, a daily target and, once the exam date has
 * passed, a panel for reporting the exam result. Every constructor calls init, which inflates the
 * layout and attaches the click listeners. bindData must be called afterwards to fill the views
 * and to store the subject, score and days left that the listeners read. Data comes from the
 * stored preferences, VipExamManager and the application's data manager. Reporting a result stores
 * a per-subject flag, and bindData reads that flag to keep the report buttons disabled on later
 * binds.
 */
package cn.branonex.drivingtest.widget.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.vip.VipExamManager;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.vip.VipMembership;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.sprinttest.SuccessOpenSprintTestActivity;
import cn.branonex.drivingtest.ui.vip.VipExamGuideActivity;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.DateFormatUtils;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * 冲刺测试 头部view
 */
public class SprintTestHeadView extends LinearLayout {
    /**
     * Subject codes that bindData, the listeners and the helper methods compare against. Any other
     * value takes the "else" branches and falls through to defaults.
     */
    public final static int SUBJECT_1 = 1;
    public final static int SUBJECT_4 = 4;
    /**
     * 用户头像
     */
    private ImageView avatarView;
    /**
     * 头像下的 文字
     */
    private TextView nicknameView;
    /**
     * 考试日期文字框
     */
    private TextView dayView;
    /**
     * 成绩预估数字
     */
    private TextView scoreView;
    /**
     * 成绩预估文字 （科一/科四成绩预估）
     */
    private TextView scoreTextView;
    /**
     * 用户刷题进度条
     */
    private HorizontalProgressView progressView;
    /**
     * 百分比数字和%
     */
    private TextView percentView;
    /**
     * 进入模拟考试的按钮
     */
    private Button startButton;

    /**
     * 距离考试天数
     */
    private LinearLayout distanceDaysLayout;
    /**
     * 成绩预估框
     */
    private LinearLayout scoreYuguLayout;

    /**
     * 练习/冲刺计划 布局
     */
    private LinearLayout planLayout;

    /**
     * 冲刺测试布局
     */
    private LinearLayout testLayout;

    /**
     * 分享布局
     */
    private LinearLayout shareScoreLayout;
    /**
     * 分享成绩的标题
     */
    private TextView shareScoreTitleView;
    /**
     * 您过了 -按钮
     */
    private Button passButton;
    /**
     * 您挂了 按钮
     */
    private Button failButton;
    /**
     * 会员图标
     */
    private ImageView hgImageView;
    /**
     * 您挂了我买单 点击按钮
     */
    private Button payButton;
    /**
     * 您挂了我买单 点击 Banner
     */
    private ImageView bannerImageView;
    /**
     * 求鼓励 buttn
     */
    private Button guliButton;

    /**
     * 未做冲刺测试时显示的布局
     */
    private RelativeLayout ganggangLayout;
    /**
     * 分割线
     */
    private View dividerView;
    /**
     * 已经完成冲刺测试多少次
     */
    private TextView commitTimesView;
    /**
     * 今日目标
     */
    private TextView targetView;


    /**
     * Copied in bindData and read later by the click listeners. Before the first bindData the
     * subject is 0, so a click logs the subject-4 label and writes no report flag.
     */
    private int subject;
    private int score;
    /**
     * Signed day difference to the exam as computed in bindData. It stays 0 when no exam date is
     * stored.
     */
    private int daysLeft;

    /**
     * Each constructor ends by calling init, so every view field is bound before the instance is
     * used.
     */
    public SprintTestHeadView(Context context) {
        super(context);
        init(context);
    }

    public SprintTestHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SprintTestHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This four-argument LinearLayout constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = 21)
    public SprintTestHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflates the layout with this view as parent, then looks up every child by id. The casts
     * assume the ids in R.layout.layout_sprinttest_headview have these widget types.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_sprinttest_headview, this);
        avatarView = (ImageView) findViewById(R.id.iv_cool_head);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        dayView = (TextView) findViewById(R.id.tv_day);
        scoreView = (TextView) findViewById(R.id.tv_score);
        scoreTextView = (TextView) findViewById(R.id.tv_score_text);
        progressView = (HorizontalProgressView) findViewById(R.id.horizontalProgressView);
        percentView = (TextView) findViewById(R.id.tv_percent);
        startButton = (Button) findViewById(R.id.btn_start_sprinttest);
        ganggangLayout = (RelativeLayout) findViewById(R.id.rl_ganggang);
        dividerView = findViewById(R.id.line);
        commitTimesView = (TextView) findViewById(R.id.tv_already_commit_testtimes);
        targetView = (TextView) findViewById(R.id.tv_mubiao);
        distanceDaysLayout = (LinearLayout) findViewById(R.id.ll_distancedays);
        scoreYuguLayout = (LinearLayout) findViewById(R.id.ll_scoreyugu);

        planLayout = (LinearLayout) findViewById(R.id.ll_sprinttest_plan);
        testLayout = (LinearLayout) findViewById(R.id.ll_sprinttest_test);

        shareScoreLayout = (LinearLayout) findViewById(R.id.ll_share_score);
        shareScoreTitleView = (TextView) findViewById(R.id.tv_share_score_title);
        passButton = (Button) findViewById(R.id.btn_share_passexam);
        failButton = (Button) findViewById(R.id.btn_share_fail);
        hgImageView = (ImageView) findViewById(R.id.ivHg);
        payButton = (Button) findViewById(R.id.btn_youfail_ipay);
        bannerImageView = (ImageView) findViewById(R.id.iv_banner);
        guliButton = (Button) findViewById(R.id.btn_qiuguli);

        // Opens the screen for setting the exam date for the current subject. The cast requires
        // the view's context to be an Activity, otherwise it throws ClassCastException.
        distanceDaysLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any subject other than 1 is logged with the subject-4 label.
                if (subject == SUBJECT_1)
                    Analytics.trackEvent(CustomApplication.getInstance(), "670_sprint_course", "科一考前冲刺-设置时间按钮");
                else
                    Analytics.trackEvent(CustomApplication.getInstance(), "670_sprint_course", "科四考前冲刺-设置时间按钮");
                SuccessOpenSprintTestActivity.start((Activity) getContext(), subject);
            }
        });

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subject == SUBJECT_1)
                    Analytics.trackEvent(CustomApplication.getInstance(), "670_sprint_course", "科一考勤冲刺-进入模考按钮");
                else
                    Analytics.trackEvent(CustomApplication.getInstance(), "670_sprint_course", "科四考前冲刺-进入模考按钮");
                // Starts the exam guide with the subject and an "open_type" of "Sprint" as extras,
                // using the same Activity-context cast.
                Intent intent = new Intent((Activity) getContext(), VipExamGuideActivity.class);
                intent.putExtra("subject", subject);
                intent.putExtra("open_type", "Sprint");
                ((Activity) getContext()).startActivity(intent);
            }
        });

        // Both report buttons are disabled at once so only one result is recorded per tap. The
        // stored flag makes the next bindData keep them disabled.
        passButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                passButton.setEnabled(false);
                failButton.setEnabled(false);
                // Only subjects 1 and 4 persist a flag. Any other subject still shows the toast
                // but records nothing.
                if (subject == SUBJECT_1) {
                    PrefsProvider.getSprintTestPrefs().setSubject1ResultReported(true);
                    Analytics.trackEvent(CustomApplication.getInstance(), "670_sprint_course", "科一考前冲刺-考过了");
                } else if (subject == SUBJECT_4) {
                    PrefsProvider.getSprintTestPrefs().setSubject4ResultReported(true);
                    Analytics.trackEvent(CustomApplication.getInstance(), "670_sprint_course", "科四考前冲刺-考过了");
                }
                Toast.makeText(getContext(), "恭喜!考神威武~ ~", Toast.LENGTH_SHORT).show();

            }
        });

        // Same flow as the pass button; it differs only in its analytics label and toast text.
        failButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                passButton.setEnabled(false);
                failButton.setEnabled(false);
                if (subject == SUBJECT_1) {
                    PrefsProvider.getSprintTestPrefs().setSubject1ResultReported(true);
                    Analytics.trackEvent(CustomApplication.getInstance(), "670_sprint_course", "科一考前冲刺-挂科");
                } else if (subject == SUBJECT_4) {
                    PrefsProvider.getSprintTestPrefs().setSubject4ResultReported(true);
                    Analytics.trackEvent(CustomApplication.getInstance(), "670_sprint_course", "科四考前冲刺-挂科");
                }
                Toast.makeText(getContext(), "擦干泪 我们再考一次", Toast.LENGTH_SHORT).show();
            }
        });

        // Opens the URL from settings in WebActivity. When that setting is empty the tap is logged
        // but nothing opens.
        payButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subject == SUBJECT_1)
                    Analytics.trackEvent(CustomApplication.getInstance(), "674_earn_scene_sprint", "科一考前冲刺-你挂科我买单按钮-点击");
                else if (subject == SUBJECT_4)
                    Analytics.trackEvent(CustomApplication.getInstance(), "674_earn_scene_sprint", "科四考前冲刺-你挂科我买单按钮-点击");
                String hangkeUrl = PrefsProvider.getSettingsPrefs().getHangkeUrl();
                if (!TextUtils.isEmpty(hangkeUrl)) {
                    WebActivity.openUrl(getContext(), hangkeUrl);
                }
            }
        });

        // Same behaviour as payButton, with its own analytics label.
        bannerImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subject == SUBJECT_1)
                    Analytics.trackEvent(CustomApplication.getInstance(), "674_earn_scene_sprint", "科一考前冲刺-你挂科我买单广告位-点击");
                else if (subject == SUBJECT_4)
                    Analytics.trackEvent(CustomApplication.getInstance(), "674_earn_scene_sprint", "科四考前冲刺-你挂科我买单广告位-点击");
                String hangkeUrl = PrefsProvider.getSettingsPrefs().getHangkeUrl();
                if (!TextUtils.isEmpty(hangkeUrl)) {
                    WebActivity.openUrl(getContext(), hangkeUrl);
                }
            }
        });

        // Disables the report buttons and stores the per-subject reported flag, exactly like the
        // pass and fail handlers.
        guliButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                passButton.setEnabled(false);
                failButton.setEnabled(false);
                String text = "还有" + daysLeft + "天就要考试了,求不挂科求举高高";
                if (score >= 90) {
                }
                if (subject == SUBJECT_1) {
                    PrefsProvider.getSprintTestPrefs().setSubject1ResultReported(true);
                    Analytics.trackEvent(CustomApplication.getInstance(), "670_sprint_course", "科一找考友求鼓励");
                } else if (subject == SUBJECT_4) {
                    PrefsProvider.getSprintTestPrefs().setSubject4ResultReported(true);
                    Analytics.trackEvent(CustomApplication.getInstance(), "670_sprint_course", "科四找考友求鼓励");
                }
                Toast.makeText(getContext(), "擦干泪 我们再考一次", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hides the block shown before any sprint test is done, together with its divider.
     */
    private void hideExtraViews() {
        ganggangLayout.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
    }

    private void showExtraViews() {
        ganggangLayout.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定数据
     *
     * @param subject       科目
     * @param testCount     测试次数
     * @param estimateScore 估分
     */
    public void bindData(int subject, int testCount, int estimateScore) {

        // The pay button and the banner are reset to hidden on every bind before the rest of the
        // state is applied.
        payButton.setVisibility(View.GONE);
        bannerImageView.setVisibility(View.GONE);
        //判断是否是会员 ?
        VipMembership vipMembership = VipExamManager.getInstance().getVipInfo();
        // The VIP icon shows only when all three membership fields match: is_vip 1, expired 0 and
        // device_can_use 1. A null membership hides it.
        if (vipMembership != null && vipMembership.is_vip == 1 && vipMembership.expired == 0 && vipMembership.device_can_use == 1) {
            hgImageView.setVisibility(View.VISIBLE);
        } else {
            hgImageView.setVisibility(View.GONE);
        }


        // Restores the default layout, plan and test visible with share hidden, so a bind after
        // the exam date can be undone by a later bind.
        testLayout.setVisibility(VISIBLE);
        planLayout.setVisibility(VISIBLE);
        shareScoreLayout.setVisibility(GONE);
        guliButton.setVisibility(GONE);

        this.subject = subject;
        // Without stored user info the avatar view keeps whatever image it already had.
        UserInfo userInfo = PrefsProvider.getUserPrefs().getUserInfo();
        if (userInfo != null) {
            String url = ImageUrlHelper.appendSizeSuffix(4, userInfo.getAvatar());
            ImageLoaderHelper.displayImage3(url, avatarView, true, true, R.drawable.exam_avatar_default, null);
        }

        // Defaults used when no exam date is stored: the countdown reads "0天".
        String leftStr = "0天";
        long date = 0;
        // Subject 1 uses its own date and label. Every other value uses the subject-4 date and
        // label.
        if (SUBJECT_1 == subject) {
            date = PrefsProvider.getSprintTestPrefs().getSubject1ExamDate();
            scoreTextView.setText("科一成绩预估");
        } else {
            date = PrefsProvider.getSprintTestPrefs().getSubject4ExamDate();
            scoreTextView.setText("科四成绩预估");
        }

        int days = 0;//倒数天数

        // A stored date of 0 or less means no exam date is set. The countdown then stays at "0天"
        // and days stays 0, but the "exam is today" text below does not show.
        if (date > 0) {
            long now = System.currentTimeMillis() / 1000;
            // Both times are passed in seconds, since now is divided by 1000. A negative result
            // means the exam date is in the past.
            days = DateFormatUtils.getDayDiff(now, date);
            leftStr = days + "天";
            if (days >= 0) {
                leftStr = days + "天";
            } else {
                // 考试日期已过：显示成绩分享布局
                boolean isFail = false;
                if (subject == SUBJECT_1) {
                    isFail = PrefsProvider.getSprintTestPrefs().isSubject1ResultReported();
                } else if (subject == SUBJECT_4) {
                    isFail = PrefsProvider.getSprintTestPrefs().isSubject4ResultReported();
                }
                if (isFail) {
                    failButton.setEnabled(false);
                    passButton.setEnabled(false);
                } else {
                    failButton.setEnabled(true);
                    passButton.setEnabled(true);
                }
                // After the exam, the plan and test sections are replaced by the share panel,
                // whose title shows the exam date formatted as month and day.
                testLayout.setVisibility(GONE);
                planLayout.setVisibility(GONE);
                shareScoreLayout.setVisibility(VISIBLE);
                shareScoreTitleView.setText("你于" + DateFormatUtils.formatTime(date, "M月d日") + "参加了考试");
            }
        }
        // The split index is the position of the trailing unit character, so the number and "天"
        // can be sized differently. The same pattern is used for the score with "分" and the
        // percentage with "%".
        TextHelper.setTwoSizeText(getContext(),
                dayView, leftStr, leftStr.length() - 1, 25, 12);

        // With no tests yet there is no estimate: the score shows a placeholder, and the score
        // block gets a 3dp top margin that the other branch resets to 0.
        if (testCount == 0) {
            scoreView.setText("暂无");
            scoreView.setTextColor(Color.WHITE);
            scoreView.setTextSize(18);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scoreYuguLayout
                    .getLayoutParams();
            if (params != null) {
                params.topMargin = DensityUtils.dip2px(getContext(), 3);
                scoreYuguLayout.setLayoutParams(params);
            }
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scoreYuguLayout
                    .getLayoutParams();
            if (params != null) {
                params.topMargin = 0;
                scoreYuguLayout.setLayoutParams(params);
            }
            String scoreStr = estimateScore + "分";
            int color = getContext().getResources().getColor(R.color.color_e3bb67);
            scoreView.setTextColor(color);
            TextHelper.setTwoSizeText(getContext(),
                    scoreView, scoreStr, scoreStr.length() - 1, 25, 12);
        }

        // Picks the hint by test count first, then by score for three or more tests. A score above
        // 100 matches no branch and leaves the previous text in place.
        if (testCount == 0) {
            nicknameView.setText("做一次冲刺练习试试");
        } else if (testCount >= 1 && testCount <= 2) {
            nicknameView.setText("三次冲刺练习，预估更准");
        } else if (estimateScore < 90) {
            nicknameView.setText("少年 再接再厉做题喔");
        } else if (estimateScore >= 90 && estimateScore < 100) {
            nicknameView.setText("哎哟 厉害了word车神");
        } else if (estimateScore == 100) {
            nicknameView.setText("车神 看好你喔");
        }

        // Saved for the listeners. score is read only by guliButton's handler.
        score = estimateScore;
        daysLeft = days;

        commitTimesView.setText("已完成冲刺测试" + testCount + "次");

        // Overrides the hint above when the exam is today. The date > 0 check keeps this text from
        // showing when no date is set, since days is also 0 then.
        if (date > 0 && days == 0) {
            nicknameView.setText("今天就要考试啦, 做个冲刺练习热热身");
        }

        int totalQuestionCount = getQuestionCount(subject);
        int userDoQuestionCount = countEntries(subject);
        // A past exam, or no date at all, counts as one day left, so the divisor below is never
        // zero.
        int latestDays = days <= 0 ? 1 : days;
        // Worked example: with 1000 questions, 200 done and 4 days left, this is round(800 / 400)
        // = 2 rounds. Each round is counted as 100 questions. Math.round of a float returns an int.
        int dailyQuestionCount = Math.round((totalQuestionCount - userDoQuestionCount) * 1.0f / (latestDays * 100));
        // The target is never below 1. This also covers a negative count when more questions are
        // done than the bank holds.
        int finalCount = dailyQuestionCount < 1 ? 1 : dailyQuestionCount;
        targetView.setText("今日目标: 完成" + finalCount + "次以上冲刺练习");

        // A total of 0 is replaced by 1 to avoid dividing by zero, and the ratio is capped at 1.0.
        // For example, 200 of 1000 gives 0.2, shown as "20.0%".
        float progress = userDoQuestionCount * 1.0f / (totalQuestionCount != 0 ? totalQuestionCount : 1);
        progress = progress >= 1.0f ? 1.0f : progress;
        DecimalFormat formatter = new DecimalFormat("#0.0");
        String percentStr = formatter.format(progress * 100) + "%";
        TextHelper.setTwoSizeText(getContext(),
                percentView, percentStr, percentStr.length() - 1, 15, 11);
        progressView.setProgress(progress, true);

        // The block shown before any sprint test appears only while the test count is 0 or less.
        if (testCount > 0) {
            hideExtraViews();
        } else {
            showExtraViews();
        }
    }

    /**
     * 获取题目数量
     *
     * @param subject 科目
     * @return 该科目的题目总数
     */
    private int getQuestionCount(int subject) {
        // Question totals are keyed by the SubjectLevel database value for the effective city and
        // certificate type in settings.
        Map<Integer, Integer> catalogMap = CustomApplication.getInstance().getDataManager().getSubjectQuestionCounts(PrefsProvider.getSettingsPrefs().getEffectiveCityId(), PrefsProvider.getSettingsPrefs().getCertType());
        if (catalogMap != null && catalogMap.size() > 0) {
            if (subject == SUBJECT_1) {
                return catalogMap.get(SubjectLevel.Subject_1.databaseValue());
            } else if (subject == SUBJECT_4) {
                return catalogMap.get(SubjectLevel.Subject_4.databaseValue());
            }
        }
        // Returned when the map is null or empty, or when the subject is neither 1 nor 4.
        return 0;
    }

    /**
     * 统计该科目下，用户已经做过的试题数
     *
     * @param subject 科目
     * @return count
     */
    private int countEntries(int subject) {
        // The done-question list is stored as one comma-separated string per subject. Other
        // subjects keep the empty string and count 0.
        String kDataArray = "";
        if (subject == SUBJECT_1) {
            kDataArray = PrefsProvider.getSprintTestPrefs().getSubject1DoneQuestions();
        } else if (subject == SUBJECT_4) {
            kDataArray = PrefsProvider.getSprintTestPrefs().getSubject4DoneQuestions();
        }
        if (!TextUtils.isEmpty(kDataArray)) {
            if (kDataArray.contains(",")) {
                // String.split drops trailing empty strings, so "3,7," counts 2 entries. A
                // non-empty string without commas counts as a single entry.
                String[] strs = kDataArray.split(",");
                if (strs != null) {
                    return strs.length;
                }
            } else {
                return 1;
            }
        }
        return 0;
    }
}
