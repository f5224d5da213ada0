/*
 * Shows a screen whose content comes from its layout, with a toolbar that has the up arrow enabled
 * and a fixed title.
 */
package cn.branonex.drivingtest.ui.question;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.BaseActivity;

public class PicMarkAct extends BaseActivity {
    public static final String SUBJECT_KEY = "subject"; // 科目值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pic_mark);

        // Setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        // The action bar comes from the toolbar installed just above, so this call follows
        // setSupportActionBar.
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.quick_pic_mark_title);
    }
}
