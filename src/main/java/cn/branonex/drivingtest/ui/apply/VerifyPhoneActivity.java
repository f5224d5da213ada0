/*
 * Runs a phone verification dialog that asks the server for an SMS or voice code, then sends the
 * typed code either to confirm the phone or to log in. onCreate reads the phone and mode from the
 * intent and requests an SMS code at once. The send and voice links request again, and submit
 * chooses checkPhone or submitCode by isLogin. In login mode both the code request and the login
 * go through PassportApi and may first demand a captcha; captchaHelper shows it and then repeats
 * the same call. After a successful login, loginWithToken fetches the profile with the token, and
 * a countdown keeps the send link disabled after each SMS send.
 */
package cn.branonex.drivingtest.ui.apply;

import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.CaptchaDialog;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.MyCount;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.dialog.VoiceAlertDialog;
import cn.branonex.tracking.SessionTracker;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.dratetia.support.cldata.CLData;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyPhoneActivity extends BaseActivity {

    /**
     * Intent extra keys written by start and read back in onCreate, so both sides must use these
     * same names.
     */
    final static String extraIsLogin = "extra_is_login";
    final static String extraPhone = "extra_phone";

    /**
     * Length in seconds of the SMS resend countdown in login mode. The field is static, so an
     * interval sent by the server stays in effect for later instances in the same process.
     */
    private static int captchaIntervalSeconds = 60;

    /**
     * isLogin true makes the typed code log the user in through PassportApi; false makes it only
     * confirm the phone through checkPhone.
     */
    public static void start(Context context, String phone, boolean isLogin) {
        Intent intent = new Intent(context, VerifyPhoneActivity.class);
        intent.putExtra(extraIsLogin, isLogin);
        intent.putExtra(extraPhone, phone);
        context.startActivity(intent);

    }

    String phone;
    boolean isLogin;

    @Bind(R.id.apply_verify_code)
    EditText codeView;
    @Bind(R.id.apply_verify_desc)
    TextView descView;
    @Bind(R.id.apply_verify_send)
    TextView sendView;
    @Bind(R.id.apply_verify_voice)
    TextView voiceView;
    @Bind(R.id.apply_verify_submit)
    Button submitView;

    /**
     * Each successful SMS send replaces this with a new timer that reports to countListener.
     */
    MyCount countDown;

    /**
     * Tick period in milliseconds, so the send link is relabelled about once a second.
     */
    private long countInterval = 1000L;
    /**
     * Drives the send link while a countdown runs and gives it back when the wait ends.
     */
    MyCount.CountListener countListener = new MyCount.CountListener() {
        @Override
        public void onCountFinished() {
            sendView.setEnabled(true);
            sendView.setText("重新获取");
            // Resets the stored start time to 0 once the wait has ended.
            getUserPref().putLong("tag_getmsg_start_time", 0L);
        }

        @Override
        public void onCountTicked(long min, long sec) {
            // Shows the total seconds left. For example, min 1 and sec 5 show 65s, and min 0 and
            // sec 42 show 42s.
            sendView.setText(String.format("%ss", (min * 60 + sec)));
            // The test reads only the seconds part. With min 0 the voice link appears on the tick
            // where sec reaches 55, and nothing here hides it again.
            if (sec <= 55 && voiceView.getVisibility() == View.INVISIBLE) {
                voiceView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        getWindow().setGravity(Gravity.CENTER);

        // captchaHelper must exist before resetCaptcha and requestCode below, because both read
        // it.
        captchaHelper = new CaptchaDialog(this);
        // Window width is the screen width less 20 dip converted to pixels, which leaves a side
        // margin. The height wraps the content.
        int screenWidth = getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(this, 20.0f);
        getWindow().setLayout(screenWidth, ActionBar.LayoutParams.WRAP_CONTENT);

        // Binding must come before any use of the view fields, such as hiding voiceView a few
        // lines below.
        ButterKnife.bind(this);

        this.isLogin = getIntent().getBooleanExtra(extraIsLogin, false);
        this.phone = getIntent().getStringExtra(extraPhone);
        voiceView.setVisibility(View.INVISIBLE);
        resetCaptcha();
        // An SMS code is requested as soon as the screen opens, without waiting for a tap.
        requestCode(false);

    }

    @OnClick(R.id.apply_verify_close)
    public void onCloseClick() {
        finish();
    }

    @OnClick(R.id.apply_verify_submit)
    public void onSubmitClick() {
        if (!isLogin) {
            checkPhone();
        } else {
            submitCode();
        }
    }

    /**
     * Both links clear the earlier captcha state and request a new code. A click on the voice link
     * asks for a voice code; any other view asks for SMS.
     */
    @OnClick({R.id.apply_verify_send, R.id.apply_verify_voice})
    public void onSendClick(View v) {
        resetCaptcha();
        requestCode(v.getId() == R.id.apply_verify_voice);
    }

    /**
     * Only an empty code is rejected here, with a toast; length and format are left to the server.
     */
    boolean checkCodeInput(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.createCenterToast(this, "请输入验证码");
            return false;
        }
        return true;
    }

    VoiceAlertDialog voiceDialog;

    /**
     * Login mode hands the request to sendVerifyCode; otherwise a Volley request uses the listener
     * built here. The loading dialog is shown after the request is queued and is closed by
     * whichever callback runs.
     */
    void requestCode(final boolean isVoice) {
        final String phone = this.phone;
        ResponseListener<BaseResponse> responseListener = new ResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                handleResponse(response);
            }

            // Result code 1 means the code was sent. A voice request shows the voice dialog; an
            // SMS request starts a fixed 60 second countdown and disables the send link. Any other
            // result shows the server message.
            public void handleResponse(BaseResponse resultModel) {
                dismissLoadingDialog();
                if (resultModel != null && resultModel.getCode() == 1) {
                    descView.setText("验证码已发送至 " + VerifyPhoneActivity.this.phone);

                    if (isVoice) {
                        // The voice dialog is created on first use and reused for later voice
                        // requests.
                        if (voiceDialog == null) {
                            voiceDialog = new VoiceAlertDialog(VerifyPhoneActivity.this);
                        }
                        voiceDialog.show();
                    } else {
                        countDown = new MyCount(
                                TimeUnit.SECONDS.toMillis(60),
                                countInterval
                        );
                        countDown.setListener(countListener);
                        countDown.start();
                        sendView.setEnabled(false);
                    }
                } else {
                    ToastUtils.createCenterToast(CustomApplication.getInstance(), resultModel.getMsg());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showNetworkError();
                dismissLoadingDialog();
            }
        };

        if (isLogin) {
            sendVerifyCode(isVoice, phone);
        } else {
            Request request = ApiRequests.createCode(phone, isVoice, responseListener);
            ApiRequests.addToRequestQueue(request, getReqPrefix() + "get verify code");
        }
        showLoadingDialog();
    }

    private CaptchaDialog captchaHelper = null;

    private void resetCaptcha() {
        captchaHelper.reset();
    }

    /**
     * Sends the captcha answer, cookie and token currently held by captchaHelper, which
     * resetCaptcha resets before each user-started request. The voice flag goes to the API as 1 or
     * 0.
     */
    private void sendVerifyCode(final boolean isVoiceCode, String phoneNum) {
        CLData.create(PassportApi.class).getVerifyCode(
                phoneNum,
                captchaHelper.getCaptchaText(),
                captchaHelper.getCookie(),
                captchaHelper.getToken(),
                isVoiceCode ? 1 : 0
        )
                .enqueue(new Callback<CaptchaResponse>() {
                    @Override
                    public void onResponse(Call<CaptchaResponse> call, Response<CaptchaResponse> response) {
                        // Stops before touching any view or dialog once the activity is gone.
                        if (isActivityDead()) {
                            return;
                        }
                        dismissLoadingDialog();
                        // A reply that is not successful is handled like a network error, through
                        // onFailure with a null throwable.
                        if (!response.isSuccessful()) {
                            onFailure(call, null);
                            return;
                        }

                        CaptchaResponse data = response.body();
                        // Any exception thrown while reading the body, such as from a null body,
                        // ends handling without a message. The loading dialog is already closed at
                        // this point.
                        try {
                            if (data.getCode() == 1) {
                                // Success closes any captcha dialog that is still open.
                                captchaHelper.dismissDialog();
                                if (isVoiceCode) {
                                    ToastUtils.createCustomToast("发送成功,请注意接听来电");
                                    if (voiceDialog == null) {
                                        voiceDialog = new VoiceAlertDialog(VerifyPhoneActivity.this);
                                    }

                                    // If showing the voice dialog fails, the exception is printed
                                    // and otherwise ignored.
                                    try {
                                        voiceDialog.show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ToastUtils.createCustomToast("验证码已发送");
                                }
                                if (!isVoiceCode) {
                                    // A positive interval from the server replaces the static
                                    // value and is kept for later requests; 0 or a missing data
                                    // block keeps the current value. For example, 90 from the
                                    // server gives a 90000 ms countdown.
                                    if (data.getData() != null && data.getData().getGet_captcha_interval() > 0) {
                                        captchaIntervalSeconds = data.getData().getGet_captcha_interval();
                                    }
                                    countDown = new MyCount(
                                            TimeUnit.SECONDS.toMillis(captchaIntervalSeconds),
                                            countInterval
                                    );
                                    countDown.setListener(countListener);
                                    countDown.start();
                                    sendView.setEnabled(false);
                                }
                            } else if (data.getCode() == 15001) {
                                // a captcha has to be solved before the request is sent again
                                captchaHelper.setCaptchaUrl(data.getData().getCaptcha_url());
                                // The captcha URL and API ticket are stored before the captcha
                                // loads, so the repeated request sends them along.
                                captchaHelper.setToken(data.getData().getApi_ticket());
                                String msg = data.getMsg();
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils.createCenterToast(msg);
                                }
                                // On confirm, the same kind of code request (voice or SMS) is sent
                                // again with the captcha answer, and then the dialog closes.
                                captchaHelper.setCallback(new CaptchaDialog.Callback() {
                                    @Override
                                    public void onConfirm() {
                                        requestCode(isVoiceCode);
                                        captchaHelper.dismissDialog();
                                    }
                                });
                                captchaHelper.loadCaptcha();

                            } else {
                                String msg = data.getMsg();
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils.createCenterToast(msg);
                                }
                            }

                        } catch (Exception e) {
                        }

                    }

                    @Override
                    public void onFailure(Call<CaptchaResponse> call, Throwable t) {
                        ToastUtils.showNetworkError();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Logs in with the typed code, sending the current city code and the captcha fields with it.
     * On result code 1 the loading dialog stays open until loginWithToken closes it.
     */
    void submitCode() {
        final String phone = this.phone;
        final String code = codeView.getText().toString();

        if (!checkCodeInput(code)) {
            return;
        }

        showLoadingDialog();
        CLData.create(PassportApi.class)
                .loginWithVerifyCode(
                        phone,
                        code,
                        PrefsProvider.getLocationPrefs().getCityCode(),
                        captchaHelper.getCaptchaText(),
                        captchaHelper.getCookie(),
                        captchaHelper.getToken()
                )
                .enqueue(new Callback<AuthTokenResponse>() {
                    @Override
                    public void onResponse(Call<AuthTokenResponse> call, Response<AuthTokenResponse> response) {
                        // A reply that is not successful goes to onFailure and is treated like a
                        // network error.
                        if (!response.isSuccessful()) {
                            onFailure(call, null);
                            return;
                        }

                        AuthTokenResponse data = response.body();
                        try {
                            // Result code 1 passes the token reply to loginWithToken, which queues
                            // the profile fetch. The stored csy_to_s value is then set to 0.
                            if (data.getCode() == 1) {
                                loginWithToken(data);
                                PrefsProvider.getCommonPrefs().putLong("csy_to_s", 0L);
                            } else if (data.getCode() == 4180) {
                                // the account is banned
                                dismissLoadingDialog();

                                com.dratetia.libraries.clui.dialog.DialogBuilder.create(VerifyPhoneActivity.this).setTitle("提示").setMessage("你的账号被系统封禁，如果有疑问可以通过邮箱申诉(support@help.example)").setNegativeButton("取消", null).setPositiveButton("去申诉", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Builds an email intent with a fixed recipient and
                                        // subject. The message/rfc822 type limits the choice to
                                        // apps that send mail.
                                        Intent data = new Intent(android.content.Intent.ACTION_SEND);
                                        String[] tos = {"support@help.example"};
                                        data.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
                                        data.putExtra(android.content.Intent.EXTRA_SUBJECT, "申诉");
                                        data.setType("message/rfc822");
                                        // resolveActivity returns null when no app can handle the
                                        // intent. startActivity would then throw, so a toast is
                                        // shown instead.
                                        if (data.resolveActivity(getPackageManager()) != null) {
                                            startActivity(data);
                                        } else {
                                            ToastUtils.createCenterToast(VerifyPhoneActivity.this, "没有找到邮件程序");
                                        }
                                    }
                                }).build().show();
                            } else if (data.getCode() == 15001) {
                                // a captcha has to be solved before the request is sent again
                                dismissLoadingDialog();
                                // Follows the same captcha steps as sendVerifyCode, but confirming
                                // repeats submitCode, which reads the code field again.
                                captchaHelper.setCaptchaUrl(data.getData().getCaptchaUrl());
                                captchaHelper.setToken(data.getData().getApiTicket());
                                String msg = data.getMsg();
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils.createCenterToast(VerifyPhoneActivity.this, msg);
                                }
                                captchaHelper.setCallback(new CaptchaDialog.Callback() {
                                    @Override
                                    public void onConfirm() {
                                        submitCode();
                                        captchaHelper.dismissDialog();
                                    }
                                });
                                captchaHelper.loadCaptcha();

                            } else {
                                dismissLoadingDialog();
                                ToastUtils.createCustomToast(data.getMsg());
                            }
                        } catch (Throwable throwable) {
                            // Any exception thrown while reading the body only closes the loading
                            // dialog.
                            dismissLoadingDialog();
                        }
                        // Runs after every successful HTTP reply whatever its result code, marking
                        // client info as not synced. Replies routed to onFailure skip this step.
                        getUserPref().putBoolean("prefs_client_info_synced", false);
                    }

                    @Override
                    public void onFailure(Call<AuthTokenResponse> call, Throwable t) {
                        ToastUtils.showNetworkError();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Confirms the phone outside login mode. Submit is disabled while the request runs and
     * re-enabled by both callbacks, so the same code cannot be sent twice in parallel.
     */
    public void checkPhone() {
        final String phone = this.phone;
        final String code = codeView.getText().toString();

        if (!checkCodeInput(code)) {
            return;
        }

        submitView.setEnabled(false);

        Request request = ApiRequests.checkPhone(phone, code, new ResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                handleResponse(response);
            }

            public void handleResponse(BaseResponse resultModel) {
                submitView.setEnabled(true);
                if (resultModel.getCode() == 1) {
                    // Verified numbers are kept in one string, each added with a leading comma.
                    // Starting empty, p1 gives ,p1 and then p2 gives ,p1,p2. A number verified
                    // twice is appended twice.
                    String phones = getUserPref().getString("prefs_phones_checked", "");
                    phones += "," + phone;

                    getUserPref().putString("prefs_phones_checked", phones);

                    // Other parts of the app learn of the verification through this local
                    // broadcast before the result is set and the screen closes.
                    LocalBroadcastManager.getInstance(CustomApplication.getInstance()).sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_VERIFY_PHONE_SUCCESS"));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.createCenterToast(VerifyPhoneActivity.this, resultModel.getMsg());
                }
                dismissLoadingDialog();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showNetworkError();
                submitView.setEnabled(true);
                dismissLoadingDialog();
            }
        });
        ApiRequests.addToRequestQueue(request, getReqPrefix() + "check phone " + phone);

        showLoadingDialog();
    }

    /**
     * Fetches the user profile with the new access token under the NETWORK_ONLY policy. Only a
     * result code of 1 stores the token and profile.
     */
    void loginWithToken(AuthTokenResponse tokenResponse) {
        final AuthTokenResponse.AuthTokenData tokenData = tokenResponse.getData();

        ResponseListener<UserInfoResponse> responseListener = new ResponseListener<UserInfoResponse>() {
            @Override
            public void onResponse(UserInfoResponse response) {
                handleResponse(response);
            }

            public void handleResponse(UserInfoResponse userInfoResponse) {
                if (userInfoResponse.getCode() == 1) {
                    UserInfo info = userInfoResponse.getData();
                    // An empty or missing phone in the profile is stored as an empty string.
                    if (info != null && TextUtils.isEmpty(info.getPhone())) {
                        info.setPhone("");
                    }

                    // The token and then the profile are saved before either broadcast goes out.
                    getUserPref().saveToken(
                            tokenData.getAc_token(),
                            tokenData.getRf_token(),
                            tokenData.getExpire()
                    );

                    getUserPref().saveUserInfo(info);
                    // Sends receiver_finish_activity through a fresh LocalBroadcastManager, then
                    // receiver_login_success through the field inherited from BaseActivity.
                    LocalBroadcastManager.getInstance(VerifyPhoneActivity.this).sendBroadcast(new Intent("receiver_finish_activity"));
                    VerifyPhoneActivity.this.localBroadcastManager.sendBroadcast(new Intent("receiver_login_success"));

                    if (info != null) {
                        // The tracker is bound to the uid only when a profile came back.
                        SessionTracker.bindUser(CustomApplication.getInstance(), info.getUid());
                    }
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.createCenterToast(VerifyPhoneActivity.this, userInfoResponse.getMsg());
                }

                // Closes the loading dialog that submitCode left open, on success or failure; the
                // error callback below does the same.
                dismissLoadingDialog();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.createCenterToast(VerifyPhoneActivity.this, "网络异常，请稍后重试！");
                dismissLoadingDialog();
            }
        };

        Request request = ApiRequests.getUserInfoFromToken(tokenData.getAc_token(), CachePolicy.NETWORK_ONLY, responseListener);
        ApiRequests.addToRequestQueue(request, getReqPrefix() + "get token user info");
    }
}
