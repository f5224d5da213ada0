/*
 * Hosts the mock-exam score and ranking views for one subject, swapping a fragment into a
 * container whenever the checked tab changes. onCreate reads the subject (default 1) and the
 * requested tab, registers itself as the tab listener, and then checks a tab. That check fires
 * onCheckedChanged, which loads the first fragment. share takes a screenshot of the page and hands
 * the file to the base class's share(Uri).
 */
package cn.branonex.drivingtest.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import java.io.File;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.fragment.exam.ExamResultChartsFragment;
import cn.branonex.drivingtest.ui.fragment.exam.MockScoreFragment;
import cn.branonex.drivingtest.utils.BitmapUtils;

/**
 * 模拟考试成绩与排行：tab 0 为成绩，1 为排行
 */
public class ExamAndScoreActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public static final String EXTRA_SUBJECT = "subject";
    public static final String EXTRA_TAB = "tab";

    /**
     * Read once in onCreate and passed to every fragment created on a tab change.
     */
    int subject;

    public static void start(Context context, int subject) {
        start(context, subject, 0);
    }

    public static void start(Context context, int subject, int tab) {
        start(context, subject, tab, 0);
    }

    public static void start(Context context, int subject, int tab, int flags) {
        Intent intent = new Intent(context, ExamAndScoreActivity.class)
                .putExtra(EXTRA_SUBJECT, subject).putExtra(EXTRA_TAB, tab);
        // A flags value of 0 means no extra flags; the two shorter overloads always pass tab 0 and
        // flags 0.
        if (flags != 0) {
            intent.addFlags(flags);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_and_score);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.exam_and_score_title));
        subject = getIntent().getIntExtra(EXTRA_SUBJECT, 1);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.exam_score_tabs);
        tabs.setVisibility(View.VISIBLE);   // 成绩/排行 只属于本页（错题收藏页共用此布局）
        // The listener has to be set before the check below, or the initial check would not create
        // the first fragment.
        tabs.setOnCheckedChangeListener(this);
        // Any tab value other than 1 opens the score tab.
        tabs.check(getIntent().getIntExtra(EXTRA_TAB, 0) == 1 ? R.id.exam_score_tab_rank : R.id.exam_score_tab_score);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment fragment = checkedId == R.id.exam_score_tab_rank
                ? ExamResultChartsFragment.newInstance(subject) : MockScoreFragment.newInstance(subject);
        // replace drops the previous tab's fragment, so every switch builds a fresh one;
        // commitAllowingStateLoss does not throw if the activity state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.exam_score_container, fragment).commitAllowingStateLoss();
    }

    /**
     * 分享当前页面的截图
     */
    public void share() {
        String path = BitmapUtils.takeScreenshot(this);
        // Nothing is shared when the screenshot yields a null or empty path.
        if (!TextUtils.isEmpty(path)) {
            share(Uri.fromFile(new File(path)));
        }
    }
}
