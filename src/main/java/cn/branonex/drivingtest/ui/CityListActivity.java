/*
 * Hosts CityListFragment to pick a province and an optional city, and returns the choice to the
 * caller as an activity result. If the caller sets SHOW_SCHOOL_EXTRA, onCitySelected first opens
 * SchoolActivity for the chosen area, and the result is sent only after that screen returns OK.
 * Otherwise it finishes right away. province and city survive recreation through the saved state
 * bundle.
 */
package cn.branonex.drivingtest.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.setting.CityInfo2;
import cn.branonex.drivingtest.ui.fragment.CityListFragment;

/**
 * 省市选择主页面
 */
public class CityListActivity extends BaseActivity implements CityListFragment.CityListListener {

    public static final String SHOW_SCHOOL_EXTRA = "show_school";

    public static final int CITY_REQUEST_CODE = 1000;

    public static final String CITY_ID_EXTRA = "tag_city_id";
    public static final String CITY_NAME_EXTRA = "tag_city_name";
    public static final String CITY_FID_EXTRA = "tag_city_fid";
    public static final String PROVINCE_ID_EXTRA = "tag_province_id";
    public static final String PROVINCE_NAME_EXTRA = "tag_province_name";
    public static final String PROVINCE_FID_EXTRA = "tag_province_fid";
    public static final String SCHOOL_ID_EXTRA = "tag_school_id";
    public static final String SCHOOL_NAME_EXTRA = "tag_school_name";

    /**
     * Request code for SchoolActivity, checked in onActivityResult.
     */
    private static final int SCHOOL_REQUEST_CODE = 99;

    boolean showSchool;
    CityInfo2 province;
    CityInfo2 city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_cityselect);

        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.choose_city);

        showSchool = getIntent().getBooleanExtra(SHOW_SCHOOL_EXTRA, false);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it and the selection comes from the bundle.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.citylist_content, CityListFragment.newInstance())
                    .commit();
        } else {
            province = (CityInfo2) savedInstanceState.getSerializable("province");
            city = (CityInfo2) savedInstanceState.getSerializable("city");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("province", province);
        outState.putSerializable("city", city);
    }

    void startSchoolSelect(CityInfo2 city) {
        Intent intent = new Intent(this, SchoolActivity.class);

        // onCitySelected passes the city when one was chosen, so this sends that city's question
        // city id; with no city the province is passed and its plain id is sent.
        if (this.city != null) {
            intent.putExtra(SchoolActivity.cityIdExtra, city.getQuestion_city_id());
        } else {
            intent.putExtra(SchoolActivity.cityIdExtra, city.getId());
        }

        startActivityForResult(intent, SCHOOL_REQUEST_CODE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The school result is accepted only when it is OK, matches SCHOOL_REQUEST_CODE and a
        // province was selected; otherwise this screen stays open.
        if (resultCode == RESULT_OK && requestCode == SCHOOL_REQUEST_CODE && province != null) {
            if (data != null) {
                finishWithResult(
                        data.getStringExtra("school_id"),
                        data.getStringExtra("school_name"));
            }
        }
    }

    /**
     * 返回选择结果
     */
    void finishWithResult(String schoolId, String schoolName) {
        // province must already be set here; city extras are added only when a city was chosen.
        Intent intent = new Intent();

        if (city != null) {
            intent.putExtra(CITY_ID_EXTRA, city.getQuestion_city_id());
            intent.putExtra(CITY_FID_EXTRA, city.getFid());
            intent.putExtra(CITY_NAME_EXTRA, city.getName());
        }
        intent.putExtra(PROVINCE_ID_EXTRA, province.getId());
        intent.putExtra(PROVINCE_FID_EXTRA, province.getFid());
        intent.putExtra(PROVINCE_NAME_EXTRA, province.getName());

        // School extras are added only in school mode; they are null when called from
        // onCitySelected without school mode.
        if (showSchool) {
            intent.putExtra(SCHOOL_ID_EXTRA, schoolId);
            intent.putExtra(SCHOOL_NAME_EXTRA, schoolName);
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 选择回调
     */
    @Override
    public void onCitySelected(CityInfo2 province, CityInfo2 city) {
        // Stored before branching so a later school result can still report this selection.
        this.city = city;
        this.province = province;
        if (showSchool) {
            startSchoolSelect(this.city == null ? this.province : this.city);
        } else {
            finishWithResult(null, null);
        }

    }

}
