/*
 * Displays the ClassInfo list that start packs into the intent as parcelables, through a
 * ClassInfoAdapter, without any request of its own. It is opened through
 * ClassDetailActivity.startActivity, so a non-activity context can start it.
 */
package cn.branonex.drivingtest.ui.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import java.util.ArrayList;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.apply.ClassInfoAdapter;
import cn.branonex.drivingtest.model.apply.ClassInfo;
import cn.branonex.drivingtest.ui.BaseActivity;

/**
 * 全部班型: every class of a school (or a coach), as handed over by the detail page.
 */
public class ClassListActivity extends BaseActivity {

    static final String EXTRA_CLASSES = "classes";
    static final String EXTRA_SCHOOL_ID = "school_id";
    static final String EXTRA_COACH_ID = "coach_id";

    public static void start(Context context, ArrayList<ClassInfo> classes, String schoolId, String coachId) {
        Intent intent = new Intent(context, ClassListActivity.class);
        // The whole list travels inside the intent, so ClassInfo must be Parcelable and every item
        // adds to the intent's size.
        intent.putParcelableArrayListExtra(EXTRA_CLASSES, classes);
        intent.putExtra(EXTRA_SCHOOL_ID, schoolId);
        intent.putExtra(EXTRA_COACH_ID, coachId);
        ClassDetailActivity.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ArrayList<ClassInfo> classes = getIntent().getParcelableArrayListExtra(EXTRA_CLASSES);
        // A missing extra becomes an empty list, shown with a count of 0 in the title instead of
        // failing.
        if (classes == null) {
            classes = new ArrayList<>();
        }
        // The count is taken from the list as received, for example three classes give "全部班型(3)".
        setTitle("全部班型(" + classes.size() + ")");
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new ClassInfoAdapter(this, classes));
    }
}
