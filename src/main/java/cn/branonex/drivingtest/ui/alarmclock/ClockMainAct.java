/*
 * Screen for editing the study reminder: it shows the stored switch state and time from
 * AlarmClockHelper, hides the time picker while the switch is off, and on save hands the chosen
 * values to AlarmClockHelper.save, which persists them and re-arms or cancels the daily alarm,
 * before closing.
 */
package cn.branonex.drivingtest.ui.alarmclock;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.BaseActivity;

/**
 * 学习提醒：开关和每天提醒的时间
 */
public class ClockMainAct extends BaseActivity {

    SwitchCompat enableSwitch;
    TimePicker timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_main);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.clock_main_title));
        enableSwitch = (SwitchCompat) findViewById(R.id.clock_enable);
        timePicker = (TimePicker) findViewById(R.id.clock_time);
        // 24-hour mode matches the 0–23 hour that AlarmClockHelper stores and passes to
        // Calendar.HOUR_OF_DAY.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(AlarmClockHelper.getHour());
        timePicker.setCurrentMinute(AlarmClockHelper.getMinute());
        enableSwitch.setChecked(AlarmClockHelper.isEnabled());
        timePicker.setVisibility(enableSwitch.isChecked() ? View.VISIBLE : View.GONE);
        // Toggling only changes visibility; nothing is stored until the save button, so leaving
        // with back discards the edits.
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                timePicker.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        findViewById(R.id.clock_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's time is saved even when the switch is off, so it comes back when
                // the reminder is enabled again.
                AlarmClockHelper.save(ClockMainAct.this, enableSwitch.isChecked(),
                        timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                finish();
            }
        });
    }
}
