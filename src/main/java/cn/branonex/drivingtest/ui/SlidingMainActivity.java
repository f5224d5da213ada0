/*
 * Hosts five bottom tabs as fragments that live side by side under fixed tags: one is shown and
 * the others are hidden. onCreate and onNewIntent both pass the launching intent to
 * handleDestination. That method picks a tab from the destination_tab extra, may open another
 * screen on top (web page, appointment, rating dialog), and checks the matching radio button; the
 * RadioGroup listener then calls showTab. onCreate also records launch data in the settings prefs
 * and asks the application to prepare the question database. A city picked in CityListActivity is
 * written to the common prefs and announced by a local broadcast.
 */
package cn.branonex.drivingtest.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;
import cn.branonex.drivingtest.ui.appointment.SubjectAppointFragmentActivity;
import cn.branonex.drivingtest.ui.fragment.home.ApplyMainFragmentN;
import cn.branonex.drivingtest.ui.fragment.home.BaojiaFragment;
import cn.branonex.drivingtest.ui.fragment.home.CLCommunityFragment;
import cn.branonex.drivingtest.ui.fragment.home.CLUserFragment;
import cn.branonex.drivingtest.ui.fragment.home.TestingTabFragment;
import cn.branonex.drivingtest.utils.AppUtils;

/**
 * 主界面：底部五个标签（学车、报名、报价、社区、我的），由 destination_tab 选择
 */
public class SlidingMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Names the destination; its values are matched in handleDestination, for example
     * "destination_car" selects the quote tab.
     */
    public static final String EXTRA_DESTINATION_TAB = "destination_tab";

    static final int REQUEST_CODE_CITY = 1;

    /**
     * Tab indices used to index TAB_IDS and TAB_TAGS, so the three lists must stay in the same
     * order.
     */
    static final int TAB_TESTING = 0;
    static final int TAB_SIGN = 1;
    static final int TAB_BAOJIA = 2;
    static final int TAB_COMMUNITY = 3;
    static final int TAB_MY = 4;

    static final int[] TAB_IDS = {R.id.main_tab_testing, R.id.main_tab_sign, R.id.main_tab_baojia,
            R.id.main_tab_community, R.id.main_tab_my};
    /**
     * showTab finds existing fragments by these tags, so each tab's fragment is created only when
     * none exists under its tag.
     */
    static final String[] TAB_TAGS = {"tab_testing", "tab_sign", "tab_baojia", "tab_community", "tab_my"};

    RadioGroup tabGroup;
    TextView cityText;
    /**
     * -1 means no tab has been shown yet; handleDestination then falls back to the testing tab.
     */
    int currentTab = -1;
    /**
     * Subject from the intent; only values above 0 are used, by createTab for the testing tab and
     * by the appointment launch.
     */
    int initSubject = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliding_main);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        cityText = (TextView) findViewById(R.id.abs_city);
        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pick comes back to onActivityResult under REQUEST_CODE_CITY.
                startActivityForResult(new Intent(SlidingMainActivity.this, CityListActivity.class), REQUEST_CODE_CITY);
            }
        });
        tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        tabGroup.setOnCheckedChangeListener(this);
        refreshCityName();
        // 今天打开过应用就不再发本地消息（DrivingReceiver）；进入次数；此版本已启动过（下次不再是首次启动）
        SettingsPrefs prefs = PrefsProvider.getSettingsPrefs();
        prefs.putLong(SettingsPrefs.lastAppLaunchedTimeKey, System.currentTimeMillis());
        // The count starts from 0 when missing, so the first launch stores 1 and a stored 4
        // becomes 5.
        prefs.putInt(SettingsPrefs.enterAppCountKey, prefs.getInt(SettingsPrefs.enterAppCountKey, 0) + 1);
        prefs.putInt(SettingsPrefs.lastVersionCodeKey, AppUtils.getVersionCode(this));
        CustomApplication.getInstance().prepareQuestionDatabase();
        // Must run after tabGroup is assigned, because handleDestination reads and checks it.
        handleDestination(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent rather than the first one.
        setIntent(intent);
        handleDestination(intent);
    }

    @Override
    public Toolbar getToolbar() {
        return super.getToolbar();
    }

    /**
     * 标题栏显示当前城市
     */
    public void refreshCityName() {
        // cityText is null before onCreate finds it, so an early call does nothing.
        if (cityText != null) {
            cityText.setText(CustomApplication.getInstance().getLocationName());
        }
    }

    void handleDestination(Intent intent) {
        // A null intent counts as having no destination and no subject.
        String destination = intent == null ? null : intent.getStringExtra(EXTRA_DESTINATION_TAB);
        if (intent != null && intent.hasExtra("destination_testing_subject")) {
            initSubject = intent.getIntExtra("destination_testing_subject", -1);
        }
        // This is checked second, so when both subject extras are present, extra_subject wins;
        // with neither, initSubject keeps its earlier value.
        if (intent != null && intent.hasExtra("extra_subject")) {
            initSubject = intent.getIntExtra("extra_subject", -1);
        }
        // 预约链接（exam、mockExam、practice）：打开该科目的预约页的那一栏
        String type = intent == null ? null : intent.getStringExtra("destination_testing_type");
        // matches needs the whole string to match, so "exam" passes but "exams" does not; the
        // subject must also be above 0.
        if (initSubject > 0 && type != null && type.matches("exam|mockExam|practice")) {
            SubjectAppointFragmentActivity.start(this, initSubject, type);
        }
        // Without a destination the current tab stays; on the first call that is the testing tab.
        int tab = currentTab < 0 ? TAB_TESTING : currentTab;
        if (!TextUtils.isEmpty(destination)) {
            switch (destination) {
                case "destination_testing":
                    tab = TAB_TESTING;
                    break;
                case "destination_sign":
                case "destination_bm":
                    tab = TAB_SIGN;
                    break;
                case "destination_car":
                case "destination_baojia_cellection":
                    tab = TAB_BAOJIA;
                    break;
                case "destination_explore":
                case "destination_message_center":
                    tab = TAB_COMMUNITY;
                    break;
                case "destination_my":
                    tab = TAB_MY;
                    break;
                // The web and rating cases, like unknown destinations, keep the tab chosen above
                // and open their screen on top of it.
                case "destination_web":
                    String url = intent.getStringExtra("url");
                    if (!TextUtils.isEmpty(url)) {
                        WebActivity.openUrl(this, url);
                    }
                    break;
                case "extra_comment_app":
                    startActivity(new Intent(this, CommentAppScoreDialog.class));
                    break;
            }
        }
        // Checking an id that is already checked does not fire onCheckedChanged, so in that case
        // showTab is called directly.
        if (tabGroup.getCheckedRadioButtonId() == TAB_IDS[tab]) {
            showTab(tab);
        } else {
            tabGroup.check(TAB_IDS[tab]);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button id back to a tab index; ids not in TAB_IDS are ignored.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showTab(i);
                return;
            }
        }
    }

    Fragment createTab(int tab) {
        switch (tab) {
            case TAB_SIGN:
                return new ApplyMainFragmentN();
            case TAB_BAOJIA:
                return BaojiaFragment.newInstance();
            case TAB_COMMUNITY:
                return CLCommunityFragment.newInstance();
            case TAB_MY:
                return CLUserFragment.newInstance();
            default:
                // Covers TAB_TESTING and any other index; the subject version is used only when
                // initSubject is above 0.
                return initSubject > 0 ? TestingTabFragment.newInstance(initSubject) : TestingTabFragment.newInstance();
        }
    }

    void showTab(int tab) {
        // currentTab is not saved, so after recreation it is -1 again while the fragment manager
        // still holds the old fragments; they are found by tag below instead of being created
        // again.
        if (tab == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Every other tab is hidden and its menu turned off, so only the shown tab adds options
        // menu items.
        for (int i = 0; i < TAB_TAGS.length; i++) {
            Fragment f = fm.findFragmentByTag(TAB_TAGS[i]);
            if (f != null && i != tab) {
                ft.hide(f);
                f.setMenuVisibility(false);
            }
        }
        Fragment f = fm.findFragmentByTag(TAB_TAGS[tab]);
        if (f == null) {
            f = createTab(tab);
            ft.add(R.id.main_content, f, TAB_TAGS[tab]);
        } else {
            ft.show(f);
        }
        f.setMenuVisibility(true);
        // commitAllowingStateLoss lets this run from onNewIntent after state has been saved, at
        // the cost of the change being lost if that state is later restored.
        ft.commitAllowingStateLoss();
        currentTab = tab;
        // The city picker is visible only on the testing and sign tabs.
        cityText.setVisibility(tab == TAB_TESTING || tab == TAB_SIGN ? View.VISIBLE : View.GONE);
        // 标题栏上各标签自己的按钮
        findViewById(R.id.cheku_rl).setVisibility(tab == TAB_BAOJIA ? View.VISIBLE : View.GONE);
        findViewById(R.id.menu_send_topic).setVisibility(tab == TAB_COMMUNITY ? View.VISIBLE : View.GONE);
        // The title becomes the label of the tab's radio button.
        setTitle(((TextView) findViewById(TAB_IDS[tab])).getText());
        // The options menu is rebuilt because fragment menu visibility changed above.
        supportInvalidateOptionsMenu();
    }

    /**
     * 选择的城市存为当前城市（与 SetCarTypeActivity 存的相同），题库与标签随之刷新
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful city pick that carries data is handled.
        if (requestCode != REQUEST_CODE_CITY || resultCode != RESULT_OK || data == null) {
            return;
        }
        // 直辖市没有下级城市，回传的只有省：省就是它自己的城市
        if (!data.hasExtra(CityListActivity.CITY_ID_EXTRA)) {
            // The three province values are copied into the city extras, so the city keys below
            // get the province's values.
            data.putExtra(CityListActivity.CITY_ID_EXTRA, data.getStringExtra(CityListActivity.PROVINCE_ID_EXTRA));
            data.putExtra(CityListActivity.CITY_NAME_EXTRA, data.getStringExtra(CityListActivity.PROVINCE_NAME_EXTRA));
            data.putExtra(CityListActivity.CITY_FID_EXTRA, data.getStringExtra(CityListActivity.PROVINCE_FID_EXTRA));
        }
        SettingsPrefs prefs = PrefsProvider.getCommonPrefs();
        // Stored under literal key strings; the three city keys and three province keys are always
        // written together.
        prefs.putString("prefs_city_id", data.getStringExtra(CityListActivity.CITY_ID_EXTRA));
        prefs.putString("prefs_city_name", data.getStringExtra(CityListActivity.CITY_NAME_EXTRA));
        prefs.putString("prefs_city_fid", data.getStringExtra(CityListActivity.CITY_FID_EXTRA));
        prefs.putString("prefs_province_id_new", data.getStringExtra(CityListActivity.PROVINCE_ID_EXTRA));
        prefs.putString("prefs_province_fid", data.getStringExtra(CityListActivity.PROVINCE_FID_EXTRA));
        prefs.putString("prefs_province_name", data.getStringExtra(CityListActivity.PROVINCE_NAME_EXTRA));
        refreshCityName();
        sendLocalBroadcast(new Intent("cn.branonex.drivingtest.ACTION_CARTYPE_CHANGED"));
    }
}
