/*
 * Fetches a school by id and hands it to a SchoolDetailFragment, together with the refer values
 * and the person-centre flag from the intent. Every start overload funnels into the six-argument
 * start, which packs all extras. onCreate reads them, titles the screen with the passed name until
 * the school's own name arrives, counts the visit in the app prefs and starts the request. The
 * loaded School is kept in a field for the phone call and the share item. Until it arrives, the
 * call does nothing and the share item falls to the default handling.
 */
package cn.branonex.drivingtest.ui.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.share.ShareHelper;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.setting.JsonSchool;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.fragment.SchoolDetailFragment;
import cn.branonex.drivingtest.utils.PhoneUtils;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

/**
 * 驾校详情: loads the school by its id and shows it in a SchoolDetailFragment.
 */
public class SchoolDetailActivity extends BaseActivity {

    static final String EXTRA_SCHOOL_ID = "school_id";
    static final String EXTRA_REFER = "refer";
    static final String EXTRA_REFER_INFO = "refer_info";
    static final String EXTRA_SCHOOL_NAME = "school_name";
    static final String EXTRA_FROM_PERSON_CENTER = "from_person_center";

    String schoolId;
    String refer;
    String referInfo;
    boolean fromPersonCenter;
    /**
     * Null until showSchool runs; callSchool and the share item check it.
     */
    School school;
    LoadingDataTipsView tipsView;

    /**
     * No name and not from the person centre, so the title starts as 驾校详情.
     */
    public static void start(Context context, String schoolId, String refer, String referInfo) {
        start(context, schoolId, refer, referInfo, null, false);
    }

    public static void startWithName(Context context, String schoolId, String refer, String referInfo, String schoolName) {
        start(context, schoolId, refer, referInfo, schoolName, false);
    }

    /**
     * Same as the six-argument start, as is launch below.
     */
    public static void enter(Context context, String schoolId, String refer, String referInfo, String schoolName, boolean fromPersonCenter) {
        start(context, schoolId, refer, referInfo, schoolName, fromPersonCenter);
    }

    public static void launch(Context context, String schoolId, String refer, String referInfo, String schoolName, boolean fromPersonCenter) {
        start(context, schoolId, refer, referInfo, schoolName, fromPersonCenter);
    }

    public static void start(Context context, String schoolId, String refer, String referInfo, String schoolName, boolean fromPersonCenter) {
        Intent intent = new Intent(context, SchoolDetailActivity.class);
        intent.putExtra(EXTRA_SCHOOL_ID, schoolId);
        intent.putExtra(EXTRA_REFER, refer);
        intent.putExtra(EXTRA_REFER_INFO, referInfo);
        intent.putExtra(EXTRA_SCHOOL_NAME, schoolName);
        intent.putExtra(EXTRA_FROM_PERSON_CENTER, fromPersonCenter);
        ClassDetailActivity.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tipsView = (LoadingDataTipsView) findViewById(R.id.tips_view);

        Intent intent = getIntent();
        schoolId = intent.getStringExtra(EXTRA_SCHOOL_ID);
        refer = intent.getStringExtra(EXTRA_REFER);
        referInfo = intent.getStringExtra(EXTRA_REFER_INFO);
        fromPersonCenter = intent.getBooleanExtra(EXTRA_FROM_PERSON_CENTER, false);
        String name = intent.getStringExtra(EXTRA_SCHOOL_NAME);
        // A passed name titles the screen while loading; without one it reads 驾校详情.
        setTitle(TextUtils.isEmpty(name) ? "驾校详情" : name);
        // Without a school id there is nothing to load.
        if (TextUtils.isEmpty(schoolId)) {
            finish();
            return;
        }
        // 每进入一次驾校详情计数一次（同教练详情），驾校列表满 5 次时弹出“帮我选驾校”
        int pageCount = PrefsProvider.getAppPrefs().getInt(SettingsPrefs.enterSchoolDetailCountKey, 0) + 1;
        // The count is stored before the request, so it grows even when loading fails, but not
        // when the id was empty.
        PrefsProvider.getAppPrefs().putInt(SettingsPrefs.enterSchoolDetailCountKey, pageCount);
        loadSchool();
    }

    void loadSchool() {
        tipsView.showLoading();
        ApiRequests.addToRequestQueue(ApiRequests.schoolDetail(schoolId, CachePolicy.NETWORK_ELSE_CACHE,
                new ResponseListener<JsonSchool>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        if (!isActivityDead()) {
                            // A failure shows the error page; nothing else is on screen yet, since
                            // the fragment is added only on success.
                            tipsView.showNetworkError();
                        }
                    }

                    @Override
                    public void onResponse(JsonSchool response) {
                        if (isActivityDead()) {
                            return;
                        }
                        if (response == null || response.getData() == null) {
                            tipsView.showText("获取驾校信息失败");
                            return;
                        }
                        showSchool(response.getData());
                    }
                }), getReqPrefix() + "school detail");
    }

    void showSchool(School data) {
        school = data;
        tipsView.hideAll();
        // An empty name from the server keeps the title set in onCreate.
        if (!TextUtils.isEmpty(data.getName())) {
            setTitle(data.getName());
        }
        // replace keeps a single fragment in the container. commitAllowingStateLoss lets the
        // commit go through when the response arrives after the activity's state was saved, where
        // commit would throw. The fragment takes referInfo before refer.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.school_detail_container,
                        SchoolDetailFragment.newInstance(data, referInfo, refer, fromPersonCenter))
                .commitAllowingStateLoss();
    }

    /**
     * Opens the dialer with the school's phone number.
     */
    public void callSchool() {
        if (school != null) {
            // Does nothing until the school has loaded.
            PhoneUtils.dial(this, school.getTel());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Before the school loads, the share item falls through to the default handling.
        if (item.getItemId() == R.id.share && school != null) {
            getShareDelegate().showShareDialog(null, null, null, null, ShareHelper.buildSchoolShare(school), null, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
