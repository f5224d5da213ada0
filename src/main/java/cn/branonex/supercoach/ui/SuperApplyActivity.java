/*
 * Presents an enrollment form for one coach card passed in the launching intent: the user picks a
 * class, enters a Chinese name, an 11-character phone number, an address and a message, then
 * submits it to the super coach apply endpoint. The area text and the Baidu coordinates come from
 * one of three sources: cached location prefs, a one-shot location request, or the address picker
 * result. All three write the same fields that submit() reads. Submitting needs either a logged-in
 * user or a phone already recorded as verified. Otherwise the phone verification screen is opened,
 * and a later broadcast handled in doReceive() resumes the submit.
 */
package cn.branonex.supercoach.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.ui.FindAddressActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.apply.VerifyPhoneActivity;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.supercoach.adapter.SuperVisitingCardClassAdapter;
import cn.branonex.supercoach.jsonbean.CoachCardInfo;
import cn.branonex.supercoach.widget.NoScrollListView;

import com.amap.api.location.AMapLocation;
import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

public class SuperApplyActivity extends BaseActivity {


    /**
     * Intent extra keys shared by enter() and onCreate().
     */
    private static final String COACHCARDDATA = "coachcarddata";
    private static final String CLASS_SEL_PO = "classselpo";
    private String city;
    private String district;
    private String province;
    private String student_name;
    private String student_tel;
    private CoachCardInfo mData;
    private SuperVisitingCardClassAdapter mClassAdapter;
    private NoScrollListView mClassList;
    private EditText messageEdt;
    private TextView addressTv;
    private TextView classTypeTv;
    private LoadingDataTipsView tips_view;
    private EditText mNameEdit, mMobileEdit;
    /**
     * Space-separated region text sent with the request, built by match() or onActivityResult();
     * it stays null until one of them runs.
     */
    private String areaInfo;
    /**
     * Extra keys that the address picker result is read with in onActivityResult().
     */
    public static final String CITY = "city";
    public static final String DISTRICT = "district";
    public static final String PROVINCE = "province";
    public static final String ADDRESS = "address";
    /**
     * lat/lng hold the raw located coordinates. baiduLat/baiduLng hold them after convertCoord and
     * are what submit() sends; both remain 0 when no location is known.
     */
    private double lat;
    private double lng;
    private double baiduLat;
    private double baiduLng = 0;
    /**
     * Index of the chosen class in mData.classes, or -1 for none, in which case submit() sends an
     * empty class id and name.
     */
    private int selpo = -1;
    private LocationManager locationUtils;
    private LocationManager.LocationCallback locationCallback;
    /**
     * Set once province, city and district are filled, so match() does nothing before that.
     */
    private boolean isLocationFinish;


    /**
     * Starts the form for a card; po preselects a class row, -1 for none.
     */
    public static void enter(Context context, CoachCardInfo data, int po){
        Intent i = new Intent(context, SuperApplyActivity.class);
        i.putExtra(COACHCARDDATA, data);
        i.putExtra(CLASS_SEL_PO, po);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_activity_apply);
        Toolbar supportActionBar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(supportActionBar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("报名咨询");

        mData = (CoachCardInfo) getIntent().getSerializableExtra(COACHCARDDATA);
        // Without card data there is nothing to apply for, so the activity closes before any view
        // is bound.
        if (mData == null){
            finish();
            return;
        }

        selpo = getIntent().getIntExtra(CLASS_SEL_PO, -1);

        messageEdt = (EditText) findViewById(R.id.apply_class_form_message);
        addressTv = (TextView) findViewById(R.id.apply_class_form_address);
        tips_view = (LoadingDataTipsView) findViewById(R.id.tips_view);
        mNameEdit = (EditText) findViewById(R.id.activity_apply_name);
        classTypeTv = (TextView) findViewById(R.id.activity_visiting_card_class_type_tv);
        mClassList = (NoScrollListView) findViewById(R.id.activity_visiting_card_class_list);
        mMobileEdit = (EditText) findViewById(R.id.activity_apply_mobile);
        View submitView = findViewById(R.id.activity_apply_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  报名
                student_tel = mMobileEdit.getText().toString().trim();
                student_name = mNameEdit.getText().toString().trim();
                if (checkValue(student_name, student_tel)) {
                    //  检查登陆
                    if (getUserPref().isLogin()) {
                        submit();
                    } else {
                        // The verified-phones pref is a single string and this is a substring
                        // test, so the form is submitted directly when the typed phone appears
                        // anywhere in it.
                        String checkphones = getUserPref().getString("prefs_phones_checked", "");
                        if (!TextUtils.isEmpty(checkphones) && checkphones.contains(student_tel)) {
                            submit();
                        } else {
                            goToVerfiy(student_tel, false);
                        }
                    }
                }
            }
        });

        // The class header is shown only when the card has classes; the adapter still receives the
        // list, which may be null or empty.
        if (mData.classes != null && mData.classes.size() >0) {
            classTypeTv.setVisibility(View.VISIBLE);
        }
        mClassAdapter = new SuperVisitingCardClassAdapter(this, true);
        mClassAdapter.setData(mData.classes);
        if (selpo != -1){
            mClassAdapter.setPo(selpo);
        }
        mClassAdapter.setCheckStatus(true);
        mClassList.setAdapter(mClassAdapter);
        mClassList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps selpo in step with the adapter's highlighted row, so submit() sends the
                // class that is shown as checked.
                selpo = position;
                mClassAdapter.setPo(position);
                mClassAdapter.notifyDataSetChanged();
            }
        });

        // Logged-in users get their account phone prefilled; in both cases the field stays
        // editable.
        if (getUserPref().isLogin()){
            mMobileEdit.setEnabled(true);
            mMobileEdit.setText(getUserPref().getUserInfo().getPhone());
        } else {
            mMobileEdit.setEnabled(true);
            mMobileEdit.setText("");
        }

        TextView tv = (TextView) findViewById(R.id.tv_xieyi);
        String xyStr = "点击提交即表示已阅读并同意《服务协议》";
        SpannableString styledText = new SpannableString(xyStr);
        // Start index 13 is the position of the opening bracket in xyStr, since 13 characters
        // precede it. The blue color therefore covers the bracketed agreement title through the
        // end of the string.
        styledText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.font_blue)), 13, xyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(styledText);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.openUrl(SuperApplyActivity.this, "http://links.example/url/6f8RaP");
            }
        });
        addressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackEvent(CustomApplication.getInstance(), "664_super_coach_bm_submit", "点击地址");

                FindAddressActivity.start(SuperApplyActivity.this);
            }
        });

        // Fills areaInfo, the coordinates and the address label, either immediately from prefs or
        // later when the location callback fires.
        getUserLocation();
    }

    /**
     * The locals here shadow the same-named fields, which is why the fields are assigned through
     * this.
     */
    private void getUserLocation() {
        String province = PrefsProvider.getLocationPrefs().getProvince();
        String city = PrefsProvider.getLocationPrefs().getCity();
        String district = PrefsProvider.getLocationPrefs().getDistrict();

        // Cached coordinates are used whenever present, even when the region names are missing and
        // a fresh location is requested below.
        com.baidu.mapapi.model.LatLng latLng = PrefsProvider.getLocationPrefs().getLatLng();
        if (latLng != null) {
            lat = latLng.latitude;
            lng = latLng.longitude;

            // A null conversion result leaves baiduLat/baiduLng at their previous values, which
            // are 0 on a first run.
            latLng = LocationManager.convertCoord(latLng, CoordinateConverter.CoordType.COMMON);
            if (latLng != null) {
                baiduLat = latLng.latitude;
                baiduLng = latLng.longitude;
            }
        }


        // A live location is requested only when province or city is missing; district may be
        // empty in either branch.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            locationUtils = LocationManager.getInstance();
            // One-shot listener: it unregisters itself after the first non-null fix or after a
            // failure. A null location leaves it registered for later updates.
            locationCallback = new LocationManager.LocationCallback() {

                @Override
                public void location(AMapLocation location) {
                    if (location != null) {
                        isLocationFinish = true;
                        SuperApplyActivity.this.province = location.getProvince();
                        SuperApplyActivity.this.city = location.getCity();
                        SuperApplyActivity.this.district = location.getDistrict();
                        lat = location.getLatitude();
                        lng = location.getLongitude();

                        LatLng latLng = LocationManager.convertCoord(new LatLng(lat, lng), CoordinateConverter.CoordType.COMMON);
                        if (latLng != null) {
                            baiduLat = latLng.latitude;
                            baiduLng = latLng.longitude;
                        }

                        // Runs after the fields and isLocationFinish are set, so match() sees the
                        // fresh values.
                        match();
                        locationUtils.removeCallback(this);
                    }

                }

                @Override
                public void fail() {
                    // On failure the region fields stay unset and match() never runs, so the
                    // address label keeps whatever the layout gave it.
                    locationUtils.removeCallback(this);
                }
            };
            locationUtils.addCallback(locationCallback);
            locationUtils.startLocation();
        } else {
            this.province = province;
            this.city = city;
            this.district = district;
            isLocationFinish = true;
            match();
        }
    }

    /**
     * Builds areaInfo and the address label from the located region. When province and city are
     * equal the duplicate is dropped: province X, city X, district D gives "X D", while province
     * P, city C, district D gives "P C D".
     */
    private void match(){
        if(isLocationFinish) {
            if (this.province.equalsIgnoreCase(this.city)) {
                areaInfo = String.format("%s %s", this.city, this.district);
            } else {
                areaInfo = String.format("%s %s %s", this.province, this.city, this.district);
            }

            String locationPName = PrefsProvider.getLocationPrefs().getString("location_poi_name", null);
            // fall back to the last located address when there is no POI name
            if (locationPName == null) {
                locationPName = PrefsProvider.getLocationPrefs().getString("pre_location_address", null);
            }
            // The label gets the POI or address text only when the cached location city contains
            // the app's selected city name, e.g. a cached "C city" containing "C". Otherwise the
            // placeholder is shown, which checkValue() rejects, so the user must pick an address.
            String superDefCity = PrefsProvider.getLocationPrefs().getCity();

            CustomApplication app = CustomApplication.getInstance();
            CityInfo cityInfo = app.getCityInfo();
            String appDefCity = "";
            if (cityInfo != null) {
                appDefCity = cityInfo.getCityName();
            }
            if (!TextUtils.isEmpty(superDefCity) && !TextUtils.isEmpty(appDefCity) && superDefCity.contains(appDefCity)) {
                String name = TextUtils.isEmpty(locationPName) ? "" : locationPName;
                addressTv.setText(name);
            } else {
                addressTv.setText("请选择");
            }
        }
    }

    /**
     * Adds the login-success and phone-verified actions to the base class's receiver filter; both
     * are handled in doReceive().
     */
    @Override
    protected boolean registerReceiver(IntentFilter filter){
        filter.addAction("receiver_login_success");
        filter.addAction("cn.branonex.drivingtest.ACTION_VERIFY_PHONE_SUCCESS");
        return true;
    }

    /**
     * Checks run in order and stop at the first failure, showing a toast. The name from the edit
     * field must pass isValidChineseName, the phone must be non-empty and exactly 11 characters (a
     * 10-character entry fails), and the address label must be neither blank nor the placeholder.
     */
    boolean checkValue(String name, String tel){
        if (!TextHelper.isValidChineseName(mNameEdit.getText().toString().trim())) {
            ToastUtils.createCenterToast(this, "请输入您真实的中文姓名");
            return false;
        } else if (TextUtils.isEmpty(tel)){
            ToastUtils.createCenterToast(this, "请输入手机号码");
            return false;
        } else if (tel.length() != 11){
            ToastUtils.createCenterToast(this, "手机号码格式不对");
            return false;
        } else if(TextUtils.isEmpty(addressTv.getText().toString().trim()) || "请选择".equals(addressTv.getText().toString().trim())){
            ToastUtils.createCenterToast(this, "请输入城市及详细地址");
            return false;
        } else {
            return true;
        }
    }

    /**
     * show is passed to VerifyPhoneActivity unchanged; the submit click passes false.
     */
    void goToVerfiy(String phone, boolean show){
        VerifyPhoneActivity.start(this, phone, show);
    }


    /**
     * Resumes a submission that was waiting on login or phone verification. student_tel is
     * non-null only after a submit tap, so broadcasts arriving before one are ignored.
     */
    @Override
    protected void doReceive(Intent intent) {
        super.doReceive(intent);
        if (intent != null && student_tel != null){
            boolean fresh = false;
            String tel = student_tel;
            if ("receiver_login_success".equals(intent.getAction())){
                // A login counts only when the account phone equals the phone typed in the form.
                if (tel.equals(getUserPref().getUserInfo().getPhone())){
                    fresh = true;
                }
            } else if ("cn.branonex.drivingtest.ACTION_VERIFY_PHONE_SUCCESS".equals(intent.getAction())){
                // Verification counts when the typed phone now appears in the verified-phones
                // string, the same substring test the submit click uses.
                String checkphones = getUserPref().getString("prefs_phones_checked", "");
                if (!TextUtils.isEmpty(checkphones) && checkphones.contains(tel)){
                    fresh = true;
                }
            }
            if (fresh){
                submit();
            }
        }
    }

    /**
     * Sends the application; the loading dialog stays up until a response or an error arrives.
     */
    private void submit(){
        showLoadingDialog();
        Analytics.trackEvent(CustomApplication.getInstance(), "664_super_coach_bm_submit", "报名提交");
        // The coach card's mobile number is sent as scid.
        String scid = mData.card.getMobile();
        String classId = "";
        String className = "";
        // selpo is used as given, so when it is not -1 it must be a valid index into
        // mData.classes.
        if (mData.classes !=null && selpo!=-1){
            classId = mData.classes.get(selpo).id;
            className = mData.classes.get(selpo).classname;
        }
        String uaddress = addressTv.getText().toString().trim();
        String messageStr = messageEdt.getText().toString().trim();
        ApiRequests.addToRequestQueue(ApiRequests.superCoachApply(scid, student_tel, student_name, classId, className, areaInfo, uaddress, messageStr,baiduLat,baiduLng,  new ResponseListener<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse response) {
                // Responses that arrive after the activity started finishing are dropped, so views
                // of a closing screen are not touched.
                if (isFinishing()){
                    return;
                }
                dismissLoadingDialog();
                if (response != null) {
                    // Code 1 means success: show a toast and close. Any other code shows the
                    // server's message and keeps the form open for another try.
                    if (response.getCode() == 1) {
                        //报名成功
                        ToastUtils.createCustomToast("报名成功");
                        finish();
                    } else {
                        ToastUtils.createCustomToast(response.getMessage());
                    }
                } else {
                    // A null body shows a failure text in the tips view.
                    tips_view.showText("获取数据失败");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing()){
                    return;
                }
                dismissLoadingDialog();
                ToastUtils.showNetworkError();
                tips_view.showNetworkError();
            }
        }), getReqPrefix()+"supercoachapply");
    }

    @Override
    protected void onDestroy() {
        // Unregisters the location listener in case neither a fix nor a failure arrived before the
        // screen closed, so the shared LocationManager instance stops calling back into this
        // activity.
        if (locationUtils != null && locationCallback != null) {
            locationUtils.removeCallback(locationCallback);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results with request code 0 that are RESULT_OK and carry data, reading the
        // address picker's extras.
        if (requestCode == 0 && resultCode == RESULT_OK && data!=null){
            String address = data.getStringExtra(ADDRESS);
            String province = data.getStringExtra(PROVINCE);
            String city = data.getStringExtra(CITY);
            String district = data.getStringExtra(DISTRICT);
            // An empty address keeps the current label. areaInfo is replaced only when province,
            // city and district are all present, using the same equal-province rule as match().
            if (!TextUtils.isEmpty(address)){
                addressTv.setText(address);
            }
            if (!TextHelper.isNullOrEmpty(province) && !TextHelper.isNullOrEmpty(city) && !TextHelper.isNullOrEmpty(district)) {
                if(province.equalsIgnoreCase(city)){
                    areaInfo = String.format("%s %s", city, district);
                } else {
                    areaInfo = String.format("%s %s %s", province, city, district);
                }
            }

            // Coordinates are always overwritten, becoming 0 when an extra is missing.
            lat = data.getDoubleExtra("lat", 0.0);
            lng = data.getDoubleExtra("lng", 0.0);
            baiduLat = data.getDoubleExtra("baiduLat", 0);
            baiduLng = data.getDoubleExtra("baiduLng", 0);
        }
    }
}
