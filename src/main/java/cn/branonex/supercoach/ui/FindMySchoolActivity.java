/*
 * Shows a consultation form for a driving school or coach, validates the name, phone and address,
 * and sends the lead to the server through ApiRequests. onCreate reads the demand type and ids
 * from the Intent. getUserLocation then fills province, city, district and the converted
 * coordinates, either from saved prefs or from a live fix. match builds areaInfo and the address
 * text, and for the directed-school type without auth, initRecommendSchool loads a checkable list
 * of schools. On submit, a phone that matches the logged-in user or one already verified is sent
 * at once; any other phone goes to verification, and the login or verify broadcast handled in
 * doReceive sends the fields that onClick stored.
 */
package cn.branonex.supercoach.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.adapter.apply.SchoolAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.LeadsVO;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.response.DataResponse;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.ui.ConsultationResultActivity;
import cn.branonex.drivingtest.ui.FindAddressActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.apply.VerifyPhoneActivity;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.widget.RatioImageView;
import cn.branonex.drivingtest.widget.listview.AutoHeightListView;

import com.amap.api.location.AMapLocation;
import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class FindMySchoolActivity extends BaseActivity implements ISimpleDialogListener{
    public static final String EXTRA_COACHID = "coachId";
    public static final String EXTRA_CLASSID = "classId";
    public static final String EXTRA_SCHOOLID = "schoolId";
    /**
     * Demand type: 1 consults a school, 2 a coach, and TYPE_DINGXINAG_SCHOOL a given school or
     * class; onCreate falls back to 1 when the extra is absent.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ENTER_PLACE = "enterPlace";
    public static final String EXTRA_ISHAS_AUTH = "ishasauth";

    public static final int TYPE_DINGXINAG_SCHOOL = 3;

    /**
     * Request codes for the two dialogs; onPositiveButtonClicked and onNegativeButtonClicked tell
     * them apart by these values.
     */
    private static final int DIALOG_SHOW = 1;
    private static final int DIALOG_SHOW_DINGXIANG_INTERRUPT = 4;
    /**
     * Extra keys read from the address picker's result Intent in onActivityResult.
     */
    public static final String CITY = "city";
    public static final String PROVINCE = "province";
    public static final String ADDRESS = "address";
    public static final String DISTRICT = "district";

    @Bind(R.id.apply_class_form_name) EditText nameView;
    @Bind(R.id.apply_class_form_tel) EditText telView;
    @Bind(R.id.apply_class_form_address) TextView addressView;
    @Bind(R.id.apply_class_form_message) EditText messageView;
    @Bind(R.id.scroll_view) ScrollView scrollView;
    @Bind(cn.branonex.baojia.R.id.desc_tv)
    TextView descTv;
    @Bind(R.id.tv_xieyi)TextView tvDescTv;
    @Bind(R.id.image_view) RatioImageView imageView;
    @Bind(R.id.llRecommendSchool) LinearLayout llRecommendSchool;
    @Bind(R.id.apply_main_school_list) AutoHeightListView listView;
    @Bind(R.id.rlBanner)RelativeLayout rlBanner;
    @Bind(R.id.tvWarn)TextView tvWarn;

    /**
     * Kept so onDestroy can unregister the callback if neither a fix nor a failure arrived before
     * the screen closed.
     */
    private LocationManager.LocationCallback locationListener;
    private LocationManager locationUtils;
    /**
     * Raw coordinates, used in onActivityResult only to tell whether the picked spot moved;
     * baiduLat and baiduLng hold the converted values sent to the server.
     */
    private double lng;
    private double lat;
    /**
     * Form values captured by the submit onClick and reused by doReceive, so a submit after login
     * or phone verification sends what was typed before it.
     */
    private String student_name, student_tel, address;
    private String remark;
    private double baiduLat;
    private String city_Id;
    private String province;
    private String city;
    private String district;
    /**
     * Space-joined province, city and district. It stays empty until match or a picker result sets
     * it, and it is sent with every request.
     */
    private String areaInfo= "";
    private boolean isHasAuth = false;
    private SchoolAdapter schoolAdapter;
    /**
     * Recommended schools. Each School's isChecked is toggled by item clicks and read by
     * getCheckedSchoolId and isSelectedSchoolUmengEvent.
     */
    List<School> schoolList = new ArrayList<>();
    private int mDemandType;
    private String schoolId;
    private String classId;
    private String enterPlace;
    private UserInfo mUserInfo;
    /**
     * Set once a location is known; it gates both match and the recommended-school load.
     */
    private boolean isLocationFinish;
    private double baiduLng = 0;

    /**
     * Opens the form with FLAG_ACTIVITY_CLEAR_TOP, so an instance already in the task is brought
     * back and the activities above it are closed. This overload sends no enter place, and
     * isHasAuth then reads as false.
     */
    public static void enter(Activity activity, int type, String schoolId, String classid){
        Intent intent = new Intent(activity, FindMySchoolActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_SCHOOLID, schoolId);
        intent.putExtra(EXTRA_CLASSID, classid);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Also passes the enter place, used as the submit event label, and isHasAuth, which turns off
     * the recommended list.
     */
    public static void enter(Activity activity, int type, String schoolId, String classid, String enterPlace, boolean isHasAuth){
        Intent intent = new Intent(activity, FindMySchoolActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_SCHOOLID, schoolId);
        intent.putExtra(EXTRA_CLASSID, classid);
        intent.putExtra(EXTRA_ENTER_PLACE, enterPlace);
        intent.putExtra(EXTRA_ISHAS_AUTH, isHasAuth);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Same view as descTv, looked up again by findViewById; initRecommendSchool hides it.
     */
    TextView tvDesc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_find_my_school);
        ButterKnife.bind(this);
        tvDesc = (TextView) findViewById(cn.branonex.baojia.R.id.desc_tv);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        isHasAuth = getIntent().getBooleanExtra(EXTRA_ISHAS_AUTH, false);
        mDemandType = getIntent().getIntExtra(EXTRA_TYPE, 1);
        Analytics.trackEvent(CustomApplication.getInstance(), getEventKey(), "进入页面");

        // For the directed type, the title depends on whether a class id was passed.
        if (mDemandType == TYPE_DINGXINAG_SCHOOL) {
            setTitle("定向咨询驾校");
            if(!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_CLASSID)))
                setTitle("定向咨询班型");
        } else if (mDemandType == 1) {
            setTitle("一键咨询驾校");  //学校
        } else if (mDemandType == 2) {
            setTitle("一键咨询教练");  //教练
        }
        schoolId = getIntent().getStringExtra(EXTRA_SCHOOLID);
        classId = getIntent().getStringExtra(EXTRA_CLASSID);
        enterPlace = getIntent().getStringExtra(EXTRA_ENTER_PLACE);
        // Uses the configured banner only when every link down to a non-empty pic_url is present;
        // otherwise it shows the bundled image.
        if (CustomApplication.getInstance() != null && CustomApplication.getInstance().kfConfig != null
                && CustomApplication.getInstance().kfConfig.getEnrollJoinBanner() != null
                && !TextUtils.isEmpty(CustomApplication.getInstance().kfConfig.getEnrollJoinBanner().pic_url)) {
            ImageLoaderHelper.displayImageNoScale(CustomApplication.getInstance().kfConfig.getEnrollJoinBanner().pic_url, imageView);
        } else {
            imageView.setImageResource(R.drawable.looking_coach);
        }
        tvDescTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.openUrl(FindMySchoolActivity.this, "http://terms.example/agreement");
            }
        });

        // mUserInfo stays null for a guest, so fillViews leaves the name and phone blank and
        // submit never takes the same-phone shortcut.
        mUserInfo = getUserPref().isLogin() ? getUserPref().getUserInfo() : null;
        schoolAdapter = new SchoolAdapter(this);
        listView.setAdapter(schoolAdapter);
        // Tapping a row flips that school's isChecked; the bounds check ignores a position past
        // the list's end.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(schoolList != null && schoolList.size() > position && schoolList.get(position) != null){
                    if(schoolList.get(position).isChecked){
                        schoolList.get(position).isChecked = false;
                    }else {
                        schoolList.get(position).isChecked = true;
                    }
                }
                if(schoolAdapter != null){
                    schoolAdapter.notifyDataSetChanged();
                }
            }
        });

        // Sizes the list to its current, still empty contents before any school loads.
        refreshListUI();
        // The recommended schools' views are shown by initRecommendSchool, through match(), once
        // the location is known: at once from the cached province and city, or at a later fix.
        getUserLocation();

        // Runs after getUserLocation, which may already have called match from cached prefs.
        fillViews();
    }

    /**
     * 获取推荐驾校
     */
    private void initRecommendSchool(){
        // Schools load only for the directed type without auth and with a known location. In that
        // case the banner and description are hidden, and the warning and the list are shown.
        if(isNeedLoadRecommendSchool()) {
            rlBanner.setVisibility(View.GONE);
            tvDesc.setVisibility(View.GONE);
            tvWarn.setVisibility(View.VISIBLE);
            llRecommendSchool.setVisibility(View.VISIBLE);
            // city_Id keeps its last value when the app has no CityInfo.
            CityInfo cityInfo = CustomApplication.getInstance().getCityInfo();
            if(cityInfo != null){
                city_Id =cityInfo.getCityId();
            }
            // The address placeholder set by match is sent as an empty string.
            String address = addressView.getText().toString().trim();
            if("请选择".equals(address)) address = "";
            showLoadingDialog();
            ApiRequests.addToRequestQueue(ApiRequests.getRecommendSchools(city_Id, baiduLat, baiduLng, areaInfo, address, new ResponseListener<DataResponse<School>>() {
                @Override
                public void onResponse(DataResponse<School> response) {
                    dismissLoadingDialog();
                    // Only a code of 1 with a non-empty list replaces schoolList, and then every
                    // school starts checked with its checkbox shown. An empty list keeps the old
                    // entries. The list height is redone on any successful response.
                    if (response != null && response.getCode() == 1) {
                        if(response.getData() != null && response.getData().size() > 0){
                            schoolList.clear();
                            for(School school:response.getData()){
                                school.isShowCheckBox = true;
                                school.isChecked = true;
                                schoolList.add(school);
                            }
                        }
                        schoolAdapter.setContents(schoolList);
                    }
                    refreshListUI();
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On error only the dialog is dismissed; the list keeps whatever it had.
                    dismissLoadingDialog();
                    super.onErrorResponse(volleyError);
                }
            }), " getRecommendSchools ");
        }
    }

    private boolean isNeedLoadRecommendSchool(){
        return mDemandType == TYPE_DINGXINAG_SCHOOL && !isHasAuth && isLocationFinish;
    }

    /**
     * The list is an AutoHeightListView sized by hand, so each content change must redo its height
     * here after the adapter refresh.
     */
    private void refreshListUI(){
        if(schoolAdapter != null){
            schoolAdapter.notifyDataSetChanged();
        }
        setListViewHeightBasedOnChildren(listView, schoolAdapter);
    }

    /**
     * Type 2 logs under the coach key; every other type logs under the school key.
     */
    private String getEventKey(){
        if(mDemandType == 2) return "664_find_super_coach";
        return "685_find_enroll_school";
    }

    private void getUserLocation() {
        // 1.拿上次存下来的经纬度地址
        String _province = PrefsProvider.getLocationPrefs().getProvince();
        String _city = PrefsProvider.getLocationPrefs().getCity();
        String _district = PrefsProvider.getLocationPrefs().getDistrict();
        // The saved point is converted with CoordType.COMMON to the Baidu coordinates sent to the
        // server. Without a saved point, baiduLat and baiduLng stay 0 until a fix arrives.
        LatLng latLng = PrefsProvider.getLocationPrefs().getLatLng();
        if (latLng != null) {
            lat = latLng.latitude;
            lng = latLng.longitude;
            LatLng baiduLatLng = LocationManager.convertCoord(latLng, CoordinateConverter.CoordType.COMMON);
            if (baiduLatLng != null) {
                baiduLat = baiduLatLng.latitude;
                baiduLng = baiduLatLng.longitude;
            }
        }

        // A saved province and city are enough to finish at once. Otherwise a live fix is
        // requested, and match runs from the callback.
        if (!TextUtils.isEmpty(_province) && !TextUtils.isEmpty(_city)) {
            province = _province;
            city = _city;
            district = _district;
            isLocationFinish = true;
            match();
        } else {
            locationUtils = LocationManager.getInstance();
            locationListener = new LocationManager.LocationCallback() {

                @Override
                public void location(AMapLocation aMapLocation) {
                    // A null location is ignored, and the callback stays registered.
                    if (aMapLocation != null) {
                        isLocationFinish = true;
                        province = aMapLocation.getProvince();
                        city = aMapLocation.getCity();
                        district = aMapLocation.getDistrict();
                        lat = aMapLocation.getLatitude();
                        lng = aMapLocation.getLongitude();
                        LatLng latLng = LocationManager.convertCoord(new LatLng(lat, lng), CoordinateConverter.CoordType.COMMON);
                        if (latLng != null) {
                            baiduLat = latLng.latitude;
                            baiduLng = latLng.longitude;
                        }
                        match();
                        // The callback removes itself after the first fix, so later fixes neither
                        // re-run match nor reload the list.
                        locationUtils.removeCallback(this);
                    }
                }

                @Override
                public void fail() {
                    locationUtils.removeCallback(this);
                }
            };

            locationUtils.addCallback(locationListener);
            locationUtils.startLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the callback in case neither location nor fail ran before the screen closed.
        if(locationUtils != null && locationListener != null){
            locationUtils.removeCallback(locationListener);
        }
        super.onDestroy();
    }

    private void match() {
        if (!isLocationFinish) {
            return;
        }
        // province can be null if the live fix returned no province; it is then left out.
        if (province == null || province.equalsIgnoreCase(city)) {
            // Example: province P, city C and district D give "P C D", while province C with city
            // C gives "C D".
            areaInfo = String.format("%s %s", city, district);
        } else {
            areaInfo = String.format("%s %s %s", province, city, district);
        }
        // The address text prefers the saved POI name and falls back to the saved address.
        String poiName = PrefsProvider.getLocationPrefs().getString("location_poi_name", null);
        if(poiName == null){
            poiName = PrefsProvider.getLocationPrefs().getString("pre_location_address", null);
        }

        // 2.对比当前API的城市与地址
        String d_city = PrefsProvider.getLocationPrefs().getCity();
        String v_city = "";
        CityInfo cityInfo  = CustomApplication.getInstance().getCityInfo();
        if (cityInfo != null) {
            v_city = cityInfo.getCityName();
        }
        // 3.显示匹配地址
        if (TextUtils.isEmpty(d_city) || TextUtils.isEmpty(v_city) || !d_city.contains(v_city)) {
            addressView.setText("请选择");
        } else {
            addressView.setText(TextUtils.isEmpty(poiName) ? "" : poiName);
        }
        // Called on every match, so the recommended list reloads each time a location arrives.
        initRecommendSchool();
    }


    void fillViews() {
        // The blue span starts at the full length minus the length of the bracketed title: 19 - 6
        // = 13. It therefore covers characters 13 to 19, which is the bracketed title.
        SpannableString spannableStringpPhone = new SpannableString("点击提交即表示已阅读并同意《服务协议》");
        ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.font_blue));
        int start = "点击提交即表示已阅读并同意《服务协议》".length()-"《服务协议》".length();
        spannableStringpPhone.setSpan(span, start, "点击提交即表示已阅读并同意《服务协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDescTv.setText(spannableStringpPhone);

        String name = "";
        if (mUserInfo != null) {
            nameView.setText(mUserInfo.getName());
            telView.setText(mUserInfo.getPhone());
            if (!TextUtils.isEmpty(mUserInfo.getNick())) {
                name = mUserInfo.getNick();
            }else {
                name = "";
            }
        }else {
            name = "";
        }

        // The red span runs from after the nickname and a ten-character phrase to the end of
        // contentStr. With an empty nickname, start is 3 + 0 + 10 = 13 and end is 22, covering
        // nine characters; the appended closing phrase stays uncoloured.
        String contentStr = "Hi,"+name+"同学,留下您的信息,驾校工作人员或教练";
        SpannableString desSpannableString = new SpannableString(contentStr + "会尽快电话联系您");
        ForegroundColorSpan color = new ForegroundColorSpan(mContext.getResources().getColor(R.color.forum_red_color));
        int indexNickEnd = "Hi,".length()+name.length();
        int indexNickStart = indexNickEnd+"同学,留下你的信息,".length();
        desSpannableString.setSpan(color, indexNickStart, contentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descTv.setText(desSpannableString);
    }

    /**
     * Adds the two broadcasts doReceive handles: login success and phone verification success.
     */
    @Override
    protected boolean registerReceiver(IntentFilter intentFilter) {
        intentFilter.addAction("receiver_login_success");
        intentFilter.addAction("cn.branonex.drivingtest.ACTION_VERIFY_PHONE_SUCCESS");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        super.doReceive(intent);
        if (intent != null) {
            boolean go = false;
            // tel is the phone stored by the last press of submit; it is null if submit was never
            // pressed.
            String tel = student_tel;
            if ("receiver_login_success".equals(intent.getAction())) {
                mUserInfo = getUserPref().getUserInfo();
                String phone = null;
                if (mUserInfo != null) phone = mUserInfo.getPhone();
                // After a login, submit only if the new account's phone equals the phone typed in
                // the form.
                go = tel != null && tel.equals(phone);
            } else if ("cn.branonex.drivingtest.ACTION_VERIFY_PHONE_SUCCESS".equals(intent.getAction())) {
                // After verification, submit if the stored verified-phones string contains the
                // typed phone. This is a substring test on that string.
                String _tels = getUserPref().getString("prefs_phones_checked", "");
                if (!TextUtils.isEmpty(_tels) && !TextUtils.isEmpty(tel)) {
                    go = _tels.contains(tel);
                }
            }
            if (go) {
                submitOrder(city_Id, student_name, student_tel, areaInfo, address, remark, mDemandType);
            }
        }
    }

    /**
     * Type 1 goes to the random-consult endpoint. Every other type sends the clue with schoolId,
     * classId, the checked school ids and isHasAuth. Both read baiduLat and baiduLng at call time.
     */
    private void submitOrder(String cityId, String student_name, String studentTel,
                             String areaInfo, String studentAddr, String remark, final int demandType) {
        showLoadingDialog();

        if (demandType == 1) {
            ApiRequests.addToRequestQueue(ApiRequests.consultSchoolRandomly(cityId, student_name, studentTel, areaInfo,
                    studentAddr, remark, baiduLat, baiduLng, new ResponseListener<DataResponse2<LeadsVO>>() {
                @Override
                public void onResponse(DataResponse2<LeadsVO> response) {
                    dismissLoadingDialog();
                    if (response != null) {
                        if (response.getCode() == 1) {
                            ToastUtils.createShortToast(FindMySchoolActivity.this, "提交成功");
                            // Marks the one-shot school consult as done, opens the result screen
                            // when the server returns a leads id, and closes the form.
                            PrefsProvider.getCommonPrefs().putBoolean("KEY_ISCOMMITONESHOTCONSULTINFORMATION_SCHOOL", true);
                            if(response != null && response.getData() != null &&  !TextUtils.isEmpty(response.getData().getLeadsId())){
                                ConsultationResultActivity.start(FindMySchoolActivity.this, response.getData().getLeadsId(),1);
                            }
                            finish();
                        } else {
                            ToastUtils.createCustomToast(FindMySchoolActivity.this, response.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The base listener handles the error before the dialog is dismissed.
                    super.onErrorResponse(volleyError);
                    dismissLoadingDialog();
                }
            }), getReqPrefix() + "consultSchoolRandomly");
        } else {
            ApiRequests.addToRequestQueue(ApiRequests.submitEnrollSchoolClue(cityId, student_name, studentTel, areaInfo,
                    studentAddr, remark, demandType, schoolId, baiduLat, baiduLng, classId, getCheckedSchoolId(), isHasAuth,
                    new ResponseListener<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            dismissLoadingDialog();
                            if (response != null) {
                                if (response.getCode() == 1) {
                                    // The server message, if present, replaces the default success
                                    // text.
                                    String msg = "提交成功";
                                    if (!TextUtils.isEmpty(response.getMessage())) {
                                        msg = response.getMessage();
                                    }
                                    // A directed request toasts and closes. The coach type records
                                    // its flag and shows a dialog whose positive button closes the
                                    // screen through DIALOG_SHOW.
                                    if(demandType == 1
                                            || demandType == TYPE_DINGXINAG_SCHOOL) {
                                        ToastUtils.createShortToast(FindMySchoolActivity.this, msg);
                                        finish();
                                    }else {
                                        PrefsProvider.getCommonPrefs().putBoolean("KEY_ISCOMMITONESHOTCONSULTINFORMATION_COACH", true);
                                        SimpleDialogFragment.createBuilder(FindMySchoolActivity.this, getSupportFragmentManager())
                                                .setMessage(msg).setPositiveButtonText("我知道了")
                                                .setRequestCode(DIALOG_SHOW)
                                                .show();
                                    }
                                } else if (!TextUtils.isEmpty(response.getMessage())) {
                                    // A failure code with an empty message leaves the form without
                                    // any notice.
                                    ToastUtils.createCustomToast(FindMySchoolActivity.this, response.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            super.onErrorResponse(volleyError);
                            dismissLoadingDialog();
                        }
                    }), getReqPrefix() + "submitEnrollSchoolClue");
        }
    }

    /**
     * Each check shows a centred toast naming the problem and returns false; callers stop at the
     * first false.
     */
    boolean checkName(String string) {
        boolean result = false;
        if (TextUtils.isEmpty(string)) {
            ToastUtils.createCenterToast(this, "请输入您的姓名");
        } else if (!TextHelper.isValidChineseName(string)) {
            ToastUtils.createCenterToast(this, "请输入您真实的中文姓名");
        } else {
            result = true;
        }
        return result;
    }

    boolean checkAddress(String string) {
        boolean result = false;
        // The placeholder text set by match counts as no address.
        if (TextUtils.isEmpty(string) || "请选择".equals(string)) {
            ToastUtils.createCenterToast(this, "请输入城市及详细地址");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Only emptiness and a length of exactly 11 are checked; the characters themselves are not.
     */
    boolean checkPhone(String string) {
        boolean result = false;
        if (TextUtils.isEmpty(string)) {
            ToastUtils.createCenterToast(this, "请输入手机号码");
        } else if (string.length() != 11) {
            ToastUtils.createCenterToast(this, "手机号码格式不对");
        } else {
            result = true;
        }
        return result;
    }

    void goToVerfiy(String phone, boolean openVerfiyCode) {
			VerifyPhoneActivity.start(FindMySchoolActivity.this, phone, openVerfiyCode);
    }

    /**
     * 提交
     */
    @OnClick(R.id.submit)
    public void onClick() {
        // Refreshes city_Id from the app's current city before the form values are read.
        CityInfo cityInfo  = CustomApplication.getInstance().getCityInfo();
        if(cityInfo != null){
            city_Id =cityInfo.getCityId();
        }

        // The fields are stored before validation, so doReceive later sees the last attempt's
        // values.
        student_name = nameView.getText().toString().trim();
        student_tel = telView.getText().toString().trim();
        address = addressView.getText().toString().trim();
        remark = messageView.getText().toString().trim();
        // Checks run in the order name, phone, address and stop at the first failure, so only one
        // toast shows.
        if (checkName(student_name)) {
            if (checkPhone(student_tel)) {
                if (checkAddress(address)) {
                    String tel = "";
                    if (mUserInfo != null) {
                        tel = mUserInfo.getPhone();
                    }
                    // A phone equal to the logged-in user's phone skips verification. For a guest,
                    // tel is empty, so this never matches.
                    boolean sameTel = !TextUtils.isEmpty(tel) && student_tel.equals(tel);
                    // The coach-submit event is logged for every type, followed by the per-school
                    // checks and the type-specific key labelled with the enter place.
                    Analytics.trackEvent(CustomApplication.getInstance(), "664_find_super_coach_submit", "一键咨询教练提交");
                    isSelectedSchoolUmengEvent();
                    Analytics.trackEvent(CustomApplication.getInstance(), getEventKey(), enterPlace);
                    if (sameTel) {
											submitOrder(city_Id, student_name, student_tel, areaInfo,
													address, remark, mDemandType);
                    } else {
                        // Otherwise, a phone already in the verified list is sent. Any other phone
                        // opens VerifyPhoneActivity, and the submit waits for the broadcast
                        // handled in doReceive.
                        String _tels = getUserPref().getString("prefs_phones_checked", "");
                        if (!TextUtils.isEmpty(_tels) && _tels.contains(student_tel)) {
													submitOrder(city_Id, student_name, student_tel, areaInfo,
															address, remark, mDemandType);
                        } else {
                            goToVerfiy(student_tel, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs one event per school with its 1-based position and checked state. For example, three
     * schools with the second unchecked give labels 1, 2 and 3, with 2 marked unchecked.
     */
    private void isSelectedSchoolUmengEvent(){
        if(schoolList != null && schoolList.size() > 0){
            for(int i=0; i<schoolList.size(); i++){
                if(schoolList.get(i).isChecked){
                    Analytics.trackEvent(CustomApplication.getInstance(), "685_find_enroll_school", (i+1)+"勾选");
                }else {
                    Analytics.trackEvent(CustomApplication.getInstance(), "685_find_enroll_school", (i+1)+"未勾选");
                }
            }
        }
    }

    @OnClick({R.id.apply_class_form_name_container, R.id.apply_class_form_tel_container,
            R.id.apply_class_form_address_container, R.id.apply_class_form_address, R.id.apply_class_form_message_container})
    public void onClick(View v){
        // Each container just moves focus to its field. The address view itself logs two events
        // and opens the address picker, whose result returns in onActivityResult.
        switch (v.getId()){
            case R.id.apply_class_form_name_container:
                nameView.requestFocus();
                break;
            case R.id.apply_class_form_tel_container:
                telView.requestFocus();
                break;
            case R.id.apply_class_form_address_container:
                addressView.requestFocus();
                break;
            case R.id.apply_class_form_address:{
                Analytics.trackEvent(CustomApplication.getInstance(), "664_find_super_coach_submit", "点击地址");
                Analytics.trackEvent(CustomApplication.getInstance(), getEventKey(), "点击地址");
                FindAddressActivity.start(this);
                break;
            }
            case R.id.apply_class_form_message_container:
                messageView.requestFocus();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 0, RESULT_OK and non-null data is used.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            String simpleAddress = data.getStringExtra(ADDRESS);
            String _province = data.getStringExtra(PROVINCE);
            String _city = data.getStringExtra(CITY);
            String _district = data.getStringExtra(DISTRICT);

            // An empty picked address keeps the current text.
            if (!TextUtils.isEmpty(simpleAddress)) {
                addressView.setText(simpleAddress);
            }

            // areaInfo is replaced only when province, city and district are all present, using
            // the same province-equals-city rule as match.
            if (!TextHelper.isNullOrEmpty((CharSequence) _province) && !TextHelper.isNullOrEmpty((CharSequence) _city)
                    && !TextHelper.isNullOrEmpty((CharSequence) _district)) {  // success
                if (_province.equalsIgnoreCase(_city)) {
                    areaInfo = String.format("%s %s", _city, _district);
                } else {
                    areaInfo = String.format("%s %s %s", _province, _city, _district);
                }
            }

            double newLat = data.getDoubleExtra("lat",0);
            double newLng = data.getDoubleExtra("lng",0);
            // Reloads when either latitude or longitude changed. The reload runs after
            // baiduLat and baiduLng are updated, so it uses the new coordinates.
            boolean moved = lat != newLat || lng != newLng;
            lat = newLat;
            lng = newLng;
            // Missing coordinate extras read as 0.
            baiduLat = data.getDoubleExtra("baiduLat",0);
            baiduLng = data.getDoubleExtra("baiduLng",0);
            if(moved && isNeedLoadRecommendSchool()){
                initRecommendSchool();
            }
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        // The negative button on the leave dialog keeps the user on the form and only logs an
        // event.
        if(requestCode == DIALOG_SHOW_DINGXIANG_INTERRUPT){
            Analytics.trackEvent(CustomApplication.getInstance(), "685_find_enroll_school", "继续");
        }
    }

    @Override
    public void onNeutralButtonClicked(int i) {

    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // DIALOG_SHOW closes the screen after a coach submit; the leave dialog's positive button
        // logs an event and closes it.
        if (requestCode == DIALOG_SHOW) {
            finish();
        }else if(requestCode == DIALOG_SHOW_DINGXIANG_INTERRUPT){
            Analytics.trackEvent(CustomApplication.getInstance(), "685_find_enroll_school", "再逛逛");
            finish();
        }
    }

    @Override
    protected void onBackPressed(boolean finish) {
        // For the directed type, back shows a dialog instead of closing; other types go back as
        // usual.
        if(mDemandType == TYPE_DINGXINAG_SCHOOL){
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setMessage("      走过路过别错过，留下点什么\n      呗，亲~")
                    .setPositiveButtonText(R.string.back_up_and_have_a_look)
                    .setNegativeButtonText(R.string.continue_ask_price)
                    .setRequestCode(DIALOG_SHOW_DINGXIANG_INTERRUPT)
                    .show();
        }else {
            super.onBackPressed(finish);
        }
    }

    /**
     * Sums each row's height, measured with unspecified size specs, plus the dividers between
     * rows. Example: three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304. getView gets
     * no convertView, so no row view is reused.
     */
    public void setListViewHeightBasedOnChildren(ListView listView, BaseListAdapter listAdapter) {
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
    /**
     * Starts from the passed schoolId and appends each checked school's id, comma-separated.
     * Example: schoolId 7 with schools 12 and 15 checked gives "7,12,15", and an empty schoolId
     * gives "12,15". If nothing is checked, schoolId is returned unchanged.
     */
    public String getCheckedSchoolId(){
        String id = schoolId;
        if(schoolList != null && schoolList.size() > 0){
            for(School school:schoolList){
                if(school.isChecked){
                    if(TextUtils.isEmpty(id)){
                        id = school.getId();
                    }else {
                        id = id+","+school.getId();
                    }
                }
            }
        }
        return id;
    }
}
