/*
 * Lets the user pick a driving school for a city and hands the choice back to the calling screen
 * as a RESULT_OK intent with "school_id" and "school_name" extras. The list starts with one
 * placeholder entry, id "-1", for "no school". The search watcher filters the shared schools list
 * into the adapter. A tap returns the tapped entry. The add-school button opens
 * SubmitSchoolActivity, and its success returns id "0" with the "other school" name. The school
 * saved in preferences is shown at the top unless it is missing or uses one of those two ids.
 */
package cn.branonex.drivingtest.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.model.setting.SchoolInfo;
import cn.branonex.drivingtest.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class SchoolActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    /**
     * Intent extra key read in onCreate. The value is passed on under the same key when
     * SubmitSchoolActivity is opened.
     */
    public static String cityIdExtra = "city_id";

    String cityId;

    View currentSchoolLayout;
    TextView currentSchoolName;

    EditText searchInput;

    LoadMoreListView schoolListView;

    /**
     * Full, unfiltered list. The adapter shows either this list or a filtered copy built from it,
     * so entries must be added here, not to the adapter.
     */
    List<SchoolInfo> schools = new ArrayList<SchoolInfo>();
    SchoolListAdapter2 schoolAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_activity_school);
        cityId = getIntent().getStringExtra(cityIdExtra);
        currentSchoolLayout = findViewById(R.id.school_current_c);
        currentSchoolName = (TextView) findViewById(R.id.school_current);
        searchInput = (EditText) findViewById(R.id.school_search);
        schoolListView = (LoadMoreListView) findViewById(android.R.id.list);
        // The placeholder goes in first, so it heads the unfiltered list, and tapping it returns
        // id "-1".
        SchoolInfo anySchoolInfo = new SchoolInfo();
        anySchoolInfo.setId("-1");
        anySchoolInfo.setName(getString(R.string.no_school));
        schools.add(anySchoolInfo);
        schoolAdapter = new SchoolListAdapter2(this, schools);
        schoolListView.setAdapter(schoolAdapter);
        schoolListView.setOnItemClickListener(this);
        String currentSchoolNameStr = getCommonPref().getString("prefs_set_school_name", null);
        String currentId = getCommonPref().getString("prefs_set_school_id", null);
        // The current-school row is hidden when either pref is empty, or when the id is a
        // sentinel: "-1" from the placeholder or "0" from onActivityResult.
        if(TextUtils.isEmpty(currentSchoolNameStr) || TextUtils.isEmpty(currentId) || "-1".equals(currentId) || "0".equals(currentId)) {
            currentSchoolLayout.setVisibility(View.GONE);
        } else {
            currentSchoolName.setText(currentSchoolNameStr);
            currentSchoolLayout.setVisibility(View.VISIBLE);
        }
        searchInput.addTextChangedListener(searchWatcher);
        loadSchools();
    }

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // A blank or whitespace-only query such as "  " trims to empty and restores the full
            // list.
            if(TextUtils.isEmpty(charSequence.toString().trim())) {
                schoolAdapter.setContents(schools);
                schoolAdapter.notifyDataSetChanged();
            } else {
                List<SchoolInfo> newSchools = new ArrayList<SchoolInfo>();
                for(int index = 0; index < schools.size(); index++) {
                    SchoolInfo school = schools.get(index);
                    // Case-sensitive substring match against the untrimmed text, so a leading
                    // space only matches names that contain it. The placeholder is filtered like
                    // any other entry.
                    if(school.getName().contains(charSequence)) {
                        newSchools.add(school);
                    }
                }
                schoolAdapter.setContents(newSchools);
                schoolAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Looks up the position in the adapter's current contents, so after filtering it refers to
        // the filtered list, not to schools.
        SchoolInfo schoolInfo = schoolAdapter.getItem(i);
        if(schoolInfo != null) {
            Intent result = new Intent();
            result.putExtra("school_id", schoolInfo.getId());
            result.putExtra("school_name", schoolInfo.getName());
            setResult(RESULT_OK, result);
            finish();
        }
    }

    void loadSchools() {
        // Nothing is loaded; the list only holds the "no school" entry.
    }

    /**
     * Opens SubmitSchoolActivity for the current city and waits for its result under requestCode.
     */
    public void onAddSchoolClick(View v) {
        Intent i = new Intent(this, SubmitSchoolActivity.class);
        i.putExtra("city_id", cityId);
        startActivityForResult(i, requestCode);
    }

    /**
     * This is an instance field, so it is set at construction, before any click can use it.
     * onActivityResult compares against it.
     */
    int requestCode = 9;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful submission does not return the submitted school. It returns the fixed id
        // "0" and the "other school" label, which the current-school check above treats as unset.
        if(RESULT_OK == resultCode && requestCode == this.requestCode) {
            final Intent result = new Intent();
            result.putExtra("school_id", "0");
            result.putExtra("school_name", getString(R.string.other_school));
            setResult(RESULT_OK, result);
            finish();
        }
    }

    protected class SchoolListAdapter2 extends BaseListAdapter<SchoolInfo> {

        public SchoolListAdapter2(Context context, List<SchoolInfo> list) {
            super(context, list);
        }

        @Override
        public View getView(int pos, View item, ViewGroup parent) {
            if(item == null) {
                // The cast below requires the root view of this layout to be a TextView.
                item = mInflater.inflate(R.layout.layout_city_item, null);
            }
            TextView name = (TextView) item;
            SchoolInfo info = getItem(pos);
            name.setText(info.getName());
            return item;
        }
    }
}
