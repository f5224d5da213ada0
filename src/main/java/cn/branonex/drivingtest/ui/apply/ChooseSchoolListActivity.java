/*
 * Shows a list of driving schools for a city, fetched from the server for the current location and
 * filter choices. The user can re-sort it locally, change filters through a dropdown or pick
 * another place. loadSchools is the one method that sends a request; it runs on creation and again
 * when a broadcast reports new filters or a new place. Its response fills allSchools, sorts into
 * schools and hands that list to the adapter. Sort tab taps re-sort from allSchools without a new
 * request, and a null-data response falls back to the last unfiltered recommend result kept in
 * fallbackSchools.
 */
package cn.branonex.drivingtest.ui.apply;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.apply.SchoolAdapter;
import cn.branonex.drivingtest.adapter.apply.SchoolListAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.LocationPrefs2;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.apply.CertTye;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.apply.District;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.apply.SchoolType;
import cn.branonex.drivingtest.model.ReferMonitorRequest;
import cn.branonex.drivingtest.model.wrap.SchoolListResponse;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.DateFormatUtils;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.drivingtest.widget.dialog.HelpChooseSchoolDialog;
import cn.branonex.drivingtest.widget.logic.ApplyFilterPop;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ChooseSchoolListActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    /**
     * Opens the list without an ad position, so adPosition stays 0 and no placeholder ad row is
     * inserted.
     */
    public static void start(Activity activity, CityInfo cityInfodata, ArrayList<String> contrastedSchools) {
        Intent intent = new Intent(activity, ChooseSchoolListActivity.class);
        intent.putExtra(EXTRA_CITY_INFO, cityInfodata);
        intent.putStringArrayListExtra(EXTRA_SCHOOL_IDS, contrastedSchools);
        activity.startActivity(intent);
    }

    /**
     * pos is the list index where a placeholder ad row is inserted, but only when the list has
     * more than 10 schools. For example pos 3 with 12 schools puts the ad fourth and pushes the
     * old fourth school down.
     */
    public static void start(Activity activity, CityInfo cityInfodata, int pos, ArrayList<String> contrastedSchools) {
        Intent intent = new Intent(activity, ChooseSchoolListActivity.class);
        intent.putExtra(EXTRA_CITY_INFO, cityInfodata);
        intent.putExtra(EXTRA_AD_POSITION, pos);
        intent.putStringArrayListExtra(EXTRA_SCHOOL_IDS, contrastedSchools);
        activity.startActivity(intent);
    }

    public static final String EXTRA_CITY_INFO = "cityInfodata";
    public static final String EXTRA_SCHOOL_IDS = "schoolids";
    public static final String EXTRA_AD_POSITION = "ad_position";
    /**
     * Sort mode 0 keeps server order; onClick maps the distance, fee and comment tabs to modes 1,
     * 2 and 3, which sortSchools orders locally.
     */
    private static final int FILTERED_SORT_RECOMMEND = 0;

    @Bind(R.id.apply_main_group_order_recommend)
    TextView recommend;

    @Bind(R.id.apply_main_group_order_distance)
    TextView distance;

    @Bind(R.id.apply_main_group_order_fee)
    TextView fee;

    @Bind(R.id.apply_main_group_order_comment)
    TextView comments;

    @Bind(R.id.apply_main_group_filter_text)
    TextView filterText;

    @Bind(R.id.apply_main_group_filter)
    LinearLayout applyMainGroupFilter;

    @Bind(R.id.apply_main_group_ll)
    LinearLayout applyMainGroupLl;

    @Bind(R.id.listView)
    LoadMoreListView listView;

    @Bind(R.id.tips_view)
    LoadingDataTipsView tipsView;
    private View headView;//列表头
    private LinearLayout headContent;//列表头内容
    private TextView warnView;//提示
    /**
     * 排序方式
     */
    private int sortMode = FILTERED_SORT_RECOMMEND;
    /**
     * 学校列表
     */
    private ArrayList<School> schools = new ArrayList<School>();
    /**
     * 所有的学校列表，切换排序时从此恢复
     */
    private ArrayList<School> allSchools = new ArrayList<School>();
    /**
     * 不排序的学校列表 ，筛选为空的时候展示自动返回的数据
     */
    private ArrayList<School> fallbackSchools = new ArrayList<School>();

    private SchoolAdapter adapter;
    @Bind(R.id.abs_title)
    TextView absTitle;
    /**
     * This place supplies distances and request coordinates; while it is null, loadSchools sends
     * zero coordinates.
     */
    PoiItem currentPoi = null;
    HelpChooseSchoolDialog helpDialog;
    ApplyFilterPop filterPop;


    /**
     * These are the filter choices sent with each request: initFilters gives them defaults,
     * doReceive overwrites them, and buildStatParams reports their names.
     */
    public CityInfo cityInfo;
    public CertTye certType;
    public District district;
    public SchoolType schoolType;
    private ArrayList<String> schoolIds;//需要置顶的驾校ID

    /**
     * Read once from the launching intent; a value of 0 disables ad insertion.
     */
    private int adPosition;
    String recommendUrl;

    /**
     * Option lists handed to the filter popup, each with an unlimited entry prepended by
     * initFilters.
     */
    List<District> districts;
    List<CertTye> certTypes;
    List<SchoolType> schoolTypes;

    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        // doReceive handles both actions, and each of them ends in a fresh loadSchools.
        filter.addAction("cn.branonex.drivingtest.ACTION_APPLY_FILTER_CHANGED");
        filter.addAction("cn.branonex.drivingtest.ACTION_APPLY_POI_CHANGED");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        if (intent != null) {
            if ("cn.branonex.drivingtest.ACTION_APPLY_FILTER_CHANGED".equals(intent.getAction())) {
                // Each extra is applied only when present, so a broadcast that carries only a
                // district keeps the current licence and school type choices.
                CertTye cert = intent.getParcelableExtra("certType");
                District district = intent.getParcelableExtra("district");
                SchoolType schoolType = intent.getParcelableExtra("schoolType");
                if (cert != null) {
                    this.certType = cert;
                }
                if (district != null) {
                    this.district = district;
                }
                if (schoolType != null) {
                    this.schoolType = schoolType;
                }
                loadSchools();
            } else if ("cn.branonex.drivingtest.ACTION_APPLY_POI_CHANGED".equals(intent.getAction())) {
                currentPoi = intent.getParcelableExtra("poi");
                // Ignored until onCreate has built the adapter; otherwise the new place updates
                // the distance display, the title and then the request.
                if (currentPoi != null && adapter != null) {
                    adapter.setPoiItem(currentPoi);
                    adapter.notifyDataSetChanged();
                    absTitle.setText(currentPoi.getTitle());
                    loadSchools();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_school_list);
        // Binding must come before initFilters and everything below, since they use listView,
        // absTitle and the other bound views.
        ButterKnife.bind(this);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        cityInfo = getIntent().getParcelableExtra
                (EXTRA_CITY_INFO);
        schoolIds = getIntent().getStringArrayListExtra(EXTRA_SCHOOL_IDS);
        adPosition = getIntent().getIntExtra
                (EXTRA_AD_POSITION, 0);
        // Runs before the first load so certType, district and schoolType already hold their
        // defaults when loadSchools builds the request.
        initFilters(cityInfo);
        // Inflated without a parent and added as the list header below; its content area is shown
        // only when fallback results are displayed.
        headView = LayoutInflater.from(this).inflate(R.layout.layout_head, null);
        headContent = (LinearLayout) headView.findViewById(R.id.llHeadContent);
        warnView = ((TextView) findViewById(R.id.tvWarn));
        recommendUrl = "http://h5.example/2016/app/recommend.html?city_id=" + cityInfo.getCityId();
        final LocationPrefs2 appDueDatePrefs = PrefsProvider.getLocationPrefs();
        final LatLng latLng = appDueDatePrefs.getLatLng();
        final LatLonPoint amapLatlng = new LatLonPoint(latLng.latitude, latLng.longitude);
        // The stored place name is preferred, with the stored address as a second choice; with
        // neither, no POI is created.
        String locationName = appDueDatePrefs.getString("location_poi_name", null);
        if (locationName == null) {
            locationName = appDueDatePrefs.getString("pre_location_address", null);
        }
        // A POI is built only from non-zero coordinates plus a name; its id is the string 0, and
        // the name serves as both title and snippet.
        if (latLng != null && latLng.latitude != 0 && latLng.longitude != 0 && locationName != null) {
            currentPoi = new PoiItem("0", amapLatlng, locationName, locationName);
        }
        absTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_location, 0, R.drawable.arrow_gray_down, 0);
        // Without a name, the title shows one of two messages depending on whether location
        // services are enabled.
        if (!TextUtils.isEmpty(locationName)) {
            absTitle.setText(locationName);
        } else {
            if (LocationManager.getInstance().isLocationEnabled()) {
                absTitle.setText("定位失败");
            } else {
                absTitle.setText("定位未开启");
            }
        }
        absTitle.setEnabled(true);
        // Added before setAdapter, which older Android releases require; the header occupies list
        // position 0.
        listView.addHeaderView(headView);
        listView.setDividerHeight(1);
        adapter = new SchoolAdapter(this);
        adapter.setPoiItem(currentPoi);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadSchools();
        // Marks the recommend tab as active to match the default sortMode 0.
        recommend.setSelected(true);
    }


    /**
     * Prepends an unlimited choice to each option list taken from cityInfo, then fills any filter
     * not already set with the first entry of its list. The unlimited entries carry cert type 0
     * and ids "0". These are the same values loadSchools sends for a null filter, and the
     * unlimited-state checks compare against them.
     */
    private void initFilters(CityInfo cityInfo) {
        listView.setHasMore(false);
        listView.resetLoadMore();
        //初始化驾照选项
        certTypes = cityInfo.getCertTypeList();
        CertTye unlimitCertType = new CertTye();
        unlimitCertType.setCerType(0);
        unlimitCertType.setCertName(CustomApplication.getInstance().getString(R.string.unlimit));
        certTypes.add(0, unlimitCertType);
        if (certType == null) {
            certType = certTypes.get(0);
        }
        //初始化区域选项
        districts = cityInfo.getDistrictList();
        District unlimitDistrict = new District();
        unlimitDistrict.setId("0");
        unlimitDistrict.setName(CustomApplication.getInstance().getString(R.string.unlimit));
        districts.add(0, unlimitDistrict);
        if (district == null) {
            district = cityInfo.getDistrictList().get(0);
        }
        //初始化 驾校类型选项
        schoolTypes = cityInfo.getSchoolTypeList();
        SchoolType unlimitSchoolType = new SchoolType();
        unlimitSchoolType.setSchoolType("0");
        unlimitSchoolType.setSchoolTypeName(CustomApplication.getInstance().getString(R.string.unlimit));
        schoolTypes.add(0, unlimitSchoolType);
        if (schoolType == null) {
            schoolType = cityInfo.getSchoolTypeList().get(0);
        }

    }

    @Override
    protected void onDestroy() {
        // Both cached lists are emptied before the base class tears the activity down.
        if (fallbackSchools != null) {
            fallbackSchools.clear();
        }
        if (allSchools != null) {
            allSchools.clear();
        }
        super.onDestroy();
        // Runs the generated unbind, which nulls every bound view field of this activity.
        ButterKnife.unbind(this);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The help dialog appears only when the stored count is at least 5 and the consult flag is
        // false, and at most once per day. A stored date of 0 shows it at once, while an earlier
        // date shows it once getDayDiff returns at least 1. Showing it resets the count to 0 and
        // stores the current time in seconds.
        int enterSchoolDetailCount = PrefsProvider.getAppPrefs().getInt("ENTERSCHOOLDETAILCOUNT", 0);
        boolean isCommitOneShotConsult = PrefsProvider.getAppPrefs().getBoolean("KEY_ISCOMMITONESHOTCONSULTINFORMATION_COACH", false);
        if (!isCommitOneShotConsult && enterSchoolDetailCount >= 5) {
            long currentDate = System.currentTimeMillis() / 1000;
            long oneShotConsultDialogDate = PrefsProvider.getAppPrefs().getLong("KEY_SCHOOLLISTONESHOTCONSULTDIALOG", 0l);
            int daDif = DateFormatUtils.getDayDiff(oneShotConsultDialogDate, currentDate);
            if (oneShotConsultDialogDate == 0 || (oneShotConsultDialogDate > 0 && daDif >= 1)) {
                showHelpDialog();
                Analytics.trackEvent(CustomApplication.getInstance(), "600_bm_index_clicks", "帮我选驾校展示");
                PrefsProvider.getAppPrefs().putInt("ENTERSCHOOLDETAILCOUNT", 0);
                PrefsProvider.getAppPrefs().putLong("KEY_SCHOOLLISTONESHOTCONSULTDIALOG", currentDate);
            }
        }
    }

    private void showHelpDialog() {
        // The dialog fragment is created once and reused. The isAdded check stops a second show
        // while it is already attached, and isFinishing avoids showing it on a closing activity.
        if (helpDialog == null) {
            helpDialog = HelpChooseSchoolDialog.newInstance();
        }
        if (!helpDialog.isAdded() && !isFinishing()) {
            helpDialog.show(getSupportFragmentManager(), "helpMeChooseSchool dialog");
        }
    }

    /**
     * Sends one school-list request with the current filters and location, and its result replaces
     * whatever is shown. Null filters go out as the unlimited values "0" or 0. The city comes from
     * the application rather than from the cityInfo field.
     */
    private void loadSchools() {
        double latitude = 0;
        double longtitude = 0;
        double resLatitude = 0;
        double resLongitude = 0;
        tipsView.showLoading();
        CityInfo cityInfo = CustomApplication.getInstance().getCityInfo();
        // Both the raw POI coordinates and a pair converted by LocationManager are sent; without a
        // POI all four values stay 0.
        if (currentPoi != null && currentPoi.getLatLonPoint() != null) {
            latitude = currentPoi.getLatLonPoint().getLatitude();
            longtitude = currentPoi.getLatLonPoint().getLongitude();
            LatLng sourceLatLng = new LatLng(latitude, longtitude);
            LatLng desLatLng = LocationManager.getInstance().convertLatLng(sourceLatLng, CoordinateConverter.CoordType.COMMON);
            resLatitude = desLatLng.latitude;
            resLongitude = desLatLng.longitude;
        }
        ApiRequests.addToRequestQueue(ApiRequests.schoolList(
                cityInfo.getCityId(), district == null ? "0" : district.getId(),
                certType == null ? 0 : certType.getCerType(),
                schoolType == null ? "0" : schoolType.getSchoolType(),
                latitude, longtitude, resLatitude, resLongitude, CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<SchoolListResponse>() {
                    @Override
                    public void onResponse(SchoolListResponse result) {
                        // The loading tip, warning and fallback header are all reset before the
                        // code decides which of them the new result needs.
                        tipsView.hideAll();
                        warnView.setVisibility(View.GONE);
                        headContent.setVisibility(View.GONE);
                        if (!isFinishing()) {
                            if (result != null && result.getData() != null) {
                                // schools now refers to the response's own list, so sorting and ad
                                // insertion below change that list. allSchools takes a copy before
                                // either step, keeping an unsorted, ad-free source for later tab
                                // switches.
                                schools = result.getData();
                                ArrayList<School> allData = result.getData();
                                // An empty list leaves allSchools holding the previous result.
                                if (allData != null && allData.size() > 0) {
                                    //记录所有筛选出来的驾校
                                    allSchools.clear();
                                    allSchools.addAll(allData);
                                }
                                //不限状态下记录默认数据，筛选结果为空时展示
                                //是不是不限状态
                                boolean isUnlimitedState = FILTERED_SORT_RECOMMEND == sortMode && (district == null && certType == null && schoolType == null);
                                isUnlimitedState = isUnlimitedState || ((district != null && "0".equals(district.getId()))
                                        && (certType != null && certType.getCerType() == 0) && (schoolType != null && "0".equals(schoolType.getSchoolType())));
                                // Only unfiltered recommend results become the fallback, so
                                // fallbackSchools holds the latest non-empty server-ordered result
                                // without filters.
                                if (isUnlimitedState && FILTERED_SORT_RECOMMEND == sortMode) {
                                    ArrayList<School> fallbackData = result.getData();
                                    if (fallbackData != null && fallbackData.size() > 0) {
                                        fallbackSchools.clear();
                                        fallbackSchools.addAll(fallbackData);
                                    }
                                }
                                // Mode 0 keeps server order. Other modes get a sorted copy from
                                // sortSchools, which is why clearing schools before addAll does
                                // not lose the data.
                                switch (sortMode) {
                                    case 0: {
                                        //每次默认的推荐列表
                                        break;
                                    }
                                    default:
                                        ArrayList<School> sortedSchools = sortSchools(schools, sortMode);
                                        schools.clear();
                                        if (sortedSchools != null && sortedSchools.size() > 0) {
                                            schools.addAll(sortedSchools);
                                        }
                                        break;
                                }

                                // The placeholder ad row goes in only for lists of more than 10
                                // schools. For example 11 schools and adPosition 4 give 12 rows
                                // with the ad fifth.
                                if (schools.size() > 10 && adPosition > 0) {
                                    Analytics.trackEvent(CustomApplication.getInstance(), "600_bm_index_clicks", "一键咨询展示");
                                    School extraAd = new School();
                                    extraAd.setHasAd(true);
                                    schools.add(adPosition, extraAd);
                                }
                                adapter.setContents(schools);
                                listView.setSelection(0);
                                listView.setLoadMoreText("—没有更多符合您气质的驾校了—");
                                listView.setShowLoadMore(true);
                            } else {
                                // Reached when the response or its data is null; an empty but
                                // non-null list takes the branch above and shows no rows.
                                schools.clear();
                                adapter.setContents(schools);
                                //筛选结果为空时展示默认数据
                                if (fallbackSchools != null && fallbackSchools.size() > 0) {
                                    // With a saved unfiltered result, the header and warning
                                    // appear and the fallback schools fill the list; the warning
                                    // hides itself after 5 seconds.
                                    headContent.setVisibility(View.VISIBLE);
                                    warnView.setVisibility(View.VISIBLE);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (warnView != null) {
                                                warnView.setVisibility(View.GONE);
                                            }
                                        }
                                    }, 5 * 1000);
                                    adapter.setContents(fallbackSchools);
                                } else {
                                    // The message comes from the server when it is non-empty and
                                    // is the default text when it is empty. When result itself is
                                    // null, the generic data-error string is used.
                                    String errorString = "没有找到符合条件的驾校";
                                    if (result != null) {
                                        errorString = result.getMessage();
                                        if (errorString.isEmpty()) {
                                            errorString = "没有找到符合条件的驾校";
                                        }
                                    } else {
                                        errorString = getString(R.string.getdata_error);
                                    }
                                    tipsView.showText(errorString);
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError err) {
                        // A failed request shows the network-error tip. The toast uses the error's
                        // own message, or the generic network text when err is null.
                        tipsView.showNetworkError();
                        if (!isFinishing()) {
                            ToastUtils.createCustomToast(err == null ? getString(R.string.network_error) : err.getMessage());
                        }
                    }
                }
        ), getReqPrefix() + "get school list");
    }

    /**
     * Computes the height left below the sort bar for the filter popup: screen height minus the
     * sort bar, 1, the toolbar and the status bar. For example 1920 - 120 - 1 - 168 - 75 = 1556.
     * It reads measured heights, so before the first layout pass the result is just the screen
     * height minus 1 minus the status bar.
     */
    private int calcPopupHeight() {
        return DensityUtils.getScreenHeight(this) - applyMainGroupLl.getMeasuredHeight() - 1
                - getToolbar().getMeasuredHeight() - getStatusBarHeight(this);
    }

    /**
     * Creates the popup lazily with the height known at that moment; later calls reuse the same
     * instance.
     */
    public ApplyFilterPop getFilterPop() {
        if (filterPop == null) {
            filterPop = new ApplyFilterPop(mContext, calcPopupHeight());
        }
        return filterPop;
    }

    /**
     * An open popup shows a blue up arrow. When closed, an active filter shows a blue down arrow,
     * and no filter shows a grey down arrow with the label deselected.
     */
    public void updateFilterArrow() {
        if (filterPop != null && filterPop.isShowing()) {
            filterText.setSelected(true);
            filterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_blue_up, 0);
        } else {
            if (hasActiveFilter()) {
                filterText.setSelected(true);
                filterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_blue_down, 0);
            } else {
                filterText.setSelected(false);
                filterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_gray_down, 0);

            }
        }
    }

    /**
     * Moves schools whose id matches an entry of schoolIds to the front, comparing ids without
     * regard to case. Ids are processed from last to first and each match is inserted at index 0,
     * so the final order follows schoolIds. For example ids [A, B] on the list [C, B, A] give [A,
     * B, C]. Ids with no matching school are skipped, and the list passed in is changed and
     * returned.
     */
    public ArrayList<School> moveSelectedToTop(ArrayList<School> sortedSchools) {
        int size = schoolIds.size();
        for (int i = size - 1; i >= 0; i--) {
            School moveTarget;
            for (int j = 0; j < sortedSchools.size(); j++) {
                if (sortedSchools.get(j).getId().equalsIgnoreCase(schoolIds.get(i))) {
                    moveTarget = sortedSchools.get(j);
                    sortedSchools.remove(j);
                    sortedSchools.add(0, moveTarget);
                    break;
                }
            }
        }
        return sortedSchools;
    }

    /**
     * Reads the selections from the popup rather than from the activity's filter fields. Null,
     * cert type 0 or below, and id "0" all count as unlimited; with no popup yet, no filter is
     * active.
     */
    public boolean hasActiveFilter() {
        if (filterPop != null) {
            CertTye certType = filterPop.getSelectedCert();
            District district = filterPop.getSelectedDistrict();
            SchoolType schoolType = filterPop.getSelectedSchoolType();
            if ((certType == null || certType.getCerType() <= 0)
                    && (district == null || "0".equals(district.getId()))
                    && (schoolType == null || "0".equals(schoolType.getSchoolType()))) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 筛选器单击事件
     */
    @OnClick(R.id.apply_main_group_filter)
    public void filerOnClick(View v) {
        Analytics.trackEvent(CustomApplication.getInstance(), "600_bm_index_clicks", "筛选");
        Analytics.trackEvent(CustomApplication.getInstance(), "600_bm_index_sort_clicks", "筛选");
        // Toggles the label state before the popup shows; dismissing the popup calls
        // updateFilterArrow, which recomputes the arrow from the actual selections.
        boolean isSelected = !filterText.isSelected();
        filterText.setSelected(isSelected);
        filterText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                (isSelected ? R.drawable.arrow_blue_up : R.drawable.arrow_gray_up), 0);
        // The dismiss listener and option lists are set only when the popup is first created here;
        // getFilterPop then returns that same instance.
        if (filterPop == null) {
            filterPop = new ApplyFilterPop(mContext, calcPopupHeight());
            filterPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    ChooseSchoolListActivity.this.updateFilterArrow();
                }
            });
            filterPop.setCertList(certTypes);
            filterPop.setDistrictList(districts);
            filterPop.setSchoolTypeList(schoolTypes);
        }
        getFilterPop().showAsDropDown(v);
    }


    /**
     * 顶部菜单的单击事件
     */

    @OnClick({
            R.id.apply_main_group_order_recommend,
            R.id.apply_main_group_order_distance,
            R.id.apply_main_group_order_fee,
            R.id.apply_main_group_order_comment})
    public void onClick(TextView view) {
        // Maps the tapped tab to a sort mode; tapping the tab that is already active does nothing,
        // so no re-sort or analytics event occurs.
        int newMode = 0;
        switch (view.getId()) {
            case R.id.apply_main_group_order_recommend:
                newMode = 0;
                break;
            case R.id.apply_main_group_order_distance:
                newMode = 1;
                break;
            case R.id.apply_main_group_order_fee:
                newMode = 2;
                break;
            case R.id.apply_main_group_order_comment:
                newMode = 3;
                break;
        }
        if (newMode != sortMode) {
            distance.setSelected(false);
            fee.setSelected(false);
            comments.setSelected(false);
            recommend.setSelected(false);
            view.setSelected(true);

            sortMode = newMode;
            // When allSchools is non-empty, each switch starts from the saved server result, so
            // earlier sorting and the earlier ad row are dropped before sorting again.
            if (allSchools != null && allSchools.size() > 0) {
                schools.clear();
                schools.addAll(allSchools);
            }

            switch (sortMode) {
                case 0: {
                    break;
                }

                default:
                    ArrayList<School> sortedSchools = sortSchools(schools, sortMode);
                    schools.clear();
                    if (sortedSchools != null && sortedSchools.size() > 0) {
                        schools.addAll(sortedSchools);
                    }
                    break;
            }

            // The ad row is re-inserted after sorting so it stays at adPosition whatever the
            // order.
            if (schools.size() > 10 && adPosition > 0) {
                School extraAd = new School();
                extraAd.setHasAd(true);
                schools.add(adPosition, extraAd);
            }

            adapter.setContents(schools);
            listView.setSelection(0);
            Analytics.trackEvent(CustomApplication.getInstance(), "660_bm_index_coop_clicks", "排序");
            Analytics.trackEvent(CustomApplication.getInstance(), "600_bm_index_sort_clicks", view.getText().toString());

        }
    }

    @OnClick(R.id.abs_title)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.abs_title:
                Analytics.trackEvent(CustomApplication.getInstance(), "600_bm_index_sort_clicks", "修改当前位置");
                // Opens the place picker; doReceive handles the place-changed action that updates
                // the title and reloads.
                PoiListActivity.start(ChooseSchoolListActivity.this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> ad, View view, int position, long id) {

        // Position 0 is the header added in onCreate, which was registered without data, so taps
        // on it yield null and are ignored.
        School school = (School) ad.getItemAtPosition(position);
        if (school != null) {
            SchoolDetailActivity.start(mContext,
                    (school == null ? "0" : school.getId()), "homeFeature", buildStatParams());

            Analytics.trackEvent(CustomApplication.getInstance(), "660_bm_index_coop_clicks", "驾校");
            // The count is raised only when the stored date string does not contain today's date;
            // both keys live in the common preferences.
            String checkDetailDate = getCheckDetailDate();
            if (!checkDetailDate.contains(DateFormatUtils.getCurrentDate())) {
                int count = getCheckDetailCount() + 1;
                getCommonPref().putInt("key_check_classdetail_count", count);
            }
            // A referral record is sent with the tapped list position, which counts the header
            // row. It carries the same statistics string that the detail screen receives.
            ReferMonitorRequest request = new ReferMonitorRequest(ReferMonitorRequest.ReferAction.getSchoolByID);
            request.setPos(position);
            request.setSchoolId(school == null ? "0" : school.getId());
            request.setRefer("homeFeature");
            request.setReferInfo(buildStatParams());
            request.send();
        }
    }

    public int getCheckDetailCount() {
        return getCommonPref().getInt("key_check_classdetail_count", 0);
    }


    public String getCheckDetailDate() {
        return getCommonPref().getString("key_check_classdetail_date", "");
    }

    /**
     * Builds the statistics string from the sort label, the city and the three filter names. A
     * null filter reports the unlimited text, and an empty name leaves its key out.
     */
    public String buildStatParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("feature", SchoolListAdapter.SortType.getSortLabel(sortMode));
        map.put("city", CustomApplication.getInstance().getCityName());
        String districtStr = district == null ? "不限" : district.getName();
        if (!TextUtils.isEmpty(districtStr)) {
            map.put("district", districtStr);
        }
        String certTypeStr = certType == null ? "不限" : certType.getCertName();
        if (!TextUtils.isEmpty(certTypeStr)) {
            map.put("type", certTypeStr);
        }
        String schoolTypeStr = schoolType == null ? "不限" : schoolType.getSchoolTypeName();
        if (!TextUtils.isEmpty(schoolTypeStr)) {
            map.put("schoolType", schoolTypeStr);
        }
        return ReferMonitorRequest.mapToString(map);
    }

    /**
     * Returns a sorted copy and leaves items unchanged; a null or empty input returns null. Mode 1
     * orders by distance then price, both ascending; mode 2 by price ascending then scores
     * descending; mode 3 by stars then scores, both descending. Any other mode compares every pair
     * as equal, so the stable sort keeps the input order.
     */
    public ArrayList<School> sortSchools(ArrayList<School> items, final int sortMode) {
        ArrayList<School> t = null;
        if (items != null && !items.isEmpty()) {
            t = new ArrayList<School>();
            t.addAll(items);
            Collections.sort(t,
                    new Comparator() {
                        public int compare(Object t1, Object t2) {
                            School lhs = (School) t1;
                            School rhs = (School) t2;
                            int sort = 0;
                            try {
                                // Equal or null entries compare as 0; an IllegalArgumentException
                                // raised while comparing is caught and leaves the result 0.
                                if (lhs != null && rhs != null && !lhs.equals(rhs)) {
                                    if (sortMode == 3) {
                                        // The difference is taken as rhs minus lhs so that more
                                        // stars sort first. For example stars 4.5 against 4.0 give
                                        // -0.5, and the 4.5 school comes first.
                                        float starsCompare = rhs.getStars() - lhs.getStars();
                                        int scoreCompare = rhs.getScores() - lhs.getScores();
                                        if (starsCompare < 0)
                                            sort = -1;
                                        else if (starsCompare > 0)
                                            sort = 1;
                                        if (sort == 0) {
                                            if (scoreCompare < 0)
                                                sort = -1;
                                            else if (scoreCompare > 0)
                                                sort = 1;
                                        }
                                    } else if (sortMode == 2) {
                                        float priceCompare = lhs.getPrice() - rhs.getPrice();
                                        int scoreCompare = lhs.getScores() - rhs.getScores();
                                        if (priceCompare < 0)
                                            sort = -1;
                                        else if (priceCompare > 0)
                                            sort = 1;
                                        if (sort == 0) {
                                            // The signs are inverted for the score tie-break, so
                                            // at equal price the higher score comes first.
                                            if (scoreCompare < 0)
                                                sort = 1;
                                            else if (scoreCompare > 0)
                                                sort = -1;
                                        }
                                    } else if (sortMode == 1) {
                                        double distanceCompare = lhs.getDistance()
                                                - rhs.getDistance();
                                        float priceCompare = lhs.getPrice() - rhs.getPrice();
                                        if (distanceCompare < 0)
                                            sort = -1;
                                        else if (distanceCompare > 0)
                                            sort = 1;
                                        if (sort == 0) {
                                            if (priceCompare < 0)
                                                sort = -1;
                                            else if (priceCompare > 0)
                                                sort = 1;
                                        }
                                    }
                                    if (sort > 0)
                                        sort = 1;
                                    else if (sort < 0)
                                        sort = -1;
                                }
                            } catch (IllegalArgumentException ex) {
                                ;
                            }

                            return sort;
                        }
                    });
        }
        return t;
    }

    /**
     * Three-way float comparison; if either value is NaN, both tests fail and 1 is returned.
     */
    public static int compareFloats(float value1, float value2) {
        int ret;
        if (value1 < value2)
            ret = -1;
        else if (value1 == value2)
            ret = 0;
        else
            ret = 1;
        return ret;
    }

    /**
     * Orders schools by stars descending, then comments descending, then price ascending, using
     * compareFloats at each step.
     */
    public class SchoolRatingComparator implements Comparator {

        public int compare(Object t1, Object t2) {
            return compareByRating((School) t1, (School) t2);
        }

        /**
         * retval starts at -1, and that value is kept when lhs has more stars, or equal stars and
         * more comments. For example stars 4 against 5 give 1, putting the 5-star school first.
         * Only fully equal stars, comments and price give 0.
         */
        public int compareByRating(School lhs, School rhs) {
            int retval = -1;
            if (compareFloats(lhs.getStars(), rhs.getStars()) != 1) {
                if (compareFloats(lhs.getStars(), rhs.getStars()) == -1)
                    retval = 1;
                else if (compareFloats(lhs.getComments(), rhs.getComments()) != 1) {
                    if (compareFloats(lhs.getComments(), rhs.getComments()) == -1)
                        retval = 1;
                    else if (compareFloats(lhs.getPrice(), rhs.getPrice()) == 1)
                        retval = 1;
                    else if (compareFloats(lhs.getPrice(), rhs.getPrice()) == -1)
                        retval = -1;
                    else
                        retval = 0;
                }
            }
            return retval;
        }
    }
}
