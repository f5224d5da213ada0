/*
 * Shows a prediction screen for one exam subject, built from practice records. It reads correct,
 * wrong and unanswered counts across a fixed set of practice modes and shows a predicted score,
 * progress and accuracy percentages, total practice time, and the user's avatar and nickname.
 * refreshStatistics reads the counts from the data manager on every onStart and again after
 * records are cleared, then fills the views bound in onCreateView. computeScore and
 * getScoreMessage turn the counts into a number and a caption, and the caption's random percentile
 * is cached in settings. Share buttons capture the user and content views into an image on a
 * background task, and the clear button confirms before deleting records.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;
import cn.branonex.drivingtest.share.ShareConfig;
import cn.branonex.drivingtest.share.ShareDialogHelper;
import cn.branonex.drivingtest.ui.question.OrderPracticeActivity;
import cn.branonex.drivingtest.ui.question.RandomPracticeActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.BitmapUtils;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.ViewUtils2;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;
import com.dratetia.clshare.model.ShareParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Implements the simple dialog listener so the clear confirmation, targeted at this fragment,
 * reports its buttons back here.
 */
public class StatisticFragment extends BaseFragment implements ISimpleDialogListener {

    /**
     * Argument key holding the integer value of the subject level.
     */
    static final String SUBJECT_ARG = "subject";

    /**
     * A hosting activity that implements this receives the continue tap; continuePractice does not
     * read the returned boolean.
     */
    public interface ContinueListener {
        /**
         * Called when continue practice is clicked.
         */
        boolean onContinue();
    }

    /**
     * Both factories store only the integer value under SUBJECT_ARG, and onCreate turns it back
     * into a SubjectLevel.
     */
    public static StatisticFragment newInstance(int subjectLevelValue) {
        final StatisticFragment fragment = new StatisticFragment();
        final Bundle args = new Bundle();
        args.putInt(SUBJECT_ARG, subjectLevelValue);
        fragment.setArguments(args);
        return fragment;
    }

    public static StatisticFragment newInstance(SubjectLevel subject) {
        final StatisticFragment fragment = new StatisticFragment();
        final Bundle args = new Bundle();
        args.putInt(SUBJECT_ARG, subject.value());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stays null if the fragment has no arguments. refreshStatistics and the clear handler call
     * subject.databaseValue(), so create the fragment through a factory.
     */
    SubjectLevel subject;
    @Bind(R.id.statistic_content)
    View statisticContent;
    @Bind(R.id.statistic_header)
    View statisticHeader;
    @Bind(R.id.statistic_subject)
    TextView subjectView;
    @Bind(R.id.statistic_score)
    TextView scoreView;
    @Bind(R.id.statistic_msg)
    TextView msgView;
    @Bind(R.id.statistic_progress)
    TextView progressView;
    @Bind(R.id.statistic_ratio)
    TextView ratioView;
    @Bind(R.id.statistic_time_minute)
    TextView minuteView;
    @Bind(R.id.statistic_time_second)
    TextView secondView;
    @Bind(R.id.statistic_continue)
    View continueView;
    @Bind(R.id.statistic_clear)
    View clearView;


    @Bind(R.id.statistic_user)
    View statisticUser;
    @Bind(R.id.statistic_avatar)
    ImageView avatar;
    @Bind(R.id.statistic_name)
    TextView name;
    @Bind(R.id.statistic_share_msg)
    TextView shareMsg;

    /**
     * Application data manager, used both to read the statistics and to delete records.
     */
    DbAccessor recordDao;
    /**
     * The same four modes decide what is counted and what the clear action deletes, so the two
     * stay in step.
     */
    List<PracticeMode> practiceModes = new ArrayList<>();
    ContinueListener listener;

    /**
     * Counts from the latest refresh.
     */
    int rightCount;
    int wrongCount;
    int unansweredCount;

    /**
     * Created on the first share and reused afterwards.
     */
    ShareDialogHelper shareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            // A missing key falls back to value 1.
            this.subject = SubjectLevel.fromValue(args.getInt(SUBJECT_ARG, 1));
        }
        recordDao = CustomApplication.getInstance().getDataManager();
        practiceModes.add(PracticeMode.DTPracticeModeOrder);
        practiceModes.add(PracticeMode.DTPracticeModeTopWrong);
        practiceModes.add(PracticeMode.DTPracticeModeChapter);
        practiceModes.add(PracticeMode.DTPracticeModeSubject);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout attributes on the XML root are not applied as
        // layout params.
        View contentView =  inflater.inflate(R.layout.fragment_statistic, null);
        // Binds the annotated fields and click handlers; every view that refreshStatistics touches
        // depends on this.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any subject other than Subject_1 gets the second label.
        if(subject == SubjectLevel.Subject_1){
            subjectView.setText("科一预测:");
        }else {
            subjectView.setText("科四预测:");
        }
    }

    /**
     * Decides which of the clear and continue controls refreshStatistics shows.
     */
    boolean isPracticeActivity() {
        return getActivity() instanceof OrderPracticeActivity ||
                getActivity() instanceof RandomPracticeActivity;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Refreshing on every start means that returning to this screen shows records added in the
        // meantime.
        refreshStatistics();
    }

    public void refreshStatistics() {
        List<PracticeMode> modes = new ArrayList<>();
        modes.add(PracticeMode.DTPracticeModeOrder);
        modes.add(PracticeMode.DTPracticeModeTopWrong);
        modes.add(PracticeMode.DTPracticeModeChapter);

        // The map must hold right, wrong and unanswered entries, because the intValue calls below
        // read all three.
        Map<String, Integer> stat = recordDao.getProgressStatsByModes(subject.databaseValue(), practiceModes);
        // Null is passed as the argument, and the result is treated as seconds below.
        int totalPracticeTime = recordDao.getTotalPracticeTime(null);  // in seconds

        rightCount = stat.get("right").intValue();
        wrongCount = stat.get("wrong").intValue();
        unansweredCount = stat.get("unanswered").intValue();

        int answeredCount = rightCount + wrongCount;
        int questionCount = unansweredCount + answeredCount;
        // With no questions nothing below runs, and the views keep what they last showed or their
        // layout defaults.
        if(questionCount > 0) {
            // Example: 40 right, 10 wrong and 50 unanswered give 100 questions and a score of 63
            // (see computeScore).
            final int score = computeScore(rightCount, wrongCount, unansweredCount, 0);

            float wrongRatio = wrongCount * 1.0f / questionCount;
            float rightRatio = rightCount * 1.0f / questionCount;
            float unansweredRatio = 1.0f - wrongRatio - rightRatio;

            // Up to 20 answered shows a placeholder icon instead of a number. computeScore returns
            // 0 below 20, and exactly 20 also lands here.
            if(wrongCount + rightCount <= 20) {
                ViewUtils2.setBackgroundResourceKeepPadding(statisticHeader, R.drawable.statistics_score_bg2);
                scoreView.setTextColor(getResources().getColor(R.color.font_gray));
                scoreView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.statistics_score_infinity, 0, 0, 0);
                scoreView.setText(null);

                // Both ratios are zero only when nothing has been answered.
                if((wrongRatio + rightRatio) == 0) {
                    msgView.setText("你还没有开始答题！要抓紧了！");
                } else {
                    msgView.setText("答题量太少，掐指也算不出来~");
                }
            } else {
                ViewUtils2.setBackgroundResourceKeepPadding(statisticHeader, R.drawable.statistics_score_bg);
                scoreView.setTextColor(getResources().getColor(R.color.orange_light));
                scoreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                SpannableString ss = new SpannableString(score + "分");
                // The spans cover every character except the trailing unit character, so only the
                // digits are drawn three times larger and bold.
                ss.setSpan(new RelativeSizeSpan(3.0f), 0, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                scoreView.setText(ss);

                // Having every question answered takes priority over the score-based caption.
                if(wrongCount + rightCount == questionCount) {
                    msgView.setText("你已答完全部题目，巩固记忆可以再做一遍哦！");
                } else {
                    msgView.setText(getScoreMessage(score));
                }
            }

            // Integer division truncates: 50 answered out of 100 gives 50, and 40 right out of 50
            // answered gives 80.
            int progress = (rightCount + wrongCount) * 100 / questionCount;
            progressView.setText("" + progress);
            // Guards the division when nothing has been answered.
            int rightRatioInt = (rightCount + wrongCount == 0) ? 0 : rightCount * 100 / (rightCount + wrongCount);
            ratioView.setText("" + rightRatioInt);
            // Shows the largest unit that fits. 125 seconds shows 2 minutes and 5 seconds, and
            // 4000 seconds (66 minutes) shows 1 hour and 6 minutes. 100000 seconds (27 hours)
            // shows 1 day and 3 hours.
            final int totalMinutes = totalPracticeTime / 60;
            if(totalMinutes < 60) {
                minuteView.setText(String.valueOf(totalMinutes));
                secondView.setText("分钟\n" + (totalPracticeTime % 60) + "秒");
            } else {
                final int hours = totalMinutes / 60;
                if(hours < 24) {
                    minuteView.setText(String.valueOf(hours));
                    secondView.setText("小时\n" + (totalMinutes % 60) + "分");
                } else {
                    final int days = hours / 24;
                    minuteView.setText(String.valueOf(days));
                    secondView.setText("天\n" + (hours % 24) + "小时");
                }

            }

            // Inside a practice activity the clear control is hidden, and continue appears only
            // while unanswered questions remain. Elsewhere clear is offered and continue is always
            // hidden.
            if(isPracticeActivity()) {
                // practice activity
                clearView.setVisibility(View.GONE);
                if(wrongCount + rightCount < questionCount) {
                    continueView.setVisibility(View.VISIBLE);
                } else {
                    continueView.setVisibility(View.GONE);
                }
            } else{
                // not hosted by a practice activity
                clearView.setVisibility(View.VISIBLE);
                continueView.setVisibility(View.GONE);
            }

            final UserInfo userInfo = PrefsProvider.getUserPrefs().getUserInfo();
            // The remote avatar is loaded only when the login flag is set and stored user info
            // exists; otherwise defaults are shown.
            if(PrefsProvider.getUserPrefs().isLogin() && userInfo != null) {
                ImageLoaderHelper.displayImage(ImageUrlHelper.appendSizeSuffix(4, userInfo.getAvatar()),
                        avatar, true, true, R.drawable.exam_avatar_default, null);
                name.setText(userInfo.getNick());
            } else {
                avatar.setImageResource(R.drawable.statistics_share_avatar_default);
                name.setText("示例应用用户");
            }
        }
    }

    /**
     * Weights the answered share by 0.36 and the accuracy among answered questions by 0.56, adds
     * bias, scales by 100, rounds up and caps at 100. Fewer than 20 answered returns 0 before any
     * division, so the denominators below are never zero. Example with bias 0: 40 right, 10 wrong
     * and 50 unanswered give 0.5 × 0.36 + 0.8 × 0.56 = 0.628, so 63. With bias 0 the two weights
     * keep the result near 92 at most.
     */
    public static int computeScore(int rightCount, int wrongCount, int unansweredCount, int bias) {
        if(rightCount + wrongCount < 20) {
            return 0;
        }
        return (int) Math.min(100.0, Math.ceil((1.0f * (rightCount + wrongCount) / (rightCount + wrongCount + unansweredCount) * 0.36f +
                1.0f * rightCount / (rightCount + wrongCount) * 0.56f + bias) * 100));
    }

    /**
     * Picks a caption by score band, checking from the top down. For scores 90 to 98 the caption
     * quotes a random percentile inside the band, stored in settings with the score it was drawn
     * for. Repeated refreshes at the same score therefore show the same figure, while a different
     * score or a stored ratio of 0 draws and stores a new one. Example: a first score of 94 stores
     * a value from 93 to 95, which is reused while the score stays 94.
     */
    public static String getScoreMessage(int score) {
        final SettingsPrefs settingsPrefs = PrefsProvider.getSettingsPrefs();
        int lastScore = settingsPrefs.getInt("prefs_last_score", 0);
        int lastScoreRatio = settingsPrefs.getInt("prefs_last_score_ratio", 0);

        final Random random = new Random();

        final String msg;
        if(score >= 100) {
            msg = "原来你就是那个万中无一的驾考奇才！";
        } else if(score >= 99) {
            msg = "你已超越了99%的考友！快刷个满分光宗耀祖吧。";
        } else if(score >= 96) {
            if(lastScore != score || lastScoreRatio == 0) {
                lastScoreRatio = 96 + random.nextInt(3);   // 96 ~ 98
                settingsPrefs.putInt("prefs_last_score", score);
                settingsPrefs.putInt("prefs_last_score_ratio", lastScoreRatio);
            }
            msg = String.format("你已超越了%s的考友！简直驾考小能手一枚。",
                    lastScoreRatio + "%");
        } else if(score >= 93) {
            if(lastScore != score || lastScoreRatio == 0) {
                lastScoreRatio = 93 + random.nextInt(3);   // 93 ~ 95
                settingsPrefs.putInt("prefs_last_score", score);
                settingsPrefs.putInt("prefs_last_score_ratio", lastScoreRatio);
            }
            msg = String.format("你已超越了%s的考友！恭喜过关，据说有一大波好友正排队给你点赞。",
                    lastScoreRatio + "%");
        } else if(score >= 90) {
            if(lastScore != score || lastScoreRatio == 0) {
                lastScoreRatio = 90 + random.nextInt(3);   // 90 ~ 92
                settingsPrefs.putInt("prefs_last_score", score);
                settingsPrefs.putInt("prefs_last_score_ratio", lastScoreRatio);
            }
            msg = String.format("你已超越了%s的考友！不过再练几次才更保险哦~",
                    lastScoreRatio + "%");
        } else if(score >= 80) {
            msg = "加油，就差一点点了。及格就在眼前！";
        } else if(score >= 70) {
            msg = "大侠…不好好做题被我发现了吧！";
        } else {
            msg = "别难过，咱们华夏儿女也会怕考试？！再练几次一定过。";
        }

        return msg;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only an activity implementing ContinueListener receives continue taps; otherwise the
        // field stays null and the tap does nothing.
        if(activity instanceof ContinueListener){
            this.listener = (ContinueListener)activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the field drops the reference to the activity once the fragment leaves it.
        this.listener = null;
    }

    @OnClick(R.id.statistic_continue_action)
    void continuePractice() {
        if(listener != null) {
            listener.onContinue();
        }
    }

    @OnClick({R.id.statistic_share_item_1, R.id.statistic_share_item_2, R.id.statistic_share_item_3,
            R.id.statistic_share_item_4, R.id.statistic_share_item_5})
    void goShare( View view) {
        String path = "";
        // The analytics event name depends on the subject; Subject_4 gets its own event and every
        // other subject gets the other one.
        if (subject == SubjectLevel.Subject_4) {
            path = "640_course4_statistics";
        } else {
            path = "640_course1_statistics";
        }
        Analytics.trackEvent(CustomApplication.getInstance(), path);

        if(shareDialog == null) {
            shareDialog = new ShareDialogHelper(getActivity());
        }

        String msg = "";
        // The clicked item's id picks the caption; an unmatched id leaves it empty.
        switch (view.getId()) {
            case R.id.statistic_share_item_1:
                msg = "飞一般的感觉，请叫我学霸！";
                break;
            case R.id.statistic_share_item_2:
                msg = "天空飘来五个字，考试不是事~";
                break;
            case R.id.statistic_share_item_3:
                msg = "早上起来照镜子，觉得自己又帅了！";
                break;
            case R.id.statistic_share_item_4:
                msg = "多做题，早日脱离杀手行列~";
                break;
            case R.id.statistic_share_item_5:
                msg = "我认识你，你却不认识我，宝宝心里苦...";
                break;
        }

        // The caption is set on the main thread before the capture task starts.
        shareMsg.setText(msg);
        // onPreExecute shows a toast and the loading dialog. doInBackground saves the views as an
        // image and returns its path. onPostExecute hides the dialog and opens sharing only when a
        // path came back.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return captureShareImage((String[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                onShareResult((String)o);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ToastUtils.createCenterToast(getActivity(), getString(R.string.get_ready_to_share));
                showLoadingDialog();
            }

            protected  String captureShareImage(String... params) {
                // statisticUser and statisticContent go into a single image. The returned value is
                // used as a file path and may be null.
                return BitmapUtils.saveViewsAsImage(statisticUser, statisticContent);
            }

            protected void onShareResult(String s) {
                super.onPostExecute(s);
                dismissLoadingDialog();

                if (s != null) {
                    final ShareParams params = new ShareParams();
                    params.setImage(s);
                    final ShareConfig shareConfig = new ShareConfig(params);

                    // The share dialog is configured only with the captured image.
                    shareDialog.showShareDialog(null, null, null, null, shareConfig, null, null);
                }
            }
        }.execute(new String[0]);
    }

    @OnClick(R.id.statistic_clear)
    void clearRecord() {
        // The confirmation targets this fragment with REQUEST_CLEAR_RECORD, so its buttons are
        // reported to the callbacks below with that code.
        SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager())
                .setMessage("确定删除答题记录？")
                .setPositiveButtonText(R.string.ok)
                .setNegativeButtonText(R.string.cancel)
                .setTargetFragment(this, REQUEST_CLEAR_RECORD)
                .show();
    }

    /**
     * Request code that ties the confirmation dialog to the delete branch below.
     */
    private static final int REQUEST_CLEAR_RECORD = 0x158;
    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // Other request codes are ignored.
        if(requestCode == REQUEST_CLEAR_RECORD) {
            // Deletes using the same subject and mode list that the statistics read, then
            // refreshes so the screen shows the cleared state.
            recordDao.deletePracticeRecordsByModes(subject.databaseValue(), practiceModes);
            refreshStatistics();
        }
    }

    /**
     * Cancelling leaves the records untouched.
     */
    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    /**
     * clearRecord sets no neutral button, so nothing is handled here.
     */
    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }
}
