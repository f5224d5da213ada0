/*
 * Shows a finished exam's result. onCreate reads the extras, looks up the stored exam record by id
 * among the subject's records, and prefers that record's counts over the passed-in wrong and left
 * counts; without a record the score shows as 0. Rows and three buttons are appended in order to
 * one LinearLayout, all of them routed through a single onClick. For model tests an empty row is
 * filled later from a server request, and the buttons lead to wrong-question review, a fresh exam
 * (closing this screen) or a share dialog built from a screenshot.
 */
package cn.branonex.drivingtest.ui.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.question.BisExamRecord;
import cn.branonex.drivingtest.model.wrap.ScoreRankRatioResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.share.ShareHelper;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.BitmapUtils;
import cn.branonex.drivingtest.widget.dialog.ScoreDialog;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

import java.util.List;

/**
 * 模拟考试交卷后的成绩：分数、是否及格（90 分及格）、答对/答错/未答，可回顾错题或再考一次。
 * extras 由 ExamActivity.openResult 给出：km、record_id、wrong_count、left_count、isModelTest。
 * 模拟考试还显示击败了多少考友（scoreRankRatio），并按 ScoreDialog.shouldShow 弹出成绩框；成绩可分享。
 */
public class ExamResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The check is score >= PASS_SCORE, so 90 passes and 89 fails.
     */
    public static final int PASS_SCORE = 90;

    int km;
    int recordId;
    BisExamRecord record;
    Button reviewButton, againButton, shareButton;
    int score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_simple);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("考试成绩");

        km = getIntent().getIntExtra("km", 1);
        // Defaults to -1 when absent, in which case findRecord matches only a record whose id is
        // -1.
        recordId = getIntent().getIntExtra("record_id", -1);
        int wrongCount = getIntent().getIntExtra("wrong_count", 0);
        int leftCount = getIntent().getIntExtra("left_count", 0);
        record = findRecord(SubjectLevel.fromValue(km).databaseValue(), recordId);

        LinearLayout content = (LinearLayout) findViewById(R.id.practice_simple_content);
        boolean isModelTest = getIntent().getBooleanExtra("isModelTest", false);
        score = record != null ? record.getExam_score() : 0;
        int right = record != null ? record.getRightQuestions() : 0;
        // The record's counts override the extras. Example: 100 total, 85 right and 10 wrong gives
        // 5 left, and Math.max keeps the left count from going below 0.
        if (record != null) {
            wrongCount = record.getWrongQuestions();
            leftCount = Math.max(0, record.getTotalQuestions() - right - wrongCount);
        }
        addText(content, score + "分", 40);
        addText(content, score >= PASS_SCORE ? "恭喜，考试合格！" : "很遗憾，考试不合格，再接再厉", 18);
        addText(content, String.format("答对 %d 题，答错 %d 题，未答 %d 题", right, wrongCount, leftCount), 16);
        if (record != null) {
            // Used time is in seconds: 754 shows as 12分34秒, with the seconds zero-padded to two
            // digits.
            addText(content, String.format("用时 %d分%02d秒", record.getUserdTime() / 60, record.getUserdTime() % 60), 16);
        }
        if (isModelTest) {
            // The blank row is returned so the request callback can fill it. On an error or an
            // unexpected response it stays empty.
            loadRankRatio(addText(content, "", 16));
            if (ScoreDialog.shouldShow(score)) {
                UserInfo user = PrefsProvider.getUserInfoPrefs().getUserInfo();
                // Without a record the dialog gets 0 for the time, and without a stored user it
                // gets a null avatar.
                new ScoreDialog(this).showResult(score, record != null ? record.getUserdTime() : 0, user != null ? user.getAvatar() : null);
            }
        }
        reviewButton = addButton(content, "错题回顾");
        againButton = addButton(content, "再考一次");
        shareButton = addButton(content, "分享成绩");
    }

    /** 击败了多少考友：同科目、同车型、同城市的成绩里比这次低的比例 */
    void loadRankRatio(final TextView rankText) {
        // The city id comes from preferences and may be null when none is stored.
        ApiRequests.addToRequestQueue(ApiRequests.scoreRankRatio(1, SubjectLevel.fromValue(km).serverValue(), score,
                getCommonPref().getCarType(), getCommonPref().getString("prefs_city_id", null),
                new ResponseListener<ScoreRankRatioResponse>() {
                    @Override
                    public void onResponse(ScoreRankRatioResponse response) {
                        // Only code 1 with data counts as success. The data is inserted with %s
                        // and followed by a literal percent sign (%%).
                        if (response.getCode() == 1 && response.getData() != null) {
                            rankText.setText(String.format("击败了 %s%% 的考友", response.getData()));
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }), "score rank ratio");
    }

    /**
     * Linear scan of the subject's records. Returns null when the list is null or no id matches.
     */
    static BisExamRecord findRecord(int course, int recordId) {
        List<BisExamRecord> records = CustomApplication.getInstance().getDataManager().getExamRecords(course);
        if (records != null) {
            for (BisExamRecord r : records) {
                if (r.getId() == recordId) {
                    return r;
                }
            }
        }
        return null;
    }

    /**
     * Returns the view so callers can fill it in later, as loadRankRatio does.
     */
    TextView addText(LinearLayout content, String text, int sizeSp) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 8, 0, 8);
        content.addView(view);
        return view;
    }

    Button addButton(LinearLayout content, String text) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(this);
        content.addView(button);
        return button;
    }

    @Override
    public void onClick(View v) {
        if (v == reviewButton) {
            Intent intent = new Intent(this, ExamRecordDetailActivity.class);
            // Opens the review for the same record, limited to wrong questions. The subject goes
            // under the "subject" key, which AbstractPracticeActivity reads.
            intent.putExtra(ExamRecordDetailActivity.EXTRA_RECORD_ID, recordId);
            intent.putExtra(ExamRecordDetailActivity.EXTRA_ONLY_WRONG, true);
            intent.putExtra("subject", km);
            startActivity(intent);
        } else if (v == shareButton) {
            // The screenshot is taken at click time, so it captures whatever the screen shows
            // then, including a filled rank row.
            getShareDelegate().showShareDialog(null, null, null, null, ShareHelper.buildExamResultShare(BitmapUtils.takeScreenshot(this),
                    score, PrefsProvider.getUserInfoPrefs().getUserInfo(), SubjectLevel.fromValue(km)), this, null);
        } else if (v == againButton) {
            Intent intent = new Intent(this, ExamActivity.class);
            intent.putExtra(ExamActivity.SUBJECT_KEY, km);
            // The model-test flag is carried forward so the new exam runs in the same mode.
            // finish() keeps this result out of the back stack.
            intent.putExtra("isModelTest", getIntent().getBooleanExtra("isModelTest", false));
            startActivity(intent);
            finish();
        }
    }
}
