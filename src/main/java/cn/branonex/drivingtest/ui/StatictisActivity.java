/*
 * Hosts StatisticFragment for the "subject" extra, which defaults to 1, below a toolbar with an up
 * arrow.
 */
package cn.branonex.drivingtest.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.fragment.StatisticFragment;

/**
 * 做题统计（subject 为科目）
 */
public class StatictisActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.statistic_title));
        // Only the first creation adds the fragment; after recreation the manager restores the
        // earlier one, and adding again would stack two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.statistic_container,
                    StatisticFragment.newInstance(getIntent().getIntExtra("subject", 1))).commit();
        }
    }
}
