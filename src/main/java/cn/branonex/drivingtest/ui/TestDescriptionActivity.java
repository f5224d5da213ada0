/*
 * Shows the name and description of the TestDescriptionModel passed as a parcelable extra.
 */
package cn.branonex.drivingtest.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.TestDescriptionModel;

/**
 * 考点（知识点）说明
 */
public class TestDescriptionActivity extends BaseActivity {

    public static final String EXTRA_DESCRIPTION = "test_description";
    public static final String EXTRA_COURSE = "course";

    public static void start(Activity activity, TestDescriptionModel model, int course) {
        activity.startActivity(new Intent(activity, TestDescriptionActivity.class)
                .putExtra(EXTRA_DESCRIPTION, model).putExtra(EXTRA_COURSE, course));
    }

    /**
     * Same as start.
     */
    public static void launch(Activity activity, TestDescriptionModel model, int course) {
        start(activity, model, course);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_description);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TestDescriptionModel model = getIntent().getParcelableExtra(EXTRA_DESCRIPTION);
        // Without a model the screen closes before setting a title or text.
        if (model == null) {
            finish();
            return;
        }
        setTitle(model.name);
        ((TextView) findViewById(R.id.test_description_text)).setText(model.description);
    }
}
