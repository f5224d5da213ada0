/*
 * Hosts PracticeGuideSpecialFragment under a toolbar for the subject passed to start, and names
 * the screen for screenshot tracking by that subject. onCreate stores subject before building the
 * fragment, so getShotScreenUmengKey reports the same subject the fragment got.
 */
package cn.branonex.drivingtest.ui.learning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.fragment.PracticeGuideSpecialFragment;

public class PracticeGuideSpecialActivity extends BaseActivity {

    private static final String SUBJECT_KEY = "subject";

    /**
     * Holds 1 until onCreate replaces it with the intent extra, whose default is Subject_1's
     * value.
     */
    int subject = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar_fragment);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.special_practice);
        subject = getIntent().getIntExtra(SUBJECT_KEY, SubjectLevel.Subject_1.value());
        PracticeGuideSpecialFragment fragment = PracticeGuideSpecialFragment.newInstance(subject);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_toolbar_fragment_layout, fragment).commitAllowingStateLoss();
    }

    public static void start(Context context, int subject) {
        Intent intent = new Intent(context, PracticeGuideSpecialActivity.class);
        intent.putExtra(SUBJECT_KEY, subject);
        context.startActivity(intent);
    }

    @Override
    public String getShotScreenUmengKey() {
        // Only the value 1 gives the subject one label; any other value gives the subject four
        // label. For example, subject 4 yields "科四专项练习".
        return (subject == 1 ? "科一" : "科四") + "专项练习";
    }
}
