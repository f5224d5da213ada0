/*
 * Phone-number screen that requests an SMS or voice verification code and then uses it. The code
 * either logs in or, when started with the bind-phone extra, binds the number to the current
 * account. Sending a code and logging in use Retrofit calls from CLData.create(PassportApi.class);
 * the registration check, the phone binding and the post-login user-info fetch use Volley requests
 * queued through ApiRequests. One CaptchaDialog carries captcha text, cookie and token into both
 * Retrofit requests, and when the server answers 15001 it loads a captcha whose confirm callback
 * repeats the same request. The resend countdown's start time is kept in user prefs so a recreated
 * screen resumes the remaining wait, and a successful login saves tokens and profile, broadcasts
 * locally and finishes with RESULT_OK.
 */
package cn.branonex.drivingtest.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import cn.branonex.analytics.SessionTracker;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.api.account.PassportApi;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.dratetia.AuthTokenResponse;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.CaptchaResponse;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.dratetia.UserInfoResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.CaptchaDialog;
import cn.branonex.drivingtest.utils.MyCount;
import cn.branonex.drivingtest.utils.StringValidator;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.ScrollingImageView;
import cn.branonex.drivingtest.widget.dialog.VoiceAlertDialog;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.dratetia.support.cldata.CLData;

import java.util.concurrent.TimeUnit;

/**
 * Acts as the click listener for the send, voice and submit views registered in onCreate.
 */
public class LoginWithCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Boolean intent extra; true switches the title, the submit button text and the submit action
     * to the bind-phone flow.
     */
    public static final String BIND_PHONE_EXTRA = "bind_phone";
    /**
     * Int intent extra read into loginType; it defaults to 0, which matches neither analytics type
     * below.
     */
    public static final String LOGIN_TYPE_EXTRA = "login_type";

    /**
     * loginType value that, after a successful code login, logs an analytics event under one event
     * name.
     */
    public static final int TYPE_ALT_LOGIN = 2;

    /**
     * The other loginType value that triggers the post-login analytics event, under a different
     * event name.
     */
    public static final int LOGIN_TYPE_CODE = 1;

    EditText phoneEdit;
    EditText codeEdit;
    TextView sendCodeView;
    TextView voiceCodeView;
    Button submitButton;
    /**
     * Replaced on each new countdown; created in onCreate when an earlier send is still inside the
     * wait, or in startCountDown.
     */
    MyCount countDownTimer;
    /**
     * Created on the first successful voice request and reused for later ones.
     */
    VoiceAlertDialog voiceCodeDialog;

    /**
     * Scrolled while the screen is resumed and stopped in onStop.
     */
    ScrollingImageView cityImage1;
    ScrollingImageView cityImage2;

    /**
     * 绑定手机标识
     */
    boolean isBindPhone;

    /**
     * 是否需要显示订单提示
     */
    boolean needShowOrderDialog;

    /**
     * Tick period in milliseconds for countdowns from startCountDown; one tick per second drives
     * the seconds label.
     */
    private long countDownInterval = 1000;
    /**
     * Resend wait in seconds. It is static, so a server-supplied value replaces the 60 default for
     * every later instance in the process, including the resume check in onCreate.
     */
    private static int captchaInterval = 60;
    /**
     * Holds the captcha text, cookie and token passed to both the SMS-code and login requests;
     * built in onCreate before any click can reach it.
     */
    private CaptchaDialog captchaHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_with_code);
        captchaHelper = new CaptchaDialog(this);
        // 绑定手机
        isBindPhone = getIntent().getBooleanExtra(BIND_PHONE_EXTRA, false);
        // 提示订单
        needShowOrderDialog = getIntent().getBooleanExtra("needshoworderdialog", false);
        // 登录类型
        loginType = getIntent().getIntExtra(LOGIN_TYPE_EXTRA, 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle(isBindPhone ? "验证手机号码" : "登录");
        // Outside bind mode the custom toolbar title view is hidden even though setTitle was
        // called; the null check guards the case where there is no such view.
        if (!isBindPhone && mToolbarTitle != null) {
            mToolbarTitle.setVisibility(View.GONE);
        }

        phoneEdit = (EditText) findViewById(R.id.login_phone);
        codeEdit = (EditText) findViewById(R.id.login_code);
        sendCodeView = (TextView) findViewById(R.id.login_send);
        voiceCodeView = (TextView) findViewById(R.id.login_voice);
        submitButton = (Button) findViewById(R.id.login_submit);

        cityImage1 = (ScrollingImageView) findViewById(R.id.activity_login_city_image1);
        cityImage2 = (ScrollingImageView) findViewById(R.id.activity_login_city_image2);

        sendCodeView.setOnClickListener(this);
        voiceCodeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        submitButton.setText(isBindPhone ? R.string.ok : R.string.login);

        // Restores the resend lockout across recreation. If the stored send time is still within
        // captchaInterval, a countdown starts for just the time left. Example: with a 60 s
        // interval and a send 20 s ago, the timer runs 60000 - 20000 = 40000 ms. A stored 0,
        // written when a countdown finishes, makes the difference far larger than the interval, so
        // no timer starts.
        long lastTime = getUserPref().getLong("tag_getmsg_start_time", 0L);
        long current = System.currentTimeMillis();
        if (current - lastTime < TimeUnit.SECONDS.toMillis(captchaInterval)) {
            countDownTimer = new MyCount(
                    TimeUnit.SECONDS.toMillis(captchaInterval) - (current - lastTime), 1000);
            countDownTimer.setListener(countDownListener);
            countDownTimer.start();
            sendCodeView.setTextColor(getResources().getColor(R.color.font_gray));
            sendCodeView.setEnabled(false);
        }
    }

    /**
     * Only resets the captcha helper; called at the start of every click action.
     */
    private void hideKeyboard() {
        captchaHelper.reset();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_send:
                hideKeyboard();
                sendVerifyCode(false);
                break;
            case R.id.login_voice:
                hideKeyboard();
                sendVerifyCode(true);
                break;
            case R.id.login_submit:
                hideKeyboard();
                if (isBindPhone) {
                    checkPhoneRegistered();
                } else {
                    login();
                }
                break;
        }
    }

    /**
     * Toasts the first check that fails (empty first, then format through StringValidator) and
     * returns false; returns true only when both pass.
     */
    boolean isPhoneValid(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.createCenterToast(this, "请输入手机号码");
        } else if (!StringValidator.isPhoneNumber(phone)) {
            ToastUtils.createCenterToast(this, "手机号码格式不对");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Only rejects an empty code; any format check is left to the server.
     */
    boolean isCodeValid(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.createCenterToast(this, "请输入验证码");
            return false;
        }
        return true;
    }

    /**
     * Requests a code for the entered phone; the last argument is 1 for a voice call and 0 for
     * text. Nothing is sent if the phone fails validation.
     */
    void sendVerifyCode(boolean voice) {
        String phone = phoneEdit.getText().toString();
        if (isPhoneValid(phone)) {
            // Copied into a final local so the anonymous callback and the captcha retry can read
            // it.
            final boolean isVoice = voice;
            CLData.create(PassportApi.class)
                    .getSmsCaptcha(phone, captchaHelper.getCaptchaText(), captchaHelper.getCookie(), captchaHelper.getToken(), voice ? 1 : 0)
                    .enqueue(new Callback<CaptchaResponse>() {

                        @Override
                        public void onResponse(Call<CaptchaResponse> call, Response<CaptchaResponse> response) {
                            // Drops the result once the screen is gone, before any dialog or view
                            // is touched.
                            if (isActivityDead()) return;
                            dismissLoadingDialog();
                            if (response.isSuccessful()) {
                                CaptchaResponse resp = response.body();
                                // Any exception while reading the body, such as a null body or
                                // null data on code 15001, is caught and ignored; the loading
                                // dialog was already dismissed above.
                                try {
                                    if (resp.getCode() == 1) {
                                        captchaHelper.dismissDialog();
                                        if (isVoice) {
                                            ToastUtils.createCustomToast("发送成功,请注意接听来电");
                                            if (voiceCodeDialog == null) {
                                                voiceCodeDialog = new VoiceAlertDialog(LoginWithCodeActivity.this);
                                            }
                                            // Wrapped so that a failure to show the voice dialog
                                            // does not end the handler before the countdown check
                                            // below.
                                            try {
                                                voiceCodeDialog.show();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else {
                                            ToastUtils.createCustomToast("验证码已发送");
                                        }

                                        // Only text codes start the resend countdown; a voice
                                        // request leaves the send view unchanged.
                                        if (!isVoice) {
                                            // A positive server interval overrides the static
                                            // wait, e.g. 90 gives a 90000 ms countdown; zero or
                                            // missing data keeps the previous value.
                                            if (resp.getData() != null && resp.getData().getGet_captcha_interval() > 0) {
                                                captchaInterval = resp.getData().getGet_captcha_interval();
                                            }
                                            startCountDown();
                                        }
                                    } else if (resp.getCode() == 15001) { // 启动验证码验证
                                        captchaHelper.setCaptchaUrl(resp.getData().getCaptcha_url());
                                        captchaHelper.setToken(resp.getData().getApi_ticket());
                                        String msg = resp.getMsg();
                                        if (!TextUtils.isEmpty(msg)) {
                                            ToastUtils.createCenterToast(msg);
                                        }
                                        captchaHelper.setCallback(new CaptchaDialog.Callback() {
                                            @Override
                                            public void onConfirm() {
                                                sendVerifyCode(isVoice);
                                                captchaHelper.dismissDialog();
                                            }
                                        });
                                        captchaHelper.loadCaptcha();
                                    } else {
                                        String msg = resp.getMsg();
                                        if (!TextUtils.isEmpty(msg)) {
                                            showToast(msg);
                                        }
                                    }
                                } catch (Exception ignored) {
                                }

                            } else {
                                // Non-2xx HTTP responses reuse the failure path with a null
                                // throwable, so they show the network error toast.
                                onFailure(call, null);
                            }
                        }

                        @Override
                        public void onFailure(Call<CaptchaResponse> call, Throwable t) {
                            ToastUtils.showNetworkError();
                            dismissLoadingDialog();
                        }
                    });
            // Shown once the request is queued; both callbacks dismiss it, except the response
            // path when the screen is already dead.
            showLoadingDialog();
        }
    }

    /**
     * Records the send time in user prefs first so onCreate can resume the lockout. It then starts
     * a full-length countdown and greys out and disables the send view until onCountFinished
     * re-enables it.
     */
    private void startCountDown() {
        getUserPref().putLong("tag_getmsg_start_time", System.currentTimeMillis());
        countDownTimer = new MyCount(TimeUnit.SECONDS.toMillis(captchaInterval), countDownInterval);
        countDownTimer.setListener(countDownListener);
        countDownTimer.start();
        sendCodeView.setTextColor(getResources().getColor(R.color.font_gray));
        sendCodeView.setEnabled(false);
    }

    private void showToast(String msg) {
        ToastUtils.createCustomToast(msg);
    }

    /**
     * Shared by both places that create a countdown: ticks relabel the send view, and finishing
     * restores it.
     */
    private MyCount.CountListener countDownListener = new MyCount.CountListener() {

        @Override
        public void onCountTicked(long minute, long second) {
            // Shows the total seconds left; minute 1 and second 5 give 1 * 60 + 5 = 65, shown as
            // "65s".
            sendCodeView.setText(String.format("%ss", second + minute * 60));
            // Reveals the voice option once the seconds part is 55 or below, e.g. after five ticks
            // of a 60 s countdown; nothing here hides it again.
            if (second <= 55 && voiceCodeView.getVisibility() == View.INVISIBLE) {
                voiceCodeView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onCountFinished() {
            // Re-enables sending, relabels the view and clears the stored time to 0, so a
            // recreated screen starts without a lockout.
            sendCodeView.setEnabled(true);
            sendCodeView.setText("重新获取");
            sendCodeView.setTextColor(getResources().getColor(R.color.orange));
            getUserPref().putLong("tag_getmsg_start_time", 0L);
        }
    };

    /**
     * 登录标记
     */
    int loginType = 0;

    /**
     * Validates phone and code, then sends them with the stored city code and the captcha helper's
     * values. On code 1 the loading dialog stays up until handleLoginResult finishes fetching the
     * profile.
     */
    void login() {
        String phone = phoneEdit.getText().toString();
        if (!isPhoneValid(phone)) {
            return;
        }

        String code = codeEdit.getText().toString();
        if (!isCodeValid(code)) {
            return;
        }

        showLoadingDialog();
        CLData.create(PassportApi.class)
                .loginWithCaptcha(phone, code, PrefsProvider.getLocationPrefs().getCityCode(), captchaHelper.getCaptchaText(), captchaHelper.getCookie(), captchaHelper.getToken())
                .enqueue(new Callback<AuthTokenResponse>() {
                    @Override
                    public void onResponse(Call<AuthTokenResponse> call, Response<AuthTokenResponse> response) {
                        if (response.isSuccessful()) {
                            AuthTokenResponse resp = response.body();
                            try {
                                if (resp.getCode() == 1) {
                                    captchaHelper.dismissDialog();
                                    // Hands off to the profile fetch; if the response has no data,
                                    // the exception this throws lands in the catch below, which
                                    // dismisses the loading dialog.
                                    handleLoginResult(resp);
                                    PrefsProvider.getCommonPrefs().putLong("csy_to_s", 0L);
                                    // 530统计
                                    if (loginType == TYPE_ALT_LOGIN || loginType == LOGIN_TYPE_CODE) {
                                        // The event label depends on whether the server flags a
                                        // new user; missing data counts as a login.
                                        boolean isReg = resp.getData() != null && resp.getData().isNewUser();
                                        Analytics.trackEvent(CustomApplication.getInstance(),
                                                loginType == TYPE_ALT_LOGIN ? "530_gungun_login" : "520_vip_login",
                                                isReg ? "注册" : "登录");
                                    }
                                } else if (resp.getCode() == 4180) { //账号被封禁
                                    dismissLoadingDialog();
                                    captchaHelper.dismissDialog();
                                    com.dratetia.libraries.clui.dialog.DialogBuilder.with(LoginWithCodeActivity.this).setTitle("提示")
                                            .setMessage("你的账号被系统封禁，如果有疑问可以通过邮箱申诉(support@service.example)")
                                            .setNegativeButton("取消", null)
                                            .setPositiveButton("去申诉", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                                    intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@service.example"});
                                                    intent.putExtra(Intent.EXTRA_SUBJECT, "申诉");
                                                    intent.setType("message/rfc822");
                                                    // Looks for a handler first, so a device with no
                                                    // email app gets a toast instead of an exception
                                                    // from startActivity.
                                                    if (intent.resolveActivity(getPackageManager()) != null) {
                                                        startActivity(intent);
                                                    } else {
                                                        ToastUtils.createCenterToast(LoginWithCodeActivity.this, "没有找到邮件程序");
                                                    }
                                                }
                                            }).create().show();
                                } else if (resp.getCode() == 15001) { // 启动验证码验证
                                    dismissLoadingDialog();
                                    captchaHelper.setCaptchaUrl(resp.getData().getCaptchaUrl());
                                    captchaHelper.setToken(resp.getData().getApiTicket());
                                    String msg = resp.getMsg();
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastUtils.createCenterToast(LoginWithCodeActivity.this, msg);
                                    }
                                    captchaHelper.setCallback(new CaptchaDialog.Callback() {
                                        @Override
                                        public void onConfirm() {
                                            login();
                                            captchaHelper.dismissDialog();
                                        }
                                    });
                                    captchaHelper.loadCaptcha();
                                } else {
                                    captchaHelper.dismissDialog();
                                    dismissLoadingDialog();
                                    ToastUtils.createCustomToast(resp.getMsg());
                                }
                            } catch (Throwable ex) {
                                dismissLoadingDialog();
                            }
                            // Runs for every 2xx response, whatever the code and even after a
                            // caught exception, setting this user-pref flag to false.
                            getUserPref().putBoolean("prefs_client_info_synced", false);
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<AuthTokenResponse> call, Throwable t) {
                        ToastUtils.showNetworkError();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Bind-mode submit. It validates the input, asks the server about the number, and binds only
     * when the answer is 1; code 14 means the number is already registered.
     */
    public void checkPhoneRegistered() {
        final String phone = phoneEdit.getText().toString();
        if (!isPhoneValid(phone)) {
            return;
        }

        final String code = codeEdit.getText().toString();
        if (!isCodeValid(code)) {
            return;
        }

        // Disabled while the check is pending so repeated taps do not queue duplicate checks; both
        // callbacks enable it again.
        submitButton.setEnabled(false);
        ApiRequests.addToRequestQueue(ApiRequests.checkPhoneNum(phone, CachePolicy.NETWORK_ONLY, new ResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                BaseResponse resp = response;
                submitButton.setEnabled(true);
                if (resp.getCode() == 1) {
                    // The loading dialog stays up here; bindPhone's callbacks dismiss it.
                    bindPhone(phone, code);
                } else if (resp.getCode() == 14) {
                    ToastUtils.createCenterToast(LoginWithCodeActivity.this, "该手机号已注册");
                    dismissLoadingDialog();
                } else {
                    ToastUtils.createCenterToast(LoginWithCodeActivity.this, resp.getMsg());
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showNetworkError();
                submitButton.setEnabled(true);
                dismissLoadingDialog();
            }
        }), "check phone " + phone);
        // Shown after queuing; dismissed by the check's callbacks or, on code 1, by bindPhone's.
        showLoadingDialog();
    }

    /**
     * On code 1, writes the new phone into the stored UserInfo and closes the screen without
     * setting a result; any other code only shows the server message.
     */
    private void bindPhone(final String phone, String code) {
        ApiRequests.addToRequestQueue(ApiRequests.bindPhone(phone, code, new ResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                BaseResponse resp = response;
                if (resp.getCode() == 1) {
                    UserInfo user = PrefsProvider.getAccountPrefs().getUserInfo();
                    user.setPhone(phone);
                    PrefsProvider.getAccountPrefs().saveUserInfo(user);
                    finish();
                } else {
                    ToastUtils.createCenterToast(LoginWithCodeActivity.this, resp.getMsg());
                }
                dismissLoadingDialog();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showNetworkError();
                dismissLoadingDialog();
            }
        }), "bind phone " + phone + ", " + code);
    }

    /**
     * Uses the new access token to fetch the user profile with a network-only cache policy. The
     * token is saved only after that fetch returns code 1, so a failed fetch leaves no stored
     * login.
     */
    void handleLoginResult(AuthTokenResponse resp) {
        final AuthTokenResponse.AuthTokenData data = resp.getData();
        ApiRequests.addToRequestQueue(ApiRequests.getUserInfoFromToken(data.getAc_token(),
                CachePolicy.NETWORK_ONLY, new ResponseListener<UserInfoResponse>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.createCenterToast(LoginWithCodeActivity.this,
                                "网络异常，请稍后重试！");
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(UserInfoResponse response) {
                        UserInfoResponse resp2 = response;

                        if (resp2.getCode() == 1) {
                            UserInfo user = resp2.getData();
                            //如果没有手机号，则把输入的手机号替换掉
                            if (user != null && TextUtils.isEmpty(user.getPhone())) {
                                user.setPhone(phoneEdit.getText().toString());
                            }
                            // Saved before the broadcasts below, so prefs already hold the new
                            // login when they are sent.
                            getUserPref().saveToken(data.getAc_token(), data.getRf_token(), data.getExpire());
                            getUserPref().saveUserInfo(user);

                            // Sent first through a fresh LocalBroadcastManager lookup. The
                            // login-success broadcast follows through the inherited manager and
                            // carries the order-dialog flag only when this screen was started with
                            // it.
                            LocalBroadcastManager.getInstance(LoginWithCodeActivity.this).sendBroadcast(new Intent("receiver_finish_activity"));

                            if (!needShowOrderDialog) {
                                localBroadcastManager.sendBroadcast(new Intent("receiver_login_success"));
                            } else {
                                Intent intent = new Intent();
                                intent.setAction("receiver_login_success");
                                intent.putExtra("needshoworderdialog", true);
                                localBroadcastManager.sendBroadcast(intent);
                            }
                            // The session tracker gets the uid only when the profile body was
                            // present.
                            if (user != null) {
                                SessionTracker.setUserId(CustomApplication.getInstance(), user.getUid());
                            }
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.createCenterToast(LoginWithCodeActivity.this,
                                    resp2.getMsg());
                        }
                        dismissLoadingDialog();
                    }
                }
        ), "get token user info");
    }

    /**
     * Opens the service agreement in WebActivity with sharing turned off.
     */
    public void showAgreement(View v) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", "服务协议");
        intent.putExtra("url", "http://www.service.example/url/7xG8eA");
        intent.putExtra("extra_show_share", false);
        startActivity(intent);
    }

    /**
     * Supplies the back arrow drawable for the toolbar's up button.
     */
    @Override
    protected int homeAsUpIndicator() {
        return R.drawable.nav_icon_back_white;
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCaptchaAnimations();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopCaptchaAnimations();
    }

    /**
     * Calls stop before start for each image, so every resume begins from a stopped scroll even
     * when onStop did not run in between.
     */
    private void startCaptchaAnimations() {
        if (cityImage1 != null) {
            cityImage1.stopScrolling();
            cityImage1.startScrolling();
        }
        if (cityImage2 != null) {
            cityImage2.stopScrolling();
            cityImage2.startScrolling();
        }
    }

    /**
     * The null checks match the start path, since findViewById returns null for an id missing from
     * the layout.
     */
    private void stopCaptchaAnimations() {
        if (cityImage1 != null) {
            cityImage1.stopScrolling();
        }
        if (cityImage2 != null) {
            cityImage2.stopScrolling();
        }
    }
}
