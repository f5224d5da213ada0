/*
 * Shows a list of driving-skill tips for one subject and opens the chosen tip as a web page.
 * onCreate reads the subject from the launch intent. loadSkills then fills skillItems from a
 * string array and a matching icon array, and the adapter renders that same list object. A tap
 * looks up skillItems by position, logs analytics and starts WebActivity with a URL built from the
 * item's page part. loadSkills must run after skillItems is created and after subject is read,
 * since both decide what it builds.
 */
package cn.branonex.drivingtest.ui.learning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.CommonViewHolder;
import cn.branonex.drivingtest.adapter.LayoutListAdapter;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.NameValueObj;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ValueUtils;

import java.util.ArrayList;

public class LeaningSkillActivity extends BaseActivity {

    /**
     * Intent extra key written by start and read back in onCreate.
     */
    private static final String SUBJECT_KEY = "subject";

    /**
     * Launch helper; subject is a SubjectLevel value, and any value other than Subject_2's selects
     * the second, shorter list in loadSkills.
     */
    public static void start(Context context, int subject) {
        Intent intent = new Intent(context, LeaningSkillActivity.class);
        intent.putExtra(SUBJECT_KEY, subject);
        context.startActivity(intent);
    }

    @Bind(android.R.id.list)
    ListView listView;
    BaseAdapter adapter;

    ArrayList<NameValueObj> skillItems;

    /**
     * Defaults to Subject_2; onCreate overwrites it with the intent extra, which falls back to the
     * same value.
     */
    private int subject = SubjectLevel.Subject_2.value();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subject = getIntent().getIntExtra(SUBJECT_KEY, SubjectLevel.Subject_2.value());
        setContentView(R.layout.activity_list);
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("学车技巧");

        skillItems = new ArrayList<NameValueObj>();
        // Filled before the adapter is built, so the first layout already shows every entry.
        loadSkills();

        adapter = new LayoutListAdapter<NameValueObj>(this, skillItems,
                R.layout.item_image_text) {
            @Override
            public void bindHolder(CommonViewHolder holder, NameValueObj object) {
                holder.setImageResource2(R.id.item_image, object.getResId());
                holder.setText2(R.id.item_text, object.getName());
            }
        };

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                trackPracticeEvent("自学直考技巧");
                // No header view is added to this list, so position maps one to one onto
                // skillItems.
                NameValueObj item = skillItems.get(position);
                // Items without a page part get only the practice event above: no skill event and
                // no navigation.
                if (item != null && !TextUtils.isEmpty(item.getClassName())) {
                    Analytics.trackEvent(LeaningSkillActivity.this, "560_skill", item.getName());
                    Intent intent = new Intent(LeaningSkillActivity.this, WebActivity.class);
                    intent.putExtra("title", ValueUtils.emptyIfNull(item.getName()));
                    intent.putExtra("extra_tag", 3);
                    // The share URL and the loaded URL are the same string: a fixed prefix
                    // followed by the item's page part.
                    intent.putExtra("extral_share_url", "http://img.example/skill/400/" + item.getClassName());
                    intent.putExtra("extra_subject", subject);
                    intent.putExtra("overrwrite_title", true);
                    intent.putExtra("url", "http://img.example/skill/400/" + item.getClassName());
                    startActivity(intent);
                }
            }
        });

    }


    /**
     * Builds one NameValueObj per string-array entry, pairing entry i with icon i. Subject_2 uses
     * ke_two with ten icons; any other subject uses ke_three with the first five icons. The chosen
     * array must not have more entries than icons, or resIds[i] throws
     * ArrayIndexOutOfBoundsException.
     */
    private void loadSkills() {
        String[] skillTitles;
        int[] resIds;
        if (subject == SubjectLevel.Subject_2.value()) {
            resIds = new int[]{R.drawable.subject2_skill_icon1,
                    R.drawable.subject2_skill_icon2,
                    R.drawable.subject2_skill_icon3,
                    R.drawable.subject2_skill_icon4,
                    R.drawable.subject2_skill_icon5,
                    R.drawable.subject2_skill_icon6,
                    R.drawable.subject2_skill_icon7,
                    R.drawable.subject2_skill_icon8,
                    R.drawable.subject2_skill_icon9,
                    R.drawable.subject2_skill_icon10,
            };
            skillTitles = getResources().getStringArray(R.array.ke_two);
        } else {
            resIds = new int[]{R.drawable.subject2_skill_icon1,
                    R.drawable.subject2_skill_icon2,
                    R.drawable.subject2_skill_icon3,
                    R.drawable.subject2_skill_icon4,
                    R.drawable.subject2_skill_icon5};
            skillTitles = getResources().getStringArray(R.array.ke_three);
        }
        if (skillTitles == null || skillItems == null) {
            return;
        }
        // Clearing first means a second call rebuilds the list instead of duplicating rows.
        skillItems.clear();
        for (int i = 0; i < skillTitles.length; i++) {
            // each entry is "name|page"
            String[] names = skillTitles[i].split("\\|");
            NameValueObj type = new NameValueObj();
            type.setName(names[0]);
            type.setResId(resIds[i]);
            type.setClassName(names[1]);
            skillItems.add(type);
        }
    }

    /**
     * Logs item under a course 2 event id when subject is Subject_2, otherwise under a course 3
     * event id.
     */
    void trackPracticeEvent(String item) {
        Analytics.trackEvent(CustomApplication.getInstance(),
                subject == SubjectLevel.Subject_2.value() ? "610_course2_theory" : "610_course3_theory",
                item);
    }
}
