/*
 * Lets the user join one of three question-practice plans, see its content and today's remaining
 * count, or end the active plan. onCreate loads the three plans from LearnPlanStore in the same
 * order as PLAN_IDS, labels the radio buttons and wires the listeners. refresh runs on every
 * resume and after each join or end click; it reads the stored active plan and locks or unlocks
 * the choice. Checking a radio button fills the list with that plan's contents through
 * checkedIndex, and the clock button opens ClockMainAct to set reminder times.
 */
package cn.branonex.drivingtest.ui.learnPlan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.learn.LearnPlanAdapter;
import cn.branonex.drivingtest.model.learn.LearnPlanObj;
import cn.branonex.drivingtest.model.learn.LearnPlanStore;
import cn.branonex.drivingtest.prefs.SettingsPrefs;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.alarmclock.AlarmClockHelper;
import cn.branonex.drivingtest.ui.alarmclock.ClockMainAct;

import java.util.Arrays;

/**
 * 学车计划：三个刷题计划任选其一参加，显示计划内容和今日还需练习的题数，可结束计划；提醒时间在 ClockMainAct 设定
 */
public class LearnPlanActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Index i here pairs with plans[i], so both arrays must keep the same 30, 10, 5 order.
     */
    private static final int[] PLAN_IDS = {R.id.learn_plan_30, R.id.learn_plan_10, R.id.learn_plan_5};

    private LearnPlanObj[] plans;
    private LearnPlanAdapter adapter;
    private RadioGroup planGroup;
    private TextView stateText;
    private Button joinButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_plan);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.learn_plan_title));
        LearnPlanStore store = new LearnPlanStore();
        plans = new LearnPlanObj[]{store.get30Day(), store.get10Day(), store.get5Day()};
        planGroup = (RadioGroup) findViewById(R.id.learn_plan_group);
        for (int i = 0; i < plans.length; i++) {
            ((RadioButton) findViewById(PLAN_IDS[i])).setText(plans[i].getTitle() + "  " + plans[i].getText());
        }
        stateText = (TextView) findViewById(R.id.learn_plan_state);
        joinButton = (Button) findViewById(R.id.learn_plan_join);
        adapter = new LearnPlanAdapter(this);
        ((ListView) findViewById(R.id.learn_plan_list)).setAdapter(adapter);
        planGroup.setOnCheckedChangeListener(this);
        joinButton.setOnClickListener(this);
        findViewById(R.id.learn_plan_clock).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /** 有进行中的计划时显示它和今日剩余题数，否则可以选择计划参加 */
    private void refresh() {
        LearnPlanStore store = new LearnPlanStore();
        LearnPlanObj live = store.getPlanObj();
        for (int id : PLAN_IDS) {
            // While a plan is active every choice is disabled, so another plan can only be picked
            // after ending this one.
            findViewById(id).setEnabled(live == null);
        }
        if (live != null) {
            // The stored plan is matched with equals against the freshly loaded plans to find its
            // button; checking that button also refreshes the list through onCheckedChanged.
            planGroup.check(PLAN_IDS[Arrays.asList(plans).indexOf(live)]);
            int left = store.getPlanNumberObj();
            // For example, with 12 questions left the left-count string gets the plan title and
            // 12; with 0 or fewer the today-done string is used.
            stateText.setText(left > 0 ? getString(R.string.learn_plan_left, live.getTitle(), left)
                    : getString(R.string.learn_plan_today_done, live.getTitle()));
            joinButton.setText(R.string.learn_plan_end);
        } else {
            // The user's pick is kept across resumes, and only the first pass defaults to the
            // 30-day plan, which also fills the list.
            if (planGroup.getCheckedRadioButtonId() == View.NO_ID) {
                planGroup.check(PLAN_IDS[0]);
            }
            stateText.setText(R.string.learn_plan_none);
            joinButton.setText(R.string.learn_plan_join);
        }
    }

    private int checkedIndex() {
        for (int i = 0; i < PLAN_IDS.length; i++) {
            if (PLAN_IDS[i] == planGroup.getCheckedRadioButtonId()) {
                return i;
            }
        }
        // Falls back to the first plan when nothing matches the checked id.
        return 0;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        adapter.setContents(plans[checkedIndex()].getList());
    }

    @Override
    public void onClick(View v) {
        // The clock button shares this listener with the join button, so it is handled first.
        if (v.getId() == R.id.learn_plan_clock) {
            startActivity(new Intent(this, ClockMainAct.class));
            return;
        }
        LearnPlanStore store = new LearnPlanStore();
        // The same button ends or joins depending on whether a plan is stored; saving null ends
        // the plan.
        if (store.getPlanObj() != null) {
            store.savePlanObj(null);
        } else {
            int index = checkedIndex();
            store.savePlanObj(plans[index]);
            // The plan's title and index also go into the common prefs, and reminders are
            // scheduled only after those writes.
            getCommonPref().putString(SettingsPrefs.studyPlanTitleKey, plans[index].getTitle());
            getCommonPref().putInt(SettingsPrefs.studyPlanIndexKey, index);
            AlarmClockHelper.scheduleReminders(this);
        }
        // Rerun so the button text, the lock state and the status line match the new stored state.
        refresh();
    }
}
