/*
 * Switches among three fragments with a radio group. Each check puts a new fragment instance in
 * the container, so a tab keeps no state once left. The starting tab comes from the TAB extra: 1
 * opens voice, and any other value opens the light simulation.
 */
package cn.branonex.drivingtest.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.RadioGroup;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.fragment.SubjectLight1Fragment;
import cn.branonex.drivingtest.ui.fragment.SubjectLightFragment;
import cn.branonex.drivingtest.ui.fragment.SubjectVoiceFragment;

/**
 * 科三灯光模拟、语音模拟与灯光讲解；TAB 为 0 时打开灯光，为 1 时打开语音
 */
public class SubjectVoiceActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public static final String EXTRA_TAB = "TAB";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_voice);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.subject_voice_title));
        RadioGroup tabs = (RadioGroup) findViewById(R.id.subject_voice_tabs);
        tabs.setOnCheckedChangeListener(this);
        // The listener is set first, so this check already triggers onCheckedChanged and puts the
        // first fragment in place; this also runs after recreation and replaces any restored
        // fragment.
        tabs.check(getIntent().getIntExtra(EXTRA_TAB, 0) == 1 ? R.id.subject_voice_tab_voice : R.id.subject_voice_tab_light);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the voice and explain buttons gives the light simulation fragment.
        Fragment fragment = checkedId == R.id.subject_voice_tab_voice ? new SubjectVoiceFragment()
                : checkedId == R.id.subject_voice_tab_explain ? new SubjectLightFragment() : new SubjectLight1Fragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.subject_voice_container, fragment).commitAllowingStateLoss();
    }
}
