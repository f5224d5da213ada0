/*
 * After the sprint is opened, hosts SprintDateFragment to set the exam date and passes it the
 * course type. The needFinish extra controls only whether the success tip is shown.
 */
package cn.branonex.drivingtest.ui.sprinttest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.fragment.sprinttest.SprintDateFragment;

/**
 * 考前冲刺开启成功后设定考试日期；needFinish 为 true 时设定后关闭本页
 */
public class SuccessOpenSprintTestActivity extends BaseActivity {

    public static final String EXTRA_NEED_FINISH = "needFinish";

    /**
     * Defaults needFinish to false, which hides the success tip.
     */
    public static void start(Activity activity, int courseType) {
        start(activity, courseType, false);
    }

    public static void start(Activity activity, int courseType, boolean needFinish) {
        activity.startActivity(new Intent(activity, SuccessOpenSprintTestActivity.class)
                .putExtra(SprintTestActivity.EXTRA_COURSE_TYPE, courseType)
                .putExtra(EXTRA_NEED_FINISH, needFinish));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_open_sprint);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.sprint_test_title));
        // The tip is visible only when needFinish was passed as true.
        findViewById(R.id.sprint_success_tip).setVisibility(
                getIntent().getBooleanExtra(EXTRA_NEED_FINISH, false) ? View.VISIBLE : View.GONE);
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // the existing one instead of adding a second.
        if (savedInstanceState == null) {
            SprintDateFragment fragment = SprintDateFragment.newInstance();
            // Passes the course type into any existing arguments, with 1 as the default.
            Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
            args.putInt(SprintTestActivity.EXTRA_COURSE_TYPE, getIntent().getIntExtra(SprintTestActivity.EXTRA_COURSE_TYPE, 1));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.sprint_container, fragment).commit();
        }
    }
}
