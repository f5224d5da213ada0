/*
 * Shows the School passed in the intent (name, address, introduction and enrolment notice), or
 * closes when none was passed.
 */
package cn.branonex.drivingtest.ui.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.ui.BaseActivity;

/**
 * 驾校简介: a school's introduction and enrolment notice, with its address.
 */
public class SchoolDescActivity extends BaseActivity {

    static final String EXTRA_SCHOOL = "school";

    public static void start(Context context, School school) {
        Intent intent = new Intent(context, SchoolDescActivity.class);
        intent.putExtra(EXTRA_SCHOOL, school);
        ClassDetailActivity.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_desc);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        School school = getIntent().getParcelableExtra(EXTRA_SCHOOL);
        // No school extra means nothing to show, so the screen closes.
        if (school == null) {
            finish();
            return;
        }
        // The title is fixed, and the texts below come from the school, with 暂无简介 in place of an
        // empty introduction.
        setTitle("驾校简介");
        ((TextView) findViewById(R.id.school_desc_name)).setText(school.getName());
        ((TextView) findViewById(R.id.school_desc_address)).setText(school.getAddress());
        ((TextView) findViewById(R.id.school_desc_intro)).setText(
                TextUtils.isEmpty(school.getIntroduction()) ? "暂无简介" : school.getIntroduction());
        TextView notice = (TextView) findViewById(R.id.school_desc_notice);
        notice.setText(school.getEnrollNotice());
        // An empty notice is hidden rather than left as a blank line.
        notice.setVisibility(TextUtils.isEmpty(school.getEnrollNotice()) ? View.GONE : View.VISIBLE);
    }
}
