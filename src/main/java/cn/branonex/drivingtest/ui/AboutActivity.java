/*
 * Shows the about screen. It sets the layout, makes the toolbar the action bar with an up arrow,
 * and fills the version line from a format string that takes the app name and the version name
 * from AppUtils.
 */
package cn.branonex.drivingtest.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.AppUtils;

/**
 * 关于：应用名称和版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.about_title));
        ((TextView) findViewById(R.id.about_version)).setText(
                getString(R.string.about_version, getString(R.string.app_name), AppUtils.getVersionName(this)));
    }
}
