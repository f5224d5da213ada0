/*
 * Serves as the entry screen for a mock exam. onCreate reads the subject and model-test flag from
 * the intent, then picks the question count, time limit and pass score from the stored car type,
 * or from the subject when no car-type branch matches. It highlights the numbers in the rule texts
 * and shows the licence label. Each onResume prefetches exam questions for the subject and may
 * show a score dialog that an earlier broadcast asked for. It then fills the header: a logged-in
 * user sees avatar, nickname, today's best score and a VIP badge, and a logged-out user sees login
 * prompts. Clicks launch an exam in normal or unfinished-first order, statistics, exam records or
 * the ranking page. A close broadcast finishes the screen.
 */
package cn.branonex.drivingtest.ui.question;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.app.QuestionImages;
import cn.branonex.drivingtest.cache.QuestionCache;
import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.question.BisExamRecord;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.vip.VipMembership;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.StatictisActivity;
import cn.branonex.drivingtest.ui.exam.ExamAndScoreActivity;
import cn.branonex.drivingtest.utils.CarTypeData;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.ScoreDialogLauncher;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.vip.VipExamManager;

import com.avast.android.dialogs.iface.ISimpleDialogListener;

import java.util.List;

/**
 * 考试指导
 */
public class ExamGuideActivity extends BaseActivity implements View.OnClickListener, ISimpleDialogListener {

    SubjectLevel subject;
    int carType;
    private CustomApplication app;
    private DbAccessor recordManager;

    private ImageView avatarView;
    private Button fullSimulationButton;
    private Button unfinishedButton;
    private TextView questionCountView;
    private TextView timeView;
    private TextView standardView;
    private TextView certTypeView;
    private View recordView;
    private View statisticView;
    private View topView;
    private ImageView vipBadge;
    /**
     * Set by the exam-good broadcast and consumed in the next onResume, which clears it after
     * triggering the score dialog check.
     */
    private boolean examGood = false;

    /**
     * Read from the launching intent and forwarded unchanged to ExamActivity by both start
     * buttons.
     */
    private boolean isModelTest = false;

    public static final String EXTRA_SUBJECT = "subject";
    TextView nameView;
    TextView messageView;

    /**
     * Broadcast action that makes doReceive finish this screen.
     */
    public static final String ACTION_CLOSE = "ACTION_CLOSE_EXAMGUIDEACTIVITY";

    /**
     * A dialog positive click with this request code starts a new full exam in
     * onPositiveButtonClicked.
     */
    static final int DIALOG_REQUEST_CODE = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_guide);

        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Uses subject value 1 when the intent carries no subject extra.
        subject = SubjectLevel.fromValue(getIntent().getIntExtra(EXTRA_SUBJECT, 1));
        isModelTest = getIntent().getBooleanExtra("isModelTest", false);

        app = (CustomApplication) getApplication();
        recordManager = app.getDataManager();

        avatarView = (ImageView) findViewById(R.id.exam_guide_avatar);
        nameView = (TextView) findViewById(R.id.exam_guide_name);
        messageView = (TextView) findViewById(R.id.exam_guide_msg);
        fullSimulationButton = (Button) findViewById(R.id.exam_guide_full_simulation);
        unfinishedButton = (Button) findViewById(R.id.exam_guide_unfinished_first);
        questionCountView = (TextView) findViewById(R.id.exam_guide_question_count);
        timeView = (TextView) findViewById(R.id.exam_guide_time);
        certTypeView = (TextView) findViewById(R.id.exam_guide_cert_type);
        standardView = (TextView) findViewById(R.id.exam_guide_standard);
        recordView = findViewById(R.id.exam_guide_record);
        statisticView = findViewById(R.id.exam_guide_statistic);
        topView = findViewById(R.id.exam_guide_top);
        vipBadge = (ImageView) findViewById(R.id.ivHG);

        carType = getCommonPref().getCarType();

        // Defaults used when no branch below matches: pass score 90 and empty count and time
        // strings, which give zero-length highlight spans.
        int passScore = 90;
        String numStr = "";
        String timeStr = "";

        setTitle(getString(R.string.exam));

        // The listed car-type codes fix count, time and pass score on their own. Any other code
        // falls through to the subject check, where subject 1 with car type 8 gets 50 questions in
        // 30 minutes and other subject 1 types get 100 in 45.
        if (carType == 64) {
            numStr = "100";
            timeStr = "60";
            passScore = 80;
        } else if (carType == 256) {
            numStr = "100";
            timeStr = "90";
            passScore = 90;
        } else if (carType == 128) {
            numStr = "90";
            timeStr = "60";
            passScore = 80;
        } else if (carType == 32) {
            numStr = "90";
            timeStr = "60";
            passScore = 80;
        } else if (carType == 16) {
            numStr = "90";
            timeStr = "60";
            passScore = 80;
        } else if (carType == 512) {
            numStr = "85";
            timeStr = "60";
            passScore = 80;
        } else {
            if (subject == SubjectLevel.Subject_1) {
                if (carType == 8) {
                    numStr = "50";
                    timeStr = "30";
                } else {
                    numStr = "100";
                    timeStr = "45";
                }
                // Only the subject branches prefix the title with the subject name; the car-type
                // branches keep the plain exam title set above.
                setTitle(getString(R.string.subject_1_short) + getString(R.string.exam));
                passScore = 90;
            } else if (subject == SubjectLevel.Subject_4) {
                numStr = "50";
                timeStr = "30";
                passScore = 90;
                setTitle(getString(R.string.subject_4_short) + getString(R.string.exam));
            }
        }

        SpannableString spannableStr = new SpannableString(getString(R.string.question_num, numStr));
        // Colours the first numStr.length() characters, which relies on the question_num resource
        // placing the count at the very start, for example the three characters of "100".
        spannableStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_blue)), 0, numStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        questionCountView.setText(spannableStr);

        spannableStr = new SpannableString(getString(R.string.minute_num, timeStr));
        spannableStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_blue)), 0, timeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeView.setText(spannableStr);

        spannableStr = new SpannableString(getString(R.string.exam_guide_standard_msg, 100, passScore));
        // Fixed character ranges 2–5 and 7–9 are coloured, so this depends on where the
        // exam_guide_standard_msg resource text puts the total and pass score.
        spannableStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_blue)), 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_blue)), 7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        standardView.setText(spannableStr);

        // Four car types use the template message with a fixed licence list; any other type shows
        // its entry from CarTypeData.licenseNames, or an empty string when none exists.
        if (carType == 1) {
            certTypeView.setText(getString(R.string.exam_guide_car_type_msg, "小车C1/C2/C3/C4"));
        } else if (carType == 4) {
            certTypeView.setText(getString(R.string.exam_guide_car_type_msg, "A2/B2"));
        } else if (carType == 2) {
            certTypeView.setText(getString(R.string.exam_guide_car_type_msg, "A1/A3/B1"));
        } else if (carType == 8) {
            certTypeView.setText(getString(R.string.exam_guide_car_type_msg, "D/E/F"));
        } else {
            certTypeView.setText(ValueUtils.emptyIfNull(CarTypeData.licenseNames.get(carType)));
        }


        fullSimulationButton.setOnClickListener(this);
        unfinishedButton.setOnClickListener(this);
        topView.setOnClickListener(this);
        statisticView.setOnClickListener(this);
        recordView.setOnClickListener(this);
    }

    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        // Adds the two actions that doReceive handles: the exam-good flag and the close request.
        filter.addAction("cn.branonex.drivingtest.ACTION_EXAM_GOOD");
        filter.addAction(ACTION_CLOSE);
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        if (intent != null && "cn.branonex.drivingtest.ACTION_EXAM_GOOD".equals(intent.getAction())) {
            examGood = true;
        } else if (intent != null && ACTION_CLOSE.equals(intent.getAction())) {
            finish();
        }
    }

    private void prefetchExamData() {
        // Loads the subject's exam questions for both values of the boolean flag; onResume calls
        // this every time the screen returns.
        QuestionCache.getInstance().loadExamQuestions(subject, true);
        QuestionCache.getInstance().loadExamQuestions(subject, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two exam buttons differ only in the unfinished_priority extra and the request
            // code (1000 versus 100).
            case R.id.exam_guide_full_simulation: {
                //开始新的模拟考试
                Intent intent = new Intent(ExamGuideActivity.this, ExamActivity.class);
                intent.putExtra("isModelTest", isModelTest);
                intent.putExtra("subject", subject.value());
                intent.putExtra("unfinished_priority", false);
                startActivityForResult(intent, 1000);
                break;
            }
            case R.id.exam_guide_unfinished_first: {
                //未做过的题优先
                Intent intent = new Intent(ExamGuideActivity.this, ExamActivity.class);
                intent.putExtra("isModelTest", isModelTest);
                intent.putExtra("subject", subject.value());
                intent.putExtra("unfinished_priority", true);
                startActivityForResult(intent, 100);
                break;
            }
            case R.id.exam_guide_statistic: {
                //做题统计
                Intent intent = new Intent(ExamGuideActivity.this, StatictisActivity.class);
                intent.putExtra("subject", subject.value());
                startActivity(intent);
                break;
            }
            case R.id.exam_guide_record: {
                //考试记录
                ExamAndScoreActivity.start(this, subject.value());
                break;
            }
            case R.id.exam_guide_top: {
                //排行榜
                ExamAndScoreActivity.start(this, subject.value(), 1);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds a format template with one %s for the licence or subject name and fills it at the
     * end. In the licence branch, car types not listed append no scoring rule, and the name comes
     * from CarTypeData.licenseNames.
     */
    public String buildNoticeText() {
        StringBuffer builder = new StringBuffer();
        builder.append("按交管部门通知，%s考试系统全面更新。全真模拟考试下不能修改答案, ");
        String license = "";
        if (QuestionImages.isZgzSubject()) {
            if (carType == 128 || carType == 32 || carType == 16) {
                builder.append("每做错1道单选题或判断题扣1分，多选题扣2分，合格标准为80分。");
            } else if (carType == 256) {
                builder.append("每做错1道题扣1分，合格标准为90分");
            } else if (carType == 64) {
                builder.append("每做错1道题扣1分，合格标准为80分");
            }

            license = CarTypeData.licenseNames.get(carType);
        } else {
            if (subject == SubjectLevel.Subject_1) {
                license = "科目一";
            } else {
                license = "科目四";
            }

            // Subject 4 and car type 8 deduct two points per wrong answer, which fits their
            // 50-question papers above: 50 × 2 = 100.
            if (subject == SubjectLevel.Subject_4 || carType == 8) {
                builder.append("每做错1道题扣2分，合格标准为90分。");
            } else {
                builder.append("每做错1道题扣1分，合格标准为90分");
            }
        }

        return String.format(builder.toString(), license);
    }

    @Override
    public void onResume() {
        super.onResume();
        prefetchExamData();
        // The check runs once per exam-good broadcast, because the flag is cleared right after the
        // dialog check.
        if (examGood && !isFinishing()) {
            ScoreDialogLauncher.shouldShowScoreDialog(ExamGuideActivity.this, 100);
            examGood = false;
        }

        UserInfo userInfo = getUserPref().getUserInfo();
        if (getUserPref().isLogin() && userInfo != null) {// 已登录
            String avatarUrl = ImageUrlHelper.appendSizeSuffix(4, userInfo.getAvatar());
            ImageLoaderHelper.displayImage(avatarUrl, avatarView, true, true, R.drawable.exam_avatar_default, null);
            nameView.setText(userInfo.getNick());
            nameView.setTextColor(getResources().getColor(android.R.color.black));

            // Scans the subject's exam records for the best result created today; create times are
            // in seconds, and the cast to long before multiplying by 1000 keeps the milliseconds
            // from overflowing int.
            List<BisExamRecord> examRecordList = recordManager.getExamRecords(subject.databaseValue());
            if (examRecordList != null && examRecordList.size() > 0) {
                int score = 0;
                // Special licences compare the stored exam score directly; the other types compare
                // right-answer counts.
                if (QuestionImages.isSpecialLicense()) {
                    for (BisExamRecord record : examRecordList) {//查找今天的最高分数
                        if (DateUtils.isToday((long) record.getCreate() * 1000) && record.getExam_score() > score) {
                            score = record.getExam_score();
                        }
                    }
                } else {
                    for (BisExamRecord record : examRecordList) {//查找今天的最高分数
                        if (DateUtils.isToday((long) record.getCreate() * 1000) && record.getRightQuestions() > score) {
                            score = record.getRightQuestions();
                        }
                    }
                    // Converts the right-answer count to points for the two-point-per-question
                    // papers, for example 46 right on subject 4 becomes 92.
                    if (subject == SubjectLevel.Subject_4) {
                        score *= 2;
                    } else if (subject == SubjectLevel.Subject_1 && carType == 8) {
                        score *= 2;
                    }
                }

                // A best score of 0 is treated the same as having no record today. The highlight
                // starts at character 6 of the formatted resource text and covers the score plus
                // its unit.
                if (score > 0) {//查找到分数
                    String recordStr = score + "分";
                    SpannableString spannableStr = new SpannableString(getString(R.string.exam_guide_today_record, recordStr));
                    spannableStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_blue)), 6, 6 + recordStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    messageView.setText(spannableStr);
                    messageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow, 0);
                    // Tapping today's score opens the same page as the top view.
                    messageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ExamAndScoreActivity.start(mContext, subject.value(), 1);
                        }
                    });
                } else {//未查找到分数，显示全真模拟考试的记录显示
                    messageView.setText(R.string.exam_no_in_today);
                    messageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    messageView.setOnClickListener(null);
                }
            } else {//未查找到记录，显示全真模拟考试的记录显示
                messageView.setText(R.string.exam_no_in_today);
                messageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                messageView.setOnClickListener(null);
            }

            VipMembership vipInfo = VipExamManager.getInstance().getVipInfo();
            // The badge shows only when all three fields agree: is_vip is 1, device_can_use is 1
            // and expired is 0; a null VIP record hides it.
            if (vipInfo != null && vipInfo.is_vip == 1
                    && vipInfo.device_can_use == 1
                    && vipInfo.expired == 0) {
                vipBadge.setVisibility(View.VISIBLE);
            } else {
                vipBadge.setVisibility(View.GONE);
            }
        } else {//未登录
            vipBadge.setVisibility(View.GONE);
            nameView.setText(R.string.click_to_login);
            nameView.setTextColor(getResources().getColor(R.color.font_blue));
            messageView.setText(R.string.exam_guide_login_msg);
            // In the logged-out state, both the name and the avatar route through the login check,
            // which redirects to login when needed.
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginChecker.checkLoginOrRedirect(ExamGuideActivity.this);
                }
            };
            nameView.setOnClickListener(click);
            avatarView.setOnClickListener(click);
            messageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // Starts a new exam with normal question order when the positive button comes from the
        // dialog with DIALOG_REQUEST_CODE; other request codes are ignored.
        if (requestCode == DIALOG_REQUEST_CODE) {
            //开始新的模拟考试
            Intent intent = new Intent(ExamGuideActivity.this, ExamActivity.class);
            intent.putExtra("subject", subject.value());
            intent.putExtra("unfinished_priority", false);
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }
}
