/*
 * Shows a completion screen after a trial. It reports how many questions were trimmed, turns that
 * count into minutes saved, shows how many students have opened VIP, and offers a button to open
 * VIP. start packs the counts, subject, from-type and source into extras, and onCreate reads them
 * back and fills the text views. A click on the button logs two analytics events keyed on the
 * source and subject label, then opens OpenVipActivity through openVip or sends the user to login.
 */
package cn.branonex.drivingtest.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.ui.vip.OpenVipActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.TextHelper;

/**
 * 类描述：体验完成页面
 */
public class ExperienceCompletedActivity extends BaseActivity {

    /**
     * Extra keys shared by start and onCreate; both sides must use the same names for the values
     * to arrive.
     */
    public static final String EXTRA_FROM_TYPE = "fromType";
    public static final String EXTRA_SUBJECT = "subject";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_COUNT = "count";
    public static final String EXTRA_TOTAL_COUNT = "totalCount";
    public static final String EXTRA_STREAMLINE_COUNT = "streamlineCount";

    private int fromType;
    private int subject;
    private String source;

    private LinearLayout openVipLayout;
    private TextView alreadyOpenNumberText;
    private TextView answerCountText;
    private TextView saveTimeText;
    private TextView saveTimeCanText;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if this activity is already in the task, the activities
     * above it are closed and it is brought forward.
     */
    public static void start(Activity context, int count, int streamlineCount,int subject, int fromType, String source, int totalCount) {
        Intent intent = new Intent(context, ExperienceCompletedActivity.class);
        intent.putExtra(EXTRA_COUNT, count);
        intent.putExtra(EXTRA_STREAMLINE_COUNT, streamlineCount);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(EXTRA_SUBJECT,subject);
        intent.putExtra(EXTRA_FROM_TYPE,fromType);
        intent.putExtra(EXTRA_SOURCE,source);
        intent.putExtra(EXTRA_TOTAL_COUNT, totalCount);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experiencecompleted);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("VIP课程");

        getIntent().getIntExtra(EXTRA_COUNT, 0);
        int streamlineCount = getIntent().getIntExtra(EXTRA_STREAMLINE_COUNT, 0);
        // Defaults to 1 when absent, which getSubjectName and openVip treat as the subject-one
        // label.
        subject = getIntent().getIntExtra(EXTRA_SUBJECT, 1);
        fromType = getIntent().getIntExtra(EXTRA_FROM_TYPE, 0);
        source = getIntent().getStringExtra(EXTRA_SOURCE);

        answerCountText = (TextView) findViewById(R.id.tvAnwserQuestionCount);
        saveTimeText = (TextView) findViewById(R.id.tvSaveTime);
        saveTimeCanText = (TextView) findViewById(R.id.tvSaveTimeCan);
        openVipLayout = (LinearLayout) findViewById(R.id.ll_open_vip);
        alreadyOpenNumberText = (TextView)findViewById(R.id.tv_already_open_number);
        // The total count defaults to 0, so a caller that omits it shows zero students.
        alreadyOpenNumberText.setText("已有 "+getIntent().getIntExtra(EXTRA_TOTAL_COUNT,0)+"位学员 开通");


        answerCountText.setText("专家已帮您精简" + streamlineCount + "题");

        // One minute per question: the saved minutes equal streamlineCount, so 12 trimmed
        // questions reads as 12 minutes.
        String text = "如果1道题=1分钟, 你已节约" + streamlineCount + "分钟";
        String mediaText = "节约" + streamlineCount + "分钟";

        // text always ends with mediaText, so the span runs from text length minus mediaText
        // length to the end. With a count of 12, mediaText is 6 characters and the last 6
        // characters of text are colored.
        TextHelper.setColorSpan(saveTimeText,
                text, text.length() - mediaText.length(), text.length(),
                getResources().getColor(R.color.color_e3bb67));

        saveTimeCanText.setText(streamlineCount + "分钟, 可以......");

        // Both events are logged on every click, before the login check decides what happens next.
        openVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(CustomApplication.getInstance(),
                        "678_vip_open", source + "-" + getSubjectName());

                Analytics.trackEvent(CustomApplication.getInstance(),
                        "680_vip_experience_open", source+"-"+getSubjectName()+"-体验完成");

                if (LoginChecker.isLoggedIn()) {
                    openVip();
                } else {
                    // Not logged in: only the login redirect runs, and openVip is not called on
                    // this click.
                    LoginChecker.checkLoginOrRedirect(mContext);
                }
            }
        });
    }

    /**
     * Starts OpenVipActivity with the subject, from-type, source and a fixed 3, then logs the open
     * event with the subject label worked out the same way as in getSubjectName.
     */
    private void openVip() {
        String subjectName;
        if(subject == 1){
            subjectName = "科一";
        }else{
            subjectName = "科四";
        }

        OpenVipActivity.startWithSource(this, subject, fromType, source, 3);
        Analytics.trackEvent(CustomApplication.getInstance(),
                "678_vip_open", source + "-" + subjectName);
    }

    /**
     * Only subject 1 gets 科一; every other value, including 2 and 3, gets 科四.
     */
    public String getSubjectName() {
        if(subject == 1){
            return "科一";
        }else{
            return "科四";
        }
    }
}
