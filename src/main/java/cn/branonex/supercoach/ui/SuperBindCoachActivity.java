/*
 * Binds the logged-in user to the coach whose id arrives in the COACHID extra, after the user
 * types a name of 2 to 8 Chinese characters. A user who is not logged in is sent to code login
 * first, and the screen closes unless that returns RESULT_OK. The bind request and a follow-up
 * fetch of the user's coach run one after the other, with the isBanding flag and the loading
 * dialog spanning both. The follow-up caches the coach's details in user prefs, then opens either
 * the coach detail screen or the scan result screen before closing.
 */
package cn.branonex.supercoach.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.ui.LoginWithCodeActivity;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.supercoach.jsonbean.CoachIndex;
import cn.branonex.supercoach.jsonbean.SuperMyCoachInfo;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

public class SuperBindCoachActivity extends BaseActivity implements View.OnClickListener{

    public static final String COACHID = "coachid";
    private String mCoachId;
    private TextView mSubmitView;
    private EditText mNameEdit;
    /**
     * True while the bind request or its follow-up fetch is in flight, so submitData() ignores
     * taps meanwhile. It is cleared on a failed bind or when the follow-up answers.
     */
    boolean isBanding;
    /**
     * Local broadcast manager obtained from the application context, used to announce a successful
     * bind.
     */
    LocalBroadcastManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_coach);
        ButterKnife.bind(this);
        Toolbar supportActionBar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(supportActionBar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        manager = LocalBroadcastManager.getInstance(CustomApplication.getInstance());
        setTitle("关注教练");
        initView();
    }

    public void initView() {
        mCoachId = getIntent().getStringExtra(COACHID);
        mNameEdit = (EditText) findViewById(R.id.activity_bind_coach_name);
        mSubmitView = (TextView) findViewById(R.id.activity_bind_coach_submit);
        mSubmitView.setOnClickListener(this);

        // Login is launched for a result; onActivityResult() closes this screen unless login
        // succeeds.
        if (!getUserPref().isLogin()){
            startActivityForResult(new Intent(this, LoginWithCodeActivity.class), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result closes the screen, whatever the request code; the only request started
        // here is the login one.
        if (resultCode != RESULT_OK){
            finish();
        }
    }

    @Override
    public void finish() {
        // Hides the soft keyboard through the decor view's window token before closing, so it does
        // not stay open over the previous screen.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager != null){
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_bind_coach_submit:
                submitData();
                break;
            default:
                break;
        }
    }

    private void submitData(){
        if (!isBanding) {
            hideKeyBoard();
            // The name is taken untrimmed.
            String student_name = mNameEdit.getText().toString();
            if (student_name.isEmpty()){
                ToastUtils.createCustomToast(this, "请输入您的姓名");
                return;
            }
            //  检查姓名合法性
            if (student_name.length() < 2 || student_name.length() > 8 || !TextHelper.isValidChineseName(student_name)) {
                ToastUtils.createCustomToast(this, "姓名长度应为2-8个汉字");
                return;
            }
            Analytics.trackEvent(CustomApplication.getInstance(), "666_bind_coach", "绑定确认姓名");

            showLoadingDialog();
            // Set before the request goes out, so a second tap during the round trip is ignored.
            isBanding = true;

            // Sends the user token, the name (read again from the field), the account phone and
            // the coach id.
            ApiRequests.addToRequestQueue(ApiRequests.superBindCoach(PrefsProvider.getUserPrefs().getToken(), mNameEdit.getText().toString(), getUserPref().getUserInfo().getPhone(), mCoachId, new ResponseListener<DataResponse2<CoachIndex>>() {
                @Override
                public void onResponse(DataResponse2<CoachIndex> response) {
                    if (isFinishing()){
                        return;
                    }
                    if (response != null) {
                        if (response.getCode() == 1) {
                            // On success the dialog and isBanding are left as they are, because
                            // refreshUserBindCoach() clears them when its own request answers. The
                            // bind is also marked in prefs, local listeners are told with the
                            // bind-coach action, and the application is asked to refresh its super
                            // coach data.
                            getUserPref().put("is_bind_sc_coach", true);
                            manager.sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_SUPER_BIND_COACH"));
                            refreshUserBindCoach();
                            CustomApplication.getInstance().refreshSuperCoach();
                        } else {
                            dismissLoadingDialog();
                            ToastUtils.createCustomToast(response.getMessage());
                            isBanding = false;
                        }
                    } else {
                        dismissLoadingDialog();
                        ToastUtils.createCustomToast("获取数据失败");
                        isBanding = false;
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (isFinishing()){
                        return;
                    }
                    ToastUtils.showNetworkError();
                    dismissLoadingDialog();
                    isBanding = false;
                }
            }), getReqPrefix() + "superbindcoach");
        }
    }

    /**
     * Fetches the user's coach by account phone and mirrors it into user prefs. Nothing runs when
     * nobody is logged in or the user info is null.
     */
    public void refreshUserBindCoach(){
        if (PrefsProvider.getUserPrefs().isLogin()) {
            UserInfo userInfo = PrefsProvider.getUserPrefs().getUserInfo();
            if (userInfo != null) {
                ApiRequests.addToRequestQueue(ApiRequests.superMyCoach(userInfo.getPhone(), new ResponseListener<DataResponse2<SuperMyCoachInfo>>() {
                    @Override
                    public void onResponse(final DataResponse2<SuperMyCoachInfo> response) {
                        // This callback ends the flow begun by submitData(), so it clears the
                        // loading dialog and the busy flag first.
                        dismissLoadingDialog();
                        isBanding = false;
                        if (response != null && response.getData() != null) {
                            if (response.getCode() == 1) {
                                // The coach token is stored whenever the code is 1, even if no
                                // coach is returned.
                                PrefsProvider.getUserPrefs().put("sc_coach_token", response.getData().token);

                                // A coach with base info counts as bound. Otherwise
                                // is_bind_sc_coach is reset to false and the screen stays open.
                                if (response.getData().coach != null && response.getData().coach.baseinfo != null) {
                                    PrefsProvider.getUserPrefs().put("is_bind_sc_coach", true);

                                    if (response.getData().coach != null) {
                                        if (response.getData().coach.cstinfo != null) {
                                            PrefsProvider.getUserPrefs().put("sc_bind_status", response.getData().coach.cstinfo.cst_status);
                                        }
                                        if (response.getData().coach.baseinfo != null) {
                                            PrefsProvider.getUserPrefs().put("sc_coach_name", response.getData().coach.baseinfo.name);
                                            PrefsProvider.getUserPrefs().put("sc_bind_coachid", response.getData().coach.baseinfo.cid);
                                            PrefsProvider.getUserPrefs().put("sc_bind_coachphone", response.getData().coach.baseinfo.getRealmobile());
                                            PrefsProvider.getUserPrefs().put("sc_bind_coachavatar", response.getData().coach.baseinfo.avatar);
                                            PrefsProvider.getUserPrefs().put("sc_bind_coachschoolname", response.getData().coach.baseinfo.schoolname);
                                        }
                                        // An empty or missing exam is stored as an empty string,
                                        // so an earlier stored value is overwritten.
                                        if (response.getData().coach != null && !TextUtils.isEmpty(response.getData().coach.exam)) {
                                            PrefsProvider.getUserPrefs().put("sc_bind_coachexam", response.getData().coach.exam);
                                        } else {
                                            PrefsProvider.getUserPrefs().put("sc_bind_coachexam", "");
                                        }
                                    } else {
                                        PrefsProvider.getUserPrefs().put("sc_bind_coachexam", "");
                                    }
                                    //  要进入详情页
                                    if (PrefsProvider.getUserPrefs().getInt("sc_bind_status", 0) == 1) {
                                        Intent intent = new Intent(SuperBindCoachActivity.this, SuperMyCoachActivity.class);
                                        startActivity(intent);
                                    } else {    //  只是关注而已
                                        Intent intent = new Intent(mContext, SuperScanResultActivity.class);
                                        intent.putExtra("coachinfo", response.getData().coach.baseinfo);
                                        startActivity(intent);
                                    }
                                    // finish() runs after the next screen is started, so going
                                    // back skips this form.
                                    ToastUtils.createCustomToast(mContext, "关注成功!");
                                    finish();

                                } else {
                                    PrefsProvider.getUserPrefs().put("is_bind_sc_coach", false);
                                }
                            } else {
                                ToastUtils.createCustomToast(response.getMessage());
                            }
                        } else {
                            // A null body or null data shows either a generic failure text or the
                            // server's message.
                            ToastUtils.createCustomToast(response == null ? "获取数据失败" : response.getMessage());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error only ends the busy state; no toast is shown here.
                        isBanding = false;
                        dismissLoadingDialog();
                    }
                }), "superbindcoach");
            }
        }
    }
}
