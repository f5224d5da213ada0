/*
 * Hosts PracticeGuideOrderFragment under a toolbar and hands it the subject passed to start. The
 * subject travels as an int intent extra and falls back to Subject_1 when absent.
 */
package cn.branonex.drivingtest.ui.learning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.fragment.PracticeGuideOrderFragment;

public class PracticeGuideOrderActivity extends BaseActivity {

    public static final String ARG_SUBJECT_KEY = "ARG_SUBJECT";

    /**
     * ARG_SUBJECT_KEY is the only extra onCreate reads back.
     */
    public static void start(Context context, int subject) {
        Intent intent = new Intent(context, PracticeGuideOrderActivity.class);
        intent.putExtra(ARG_SUBJECT_KEY, subject);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_fragment);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.chapter_pratice_title);
        PracticeGuideOrderFragment fragment = PracticeGuideOrderFragment.newInstance(getIntent().getIntExtra(ARG_SUBJECT_KEY, SubjectLevel.Subject_1.value()));
        // replace swaps out whatever is in the container. commitAllowingStateLoss lets the commit
        // run even after state was saved, at the cost of that change being lost if the activity is
        // restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_toolbar_fragment_layout, fragment).commitAllowingStateLoss();
    }
}
