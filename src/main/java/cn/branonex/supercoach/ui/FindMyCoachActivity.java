/*
 * Screen with a form where a user leaves name, phone, address and a message to ask for a driving
 * coach, and sends it to the server. onCreate prefills name and phone for a logged-in user and
 * resolves province, city and district from saved location prefs or a one-shot location fix; match
 * then builds areaInfo and fills the address line. A submit tap validates the form and sends it at
 * once only if the phone is the account's phone or already appears in the checked-phones string;
 * otherwise it opens phone verification. Login and verify broadcasts received later resubmit the
 * values captured at the last tap.
 */
package cn.branonex.supercoach.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.FindAddressActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.apply.VerifyPhoneActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.ToastUtils;

import com.amap.api.location.AMapLocation;
import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

/**
 * 一键咨询教练
 */
public class FindMyCoachActivity extends BaseActivity {
    /**
     * Intent extra keys read in onActivityResult for the picked province, city and district.
     */
    public static final String CITY = "city";
    public static final String PROVINCE = "province";
    public static final String DISTRICT = "district";

    @Bind(R.id.apply_class_form_name)
    EditText nameView;
    @Bind(R.id.apply_class_form_tel)
    EditText telView;
    @Bind(R.id.apply_class_form_address)
    TextView addressView;
    @Bind(R.id.apply_class_form_message)
    EditText messageView;
    @Bind(R.id.scroll_view)
    ScrollView scrollView;
    @Bind(R.id.desc_tv)
    TextView descTv;
    @Bind(R.id.tv_xieyi)
    TextView tvDescTv;

    /**
     * Extra key for the picked address text read in onActivityResult.
     */
    public static final String ADDRESS = "address";
    private LocationManager locationUtils;
    /**
     * city_code through remark hold the form values captured at the last submit tap; doReceive
     * reuses them so a resubmit after login or verification sends those same values.
     */
    private String city_code;
    private String student_name;
    private String student_tel;
    private String address;
    private String province, city, district;
    /**
     * Starts empty, so a submit before any location or address pick sends an empty area string
     * rather than null.
     */
    private String areaInfo = "";
    private String remark;
    private UserInfo mUserInfo;
    /**
     * Set once province and city are known from prefs or a location fix; match does nothing until
     * then.
     */
    private boolean isLocationFinish;
    /**
     * Kept so onDestroy can unregister the callback if no fix arrived before the screen closed.
     */
    private LocationManager.LocationCallback cb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_find_my_coach);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("一键咨询教练");
        // The agreement line opens a web page; fillViews later colours its last six characters.
        tvDescTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.openUrl(FindMyCoachActivity.this, "http://link.example/url/6f8RaP");
            }
        });
        // A logged-out user leaves mUserInfo null, which fillViews and onClick check before
        // reading it.
        mUserInfo = getUserPref().isLogin() ? getUserPref().getUserInfo() : null;
        // When prefs already hold a location, match runs synchronously here and writes addressView
        // before fillViews runs.
        getUserLocation();
        fillViews();
    }

    private void getUserLocation() {
        String province = PrefsProvider.getLocationPrefs().getProvince();
        String city = PrefsProvider.getLocationPrefs().getCity();
        String district = PrefsProvider.getLocationPrefs().getDistrict();
        // Saved prefs are used only when province and city are both non-empty; district is copied
        // without a check.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            this.province = province;
            this.city = city;
            this.district = district;
            isLocationFinish = true;
            match();
        }
        else {
            // Otherwise a fresh fix is requested, with the callback registered before
            // startLocation so a result delivered right after start still reaches it.
            locationUtils = LocationManager.getInstance();
            cb = new LocationManager.LocationCallback() {
                @Override
                public void location(AMapLocation location) {
                    // A null location leaves isLocationFinish false and keeps the callback
                    // registered for a later result.
                    if (location != null) {
                        isLocationFinish = true;
                        FindMyCoachActivity.this.province = location.getProvince();
                        FindMyCoachActivity.this.city = location.getCity();
                        FindMyCoachActivity.this.district = location.getDistrict();
                        match();
                        // Removing itself after the first usable fix makes this a one-shot
                        // listener.
                        locationUtils.removeCallback(this);
                    }
                }

                @Override
                public void fail() {
                    // On failure, areaInfo stays empty and addressView is not set until the user
                    // picks an address.
                    locationUtils.removeCallback(this);
                }
            };
            locationUtils.addCallback(cb);
            locationUtils.startLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // cb is non-null only on the live-location path; removing it here stops a late fix from
        // writing into a destroyed activity's views.
        if (locationUtils != null && cb != null) {
            locationUtils.removeCallback(cb);
        }
        super.onDestroy();
    }

    private void match() {
        if (isLocationFinish) {

            // A province equal to the city, ignoring case, is dropped: province and city "Beijing"
            // with district "Haidian" give "Beijing Haidian", while "Guangdong", "Shenzhen",
            // "Nanshan" give "Guangdong Shenzhen Nanshan".
            if (province.equalsIgnoreCase(city)) {
                areaInfo = String.format("%s %s", city, district);
            }
            else {
                areaInfo = String.format("%s %s %s", province, city, district);
            }
            // The stored POI name wins; the previous-address key is read only when the POI entry
            // is absent (null), not when it is merely empty.
            String nomorl_address = PrefsProvider.getLocationPrefs().getString("location_poi_name", null);
            if (nomorl_address == null) {
                nomorl_address = PrefsProvider.getLocationPrefs().getString("pre_location_address", null);
            }
            // A missing or empty stored name clears the address line to empty text.
            addressView.setText((TextUtils.isEmpty(nomorl_address) ? "" : nomorl_address));
        }
    }

    void fillViews() {
        String source = "点击提交即表示已阅读并同意《服务协议》";

        SpannableString styleSpan = new SpannableString(source);
        // The span colours the final six characters, exactly 《服务协议》, so the offset must track any
        // change to the sentence's ending.
        styleSpan.setSpan(
                new ForegroundColorSpan(mContext.getResources().getColor(R.color.font_blue)),
                "点击提交即表示已阅读并同意《服务协议》".length() - 6, "点击提交即表示已阅读并同意《服务协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDescTv.setText(styleSpan);
        if (mUserInfo != null) {
            nameView.setText(mUserInfo.getName());
            telView.setText(mUserInfo.getPhone());
            // With the field disabled, the phone sent stays the account's number, which onClick
            // treats as already verified.
            telView.setEnabled(false);
            String au = !TextUtils.isEmpty(mUserInfo.getNick()) ? mUserInfo.getNick() : "";
            descTv.setText(TextHelper.joinStrings(new String[]{"Hi,", au, "同学,留下你的信息，专属学车顾问将为你推荐优质教练"}));
        }
    }

    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        // Adds the two actions that doReceive handles to the base class's filter.
        filter.addAction("receiver_login_success");
        filter.addAction("cn.branonex.drivingtest.ACTION_VERIFY_PHONE_SUCCESS");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        super.doReceive(intent);
        if (intent != null) {
            // Uses the phone captured at the last submit tap, so a broadcast arriving before any
            // tap finds it null and submits nothing.
            String submitPhone = student_tel;
            boolean shouldSubmit = false;
            if ("receiver_login_success".equals(intent.getAction())) {
                mUserInfo = getUserPref().getUserInfo();
                String currentPhone = mUserInfo != null ? mUserInfo.getPhone() : null;
                // After login, the form is resubmitted only when its phone equals the new
                // account's phone; logging into a different number leaves it unsent.
                if (!TextUtils.isEmpty(submitPhone) && submitPhone.equals(currentPhone)) {
                    shouldSubmit = true;
                }
            }
            else if ("cn.branonex.drivingtest.ACTION_VERIFY_PHONE_SUCCESS".equals(intent.getAction())) {
                String hasCheckTel = getUserPref().getString("prefs_phones_checked", "");
                if (!TextUtils.isEmpty(hasCheckTel) && !TextUtils.isEmpty(submitPhone)) {
                    // This is a substring test on the stored string, so the form's phone only has
                    // to occur somewhere in it.
                    if (hasCheckTel.contains(submitPhone)) {
                        shouldSubmit = true;
                    }
                }
            }

            if (shouldSubmit) {
                // The other fields come from the last tap, but areaInfo is read now, so a location
                // fix or address pick after the tap changes what is sent.
                submitOrder(city_code, student_name, student_tel, areaInfo, address, remark);
            }
        }
    }

    private void submitOrder(String cityCode, String name, String tel, String areaInfo, String address, String remark) {
        // The loading dialog is dismissed in both the response and error callbacks.
        showLoadingDialog();
        ResponseListener<BaseResponse> listener = new ResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissLoadingDialog();
                if (response != null) {
                    // Code 1 means success: the server message is toasted and the screen closes;
                    // any other code shows the message and keeps the form open. A null response
                    // only closes the dialog.
                    if (response.getCode() == 1) {
                        ToastUtils.createShortToast(FindMyCoachActivity.this, response.getMessage());
                        finish();
                    }
                    else {
                        ToastUtils.createCustomToast(FindMyCoachActivity.this, response.getMessage());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The base listener's error handling runs first, then the dialog closes.
                super.onErrorResponse(error);
                dismissLoadingDialog();
            }
        };

        // The request is queued under a tag made of getReqPrefix plus the method name.
        ApiRequests.addToRequestQueue(ApiRequests.submitEnquiryEnroll(cityCode, name, tel, areaInfo, address, remark, listener), getReqPrefix()
                + "submitEnquiryEnroll");
    }

    /**
     * Each check toasts its own message and returns false on failure; onClick chains them with &&,
     * so only the first failing field is reported.
     */
    boolean checkName(String studnet_name) {
        boolean res = false;
        if (TextUtils.isEmpty(studnet_name)) {
            ToastUtils.createCenterToast(this, "请输入您的姓名");
        }
        else if (!TextHelper.isValidChineseName(studnet_name)) {
            ToastUtils.createCenterToast(this, "请输入您真实的中文姓名");
        }
        else {
            res = true;
        }
        return res;
    }

    boolean checkAddress(String address) {
        boolean res = true;
        if (TextUtils.isEmpty(address)) {
            ToastUtils.createCenterToast(this, "请输入城市及详细地址");
            res = false;
        }

        return res;
    }

    boolean checkPhone(String student_tel) {
        boolean res = false;
        if (TextUtils.isEmpty(student_tel)) {
            ToastUtils.createCenterToast(this, "请输入手机号码");
        }
        else if (student_tel.length() != 11) {
            ToastUtils.createCenterToast(this, "手机号码格式不对");
        }
        else {
            res = true;
        }
        return res;
    }

    void goToVerfiy(String phone, boolean can_change_input_phone) {
        // onClick passes false for the last argument, so the verify screen is opened for the exact
        // number the form will submit.
        VerifyPhoneActivity.start(this, phone, can_change_input_phone);
    }

    @OnClick(R.id.submit)
    public void onClick() {
        // Values are trimmed before validation, so a name of only spaces counts as empty; they are
        // stored even if a check then fails.
        city_code = PrefsProvider.getCityPrefs().getCityCode();
        student_name = nameView.getText().toString().trim();
        student_tel = telView.getText().toString().trim();
        address = addressView.getText().toString().trim();
        remark = messageView.getText().toString().trim();
        if (checkName(student_name) && checkPhone(student_tel) && checkAddress(address)) {

            String currentPhone = null;
            if (null != mUserInfo) {
                currentPhone = mUserInfo.getPhone();
            }
            boolean hasLoggedIn = false;

            // The number counts as verified here only when a user is logged in and the typed phone
            // equals the account phone.
            if (!TextUtils.isEmpty(currentPhone)) {
                if (student_tel.equals(currentPhone)) {
                    hasLoggedIn = true;
                }
            }
            // The submit event is tracked on every validated tap, whichever path follows.
            Analytics.trackEvent(CustomApplication.getInstance(), "664_find_super_coach_submit", "一键咨询教练提交");
            if (hasLoggedIn) {
                submitOrder(city_code, student_name, student_tel, areaInfo, address, remark);
            }
            else {
                String hasCheckTel = getUserPref().getString("prefs_phones_checked", "");
                // A phone verified earlier skips verification, using the same substring test as
                // doReceive.
                if (!TextUtils.isEmpty(hasCheckTel) && hasCheckTel.contains(student_tel)) {
                    submitOrder(city_code, student_name, student_tel, areaInfo, address, remark);
                }
                else {
                    // An unverified phone goes to verification first; the actual submit happens in
                    // doReceive when the verify-success broadcast arrives.
                    goToVerfiy(student_tel, false);
                }
            }
        }
    }

    @OnClick({ R.id.apply_class_form_name_container, R.id.apply_class_form_tel_container, R.id.apply_class_form_address_container, R.id.apply_class_form_address,
            R.id.apply_class_form_message_container })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_class_form_name_container:
                nameView.requestFocus();
                break;
            case R.id.apply_class_form_tel_container:
                telView.requestFocus();
                break;
            case R.id.apply_class_form_address_container:
                // addressView only takes focus here; the picker opens from the address view's own
                // click.
                addressView.requestFocus();
                break;
            case R.id.apply_class_form_address:
                Analytics.trackEvent(CustomApplication.getInstance(), "664_find_super_coach_submit", "点击地址");
                // onActivityResult reads the picked address and area back under request code 0.
                FindAddressActivity.startForResult(FindMyCoachActivity.this);
                break;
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
        // Only request code 0 with RESULT_OK is handled; any other result leaves the form
        // unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null) {
                String address = data.getStringExtra(ADDRESS);
                String province = data.getStringExtra(PROVINCE);
                String city = data.getStringExtra(CITY);
                String district = data.getStringExtra(DISTRICT);
                // An empty address extra keeps the earlier address text.
                if (!TextUtils.isEmpty(address)) {
                    addressView.setText(address);
                }
                // areaInfo is rebuilt only when all three parts are present, using the same
                // same-name rule as match; otherwise the earlier areaInfo stays.
                if (!TextHelper.isNullOrEmpty(province) && !TextHelper.isNullOrEmpty(city) && !TextHelper.isNullOrEmpty(district)) {
                    if (province.equalsIgnoreCase(city)) {
                        areaInfo = String.format("%s %s", city, district);
                    }
                    else {
                        areaInfo = String.format("%s %s %s", province, city, district);
                    }

                }
            }
        }
    }
}
