/*
 * Shows an opponent's name, score and time from the PkData extra. The start button passes the
 * subject and that data on to PKExamActivity and then finishes, so going back from the exam skips
 * this screen.
 */
package cn.branonex.drivingtest.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.PkData;
import cn.branonex.drivingtest.ui.question.ExamActivity;

/**
 * 模拟考试 PK：显示对手的成绩和用时，开始后进入 PKExamActivity
 */
public class StartPKActivity extends BaseActivity {

    /**
     * The subject is read with a default of 1 when the extra is missing.
     */
    public static final String EXTRA_SUBJECT = "subject";

    int subject;
    PkData pkData;

    public static void start(Activity activity, int subject, PkData pkData) {
        activity.startActivity(new Intent(activity, StartPKActivity.class)
                .putExtra(EXTRA_SUBJECT, subject).putExtra(PKExamActivity.dataModelKey, pkData));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_pk);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.start_pk_title));
        subject = getIntent().getIntExtra(EXTRA_SUBJECT, 1);
        pkData = (PkData) getIntent().getSerializableExtra(PKExamActivity.dataModelKey);
        // Without PkData the screen closes before any view is filled. Below, an empty score shows
        // "0", and useTime is split into minutes and seconds: 135 gives 2 and 15.
        if (pkData == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.start_pk_name)).setText(TextUtils.isEmpty(pkData.userName) ? "" : pkData.userName);
        ((TextView) findViewById(R.id.start_pk_score)).setText(getString(R.string.start_pk_score,
                TextUtils.isEmpty(pkData.score) ? "0" : pkData.score, pkData.useTime / 60, pkData.useTime % 60));
        findViewById(R.id.start_pk_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject goes under ExamActivity.SUBJECT_KEY, while the PK data keeps the
                // same key it arrived under.
                startActivity(new Intent(StartPKActivity.this, PKExamActivity.class)
                        .putExtra(ExamActivity.SUBJECT_KEY, subject)
                        .putExtra(PKExamActivity.dataModelKey, pkData));
                finish();
            }
        });
    }
}
