/*
 * Shows the pre-exam guide screen for either the VIP smart mock exam or the sprint exam, chosen by
 * the open_type bundle value, and starts the matching exam activity from its main button. onCreate
 * sets the fixed exam rules shown on screen: the question count, time limit and pass mark come
 * from the saved car type and the subject extra, and a licence label is added. onResume refreshes
 * the rest each time the screen comes back: the logged-in user's avatar and nickname, today's best
 * score from the local exam records, and the VIP badge from VipExamManager. A broadcast with the
 * VIP exam action closes the screen.
 */
package cn.branonex.drivingtest.ui.vip;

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
import cn.branonex.drivingtest.database.DbAccessor;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.question.BisExamRecord;
import cn.branonex.drivingtest.model.vip.VipMembership;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.question.ExamActivity;
import cn.branonex.drivingtest.utils.CarTypeData;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.vip.VipExamManager;

import com.avast.android.dialogs.iface.ISimpleDialogListener;

import java.util.List;

/**
 * Acts as its own click listener for the main button and three panels, and as the dialog listener
 * whose positive button launches the regular exam.
 */
public class VipExamGuideActivity extends BaseActivity implements View.OnClickListener, ISimpleDialogListener {

    /**
     * Intent extra key for the subject value; the launches in onClick and onPositiveButtonClicked
     * put the same key as the literal "subject".
     */
    public static final String SUBJECT_EXTRA = "subject";

    private ImageView vipBadgeView;
    private ImageView avatarView;
    TextView nameText;
    private Button fullSimulationButton;
    private TextView questionCountText;
    private TextView timeText;
    private TextView certTypeText;
    private TextView standardText;
    private View topView;
    private View recordView;
    private View statisticView;
    /**
     * True when the screen was opened with open_type equal to Vip in any letter case; it picks the
     * title, the button text and which exam activity starts.
     */
    private boolean isVipMode;

    /**
     * Request code that onPositiveButtonClicked answers to; positive clicks from dialogs with
     * other codes are ignored.
     */
    static final int REQUEST_EXAM_DIALOG = 9;
    SubjectLevel subject;
    int carType;
    private CustomApplication application;
    private DbAccessor dbAccessor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_exam_guide);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing subject extra defaults to value 1 before it is converted through
        // SubjectLevel.fromValue.
        subject = SubjectLevel.fromValue(getIntent().getIntExtra(SUBJECT_EXTRA, 1));
        // Calling equalsIgnoreCase on the constant returns false for a null bundle value, so an
        // absent open_type means sprint mode.
        isVipMode = "Vip".equalsIgnoreCase(getStringFromBundle("open_type"));
        application = (CustomApplication) getApplication();
        dbAccessor = application.getDataManager();
        vipBadgeView = (ImageView) findViewById(R.id.ivHG);
        avatarView = (ImageView) findViewById(R.id.exam_guide_avatar);
        nameText = (TextView) findViewById(R.id.exam_guide_name);
        fullSimulationButton = (Button) findViewById(R.id.exam_guide_full_simulation);
        questionCountText = (TextView) findViewById(R.id.exam_guide_question_count);
        timeText = (TextView) findViewById(R.id.exam_guide_time);
        certTypeText = (TextView) findViewById(R.id.exam_guide_cert_type);
        standardText = (TextView) findViewById(R.id.exam_guide_standard);
        recordView = findViewById(R.id.exam_guide_record);
        statisticView = findViewById(R.id.exam_guide_statistic);
        topView = findViewById(R.id.exam_guide_top);

        if (isVipMode) {
            fullSimulationButton.setText("开始模考");
        }
        carType = getCommonPref().getCarType();
        setTitle(isVipMode ? "智能模拟考试" : "考前冲刺");
        String qNum;
        String time;
        int passPointVal;
        // Six car types get a fixed question count, minutes and pass mark regardless of subject;
        // every other car type falls through to the subject-based branch below.
        if (carType == 64) {
            qNum = "100";
            time = "60";
            passPointVal = 80;
        } else if (carType == 256) {
            qNum = "100";
            time = "90";
            passPointVal = 90;
        } else if (carType == 128) {
            qNum = "90";
            time = "60";
            passPointVal = 80;
        } else if (carType == 32) {
            qNum = "90";
            time = "60";
            passPointVal = 80;
        } else if (carType == 16) {
            qNum = "90";
            time = "60";
            passPointVal = 80;
        } else if (carType == 512) {
            qNum = "85";
            time = "60";
            passPointVal = 80;
        } else {
            // Subject 1 uses 50 questions in 30 minutes for car type 8 and 100 in 45 otherwise,
            // and subject 4 uses 50 in 30. Any other subject leaves both strings empty. All of
            // these share a pass mark of 90.
            if (subject == SubjectLevel.Subject_1) {
                if (carType == 8) {
                    qNum = "50";
                    time = "30";
                } else {
                    qNum = "100";
                    time = "45";
                }
            } else if (subject == SubjectLevel.Subject_4) {
                qNum = "50";
                time = "30";
            } else {
                qNum = "";
                time = "";
            }
            passPointVal = 90;
        }
        // The blue span covers characters 0 to qNum.length(), so it assumes the formatted
        // question_num text starts with the number. For example, qNum "100" colours the first
        // three characters, and an empty qNum gives a zero-length span.
        SpannableString spQNum = new SpannableString(getString(
                R.string.question_num, qNum));
        spQNum.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.font_blue)), 0, qNum.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        questionCountText.setText(spQNum);
        SpannableString spTime = new SpannableString(getString(
                R.string.minute_num, time));
        spTime.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.font_blue)), 0, time.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeText.setText(spTime);

        // Total score 100 and the pass mark fill the standard message. The two spans at fixed
        // offsets 2–5 and 7–9 assume the formatted text puts those numbers at exactly those
        // positions, so changing the string resource or a value's digit count moves the highlight.
        SpannableString spPass = new SpannableString(getString(
                R.string.exam_guide_standard_msg, 100, passPointVal));
        spPass.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.font_blue)), 2, 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spPass.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.font_blue)), 7, 9,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        standardText.setText(spPass);

        // Four car types get fixed licence labels. Any other type is looked up in
        // CarTypeData.licenseNames and passed through ValueUtils.emptyIfNull, so a type with no
        // entry shows empty text.
        if (carType == 1) {
            certTypeText.setText(getString(R.string.exam_guide_car_type_msg, "小车C1/C2/C3/C4"));
        } else if (carType == 4) {
            certTypeText.setText(getString(R.string.exam_guide_car_type_msg, "A2/B2"));
        } else if (carType == 2) {
            certTypeText.setText(getString(R.string.exam_guide_car_type_msg, "A1/A3/B1"));
        } else if (carType == 8) {
            certTypeText.setText(getString(R.string.exam_guide_car_type_msg, "D/E/F"));
        } else {
            certTypeText.setText(ValueUtils.emptyIfNull(CarTypeData.licenseNames.get(carType)));
        }
        fullSimulationButton.setOnClickListener(this);
        topView.setOnClickListener(this);
        statisticView.setOnClickListener(this);
        recordView.setOnClickListener(this);
    }

    /**
     * Adds the VIP exam action to the filter supplied by BaseActivity and returns true; doReceive
     * then finishes this screen when that broadcast arrives.
     */
    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        filter.addAction("cn.branonex.drivingtest.ACTION_VIP_EXAM_GOOD");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        if (intent != null && "cn.branonex.drivingtest.ACTION_VIP_EXAM_GOOD".equals(intent.getAction())) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exam_guide_full_simulation:
                // Both branches pass the subject value, unfinished_priority false and request code
                // 1000; only the target activity differs by mode.
                if (isVipMode) {
                    Intent intent2 = new Intent(VipExamGuideActivity.this, VipExamActivity.class);
                    intent2.putExtra("subject", subject.value());
                    intent2.putExtra("unfinished_priority", false);
                    startActivityForResult(intent2, 1000);
                } else {
                    Intent intent3 = new Intent(VipExamGuideActivity.this, SprintExamActivity.class);
                    intent3.putExtra("subject", subject.value());
                    intent3.putExtra("unfinished_priority", false);
                    startActivityForResult(intent3, 1000);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onPositiveButtonClicked(int requestCode) {
        if (requestCode == REQUEST_EXAM_DIALOG) {
            Intent intent1 = new Intent(VipExamGuideActivity.this, ExamActivity.class);
            intent1.putExtra("subject", subject.value());
            intent1.putExtra("unfinished_priority", false);
            startActivityForResult(intent1, 1000);
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so login state, today's best score and the VIP badge are read
        // again after returning from an exam or the login flow.
        UserInfo user = getUserPref().getUserInfo();
        if (getUserPref().isLogin() && user != null) {
            // Loads the avatar from its URL with a size suffix appended, falling back to the
            // default exam avatar drawable.
            ImageLoaderHelper.displayImage3(ImageUrlHelper.appendSizeSuffix(4, user.getAvatar()), avatarView,
                    true, true, R.drawable.exam_avatar_default, null);
            nameText.setText(user.getNick());
            nameText.setTextColor(getResources().getColor(android.R.color.black));
            // Records are fetched by the subject's database value; a null or empty list leaves the
            // record text as it was.
            List<BisExamRecord> records = dbAccessor.getExamRecords(subject.databaseValue());
            if (records != null && records.size() > 0) {
                int rN = 0;
                // For special licences the stored exam score is used as the final score, so its
                // maximum is taken as-is. Otherwise the maximum number of right answers is taken
                // and then converted to points below.
                if (QuestionImages.isSpecialLicense()) {
                    for (BisExamRecord record : records) {
                        // Only records created today count. getCreate() is multiplied by 1000L to
                        // turn seconds into the milliseconds DateUtils.isToday expects, and the
                        // long literal keeps the product from overflowing int.
                        if (DateUtils.isToday(record.getCreate() * 1000L)) {

                            rN = record.getExam_score() > rN ? record.getExam_score() : rN;
                        }
                    }
                } else {
                    for (BisExamRecord record : records) {
                        if (DateUtils.isToday(record.getCreate() * 1000L)) {
                            rN = record.getRightQuestions() > rN ? record.getRightQuestions() : rN;
                        }
                    }
                    // these exams count two points per correct answer
                    if (subject == SubjectLevel.Subject_4) {
                        // For example, a best of 45 right answers today on subject 4 becomes 90.
                        // On subject 1 only car type 8 is doubled, which matches its 50-question
                        // paper set in onCreate; other types keep one point per answer.
                        rN *= 2;
                    } else if (subject == SubjectLevel.Subject_1) {
                        if (carType == 8) {
                            rN *= 2;
                        }
                    }
                }
                // A best of zero means no scored exam today, and the record view keeps its
                // existing text.
                if (rN > 0) {
                    String sR = rN + "分";
                    // The span starts at character 6 of the formatted exam_guide_today_record text
                    // and covers sR; for a score of 90 it colours the three characters "90分" at
                    // offsets 6 to 9.
                    SpannableString spannableString = new SpannableString(getString(R.string.exam_guide_today_record, sR));
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_blue)),
                            6, 6 + sR.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) recordView).setText(spannableString);
                }
            }

        } else {
            // When logged out, the name becomes a login prompt, and both the name and the avatar
            // route taps to LoginChecker.checkLoginOrRedirect.
            nameText.setText(R.string.click_to_login);
            nameText.setTextColor(getResources().getColor(R.color.font_blue));
            View.OnClickListener onClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginChecker.checkLoginOrRedirect(VipExamGuideActivity.this);
                }
            };
            nameText.setOnClickListener(onClick);
            avatarView.setOnClickListener(onClick);
        }
        VipMembership vipInfo = VipExamManager.getInstance().getVipInfo();
        if (vipInfo != null) {
            // The badge shows only when is_vip is 1, expired is 0 and device_can_use is 1. Any
            // other combination, or no cached membership, hides it with GONE.
            if (vipInfo.is_vip == 1 && vipInfo.expired == 0 && vipInfo.device_can_use == 1)
                vipBadgeView.setVisibility(View.VISIBLE);
            else
                vipBadgeView.setVisibility(View.GONE);
        } else {
            vipBadgeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
