/*
 * Shows the pre-exam sprint screen. When the sprint prefs mark it open, the test list fragment is
 * shown; otherwise the share fragment that opens it is shown. showContent runs on create and again
 * on each new intent, so the choice follows the current prefs and the latest course type.
 */
package cn.branonex.drivingtest.ui.sprinttest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.fragment.sprinttest.SprintShareFragment;
import cn.branonex.drivingtest.ui.fragment.sprinttest.SprintTestListFragment;

/**
 * 考前冲刺：未开启时先分享开启，开启后为冲刺测试列表
 */
public class SprintTestActivity extends BaseActivity {

    public static final String EXTRA_COURSE_TYPE = "COURSETYPE";
    public static final String EXTRA_CAR_TYPE = "CARTYPE";

    /**
     * Launches the screen with the course type and car type as extras.
     */
    public static void start(Activity activity, int courseType, int carType) {
        activity.startActivity(new Intent(activity, SprintTestActivity.class)
                .putExtra(EXTRA_COURSE_TYPE, courseType).putExtra(EXTRA_CAR_TYPE, carType));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sprint_test);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.sprint_test_title));
        showContent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets showContent read the new extras.
        setIntent(intent);
        showContent();
    }

    void showContent() {
        // An open value of exactly 1 shows the list; any other value shows the share page.
        Fragment fragment = PrefsProvider.getSprintTestPrefs().getIsOpen() == 1
                ? SprintTestListFragment.newInstance() : SprintShareFragment.newInstance();
        // Adds the course type to any arguments the factory set, with 1 as the default.
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        args.putInt(EXTRA_COURSE_TYPE, getIntent().getIntExtra(EXTRA_COURSE_TYPE, 1));
        fragment.setArguments(args);
        // Replace keeps a single fragment in the container across repeated calls. Allowing state
        // loss avoids an exception when this runs after the activity has saved its state.
        getSupportFragmentManager().beginTransaction().replace(R.id.sprint_container, fragment).commitAllowingStateLoss();
    }
}
