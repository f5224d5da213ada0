/*
 * Settings and account screen where each row's click handler opens another screen, shows a share
 * dialog or asks for confirmation. onResume and the login-success broadcast keep the logout row
 * and the car/license label in step with the stored prefs. The notification switch saves its state
 * to the common prefs and refreshes the notification icons. Logout is confirmed through a dialog
 * tagged REQUEST_CODE_LOGOUT. On OK, a server logout is sent, local login data is cleared at once,
 * a logout-success broadcast goes out, and the screen finishes when the tips dialog is dismissed.
 */
package cn.branonex.drivingtest.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import retrofit2.Response;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.SetCarTypeActivity;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.api.DrivingTestApi;
import cn.branonex.drivingtest.api.account.PassportApi;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.share.ShareConfig;
import cn.branonex.drivingtest.share.ShareDialogHelper;
import cn.branonex.drivingtest.share.ShareHelper;
import cn.branonex.drivingtest.ui.alarmclock.ClockMainAct;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.ui.message.CLMessageCenterActivity;
import cn.branonex.drivingtest.ui.question.UploadQuestActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.CarTypeData;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.NotificationIcons;
import cn.branonex.drivingtest.vip.MessageCenter;
import cn.branonex.drivingtest.widget.dialog.LoadingTipsDialog;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;
import com.dratetia.support.cldata.CLData;

public class MineActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ISimpleDialogListener {

    /**
     * Request code for the city list started by onSignupSchoolClick; onActivityResult here only
     * passes results on to the base class.
     */
    static final int REQUEST_CODE_CITY = 99;

    /**
     * Request code of the logout confirmation dialog; onPositiveButtonClicked acts only when the
     * dialog reports this value.
     */
    static final int REQUEST_CODE_LOGOUT = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);

        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.mine);

        carNameView = (TextView) findViewById(R.id.mine_car_name);
        logoutView = findViewById(R.id.mine_logout);
        notificationSwitch = (SwitchCompat) findViewById(R.id.mine_notification_switch);

        // Defaults to true, so the switch starts on for a user who has never changed it.
        boolean showNotification = getCommonPref().getBoolean("show_notification_center", true);
        notificationSwitch.setChecked(showNotification);
        // The listener is attached after setChecked, so restoring the saved state neither writes
        // the pref back nor refreshes the icons.
        notificationSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a login or car type change made on another screen shows up on
        // return.
        refreshLogoutVisibility();

        refreshCarName();
    }

    /**
     * Created lazily on the first recommend click and reused for later clicks.
     */
    ShareDialogHelper sideBarHelper;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The pref is saved before NotificationIcons.refresh runs; this is also reached from
        // onNotificationCenterClick, which toggles the switch.
        getCommonPref().putBoolean("show_notification_center", isChecked);
        NotificationIcons.refresh(this);
    }

    @Override
    protected boolean registerReceiver(IntentFilter intentFilter) {
        // Adds the login-success action to the filter the base class passes in; doReceive then
        // handles that action.
        intentFilter.addAction("receiver_login_success");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        // Only the login-success action is handled; any other action is ignored.
        if("receiver_login_success".equals(intent.getAction())) {
            refreshLogoutVisibility();
        }
    }

    void refreshLogoutVisibility() {
        UserInfo info = getUserPref().getUserInfo();
        // The row shows only when the login flag is set and user info is stored; if either is
        // missing, the row is hidden.
        if(getUserPref().isLogin() && info != null) {
            logoutView.setVisibility(View.VISIBLE);
        } else {
            logoutView.setVisibility(View.GONE);
        }
    }

    void refreshCarName() {
        String carName = getCommonPref().getCarName();
        int key = getCommonPref().getLicenseKey();
        // Any exception from the license name lookup leaves the label as it was, instead of ending
        // the refresh with an error.
        try {
            String licenseName = CarTypeData.licenseNames.get(key);
            // The label joins the two names with a dash; for example, car name A and license name
            // B give "A-B".
            carNameView.setText(carName + "-" + licenseName);
        } catch (Exception e) {
            return;
        }
    }

    TextView carNameView;

    View logoutView;

    SwitchCompat notificationSwitch;

    public void onLogoutClick(View view) {
        SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                .setMessage(R.string.confirm_to_logout)
                .setPositiveButtonText(R.string.ok)
                .setNegativeButtonText(R.string.cancel)
                .setRequestCode(REQUEST_CODE_LOGOUT)
                .show();
    }

    public void onSwitchClick(View view) {
        Analytics.trackEvent(CustomApplication.getInstance(), "572_question_library", "设置切换题库");
        startActivity(new Intent(this, SetCarTypeActivity.class));
    }

    public void onRecommendClick(View view) {
        if(sideBarHelper == null) {
            sideBarHelper = new ShareDialogHelper(this);
        }

        ShareConfig config = ShareHelper.createConfig("侧边栏");

        // Only the side bar share config is passed; every other argument is null.
        sideBarHelper.showShareDialog(null, null, null, null, config, null, null);
    }

    public void onAboutClick(View view) {
        startActivity(new Intent(mContext, AboutActivity.class));
    }

    public void onSignupSchoolClick(View view) {
        startActivityForResult(new Intent(this, CityListActivity.class), REQUEST_CODE_CITY);
    }

    public void onMyMessageClick(View view) {
        // The message center opens only when checkLoginOrRedirect returns true; otherwise this
        // handler does nothing more.
        if(LoginChecker.checkLoginOrRedirect(this)) {
            startActivity(new Intent(this, CLMessageCenterActivity.class));
        }
    }

    public void onVipClick(View view) {
        Intent intent = new Intent(this, WebActivity.class);
        // The token is appended as an ac_token query parameter only when one is stored, so token
        // abc gives ".../insurance_v2/index?ac_token=abc"; without one, the bare URL is opened.
        String url = ApiRequests.JK_BASE_URL + "insurance_v2/index";
        String token = getUserPref().getAcToken();
        if(token != null) {
            url += "?ac_token=" + token;
        }
        intent.putExtra("url", url);
        intent.putExtra("title", getString(R.string.vip_service));
        intent.putExtra("extra_tag", 2);
        intent.putExtra("extra_show_share", false);
        startActivity(intent);
    }

    public void onClockClick(View view) {
        startActivity(new Intent(this, ClockMainAct.class));
        Analytics.trackEvent(CustomApplication.getInstance(), "540_alarm_enter", "我的");
    }

    public void onUploadQuestionClick(View view) {
        startActivity(new Intent(this, UploadQuestActivity.class));
    }

    public void onUserInfoClick(View view) {
        if(LoginChecker.checkLoginOrRedirect(this)) {
            // Opens the person center for the stored user id, only after the login check passes.
            PersonCenterActivity.start(MineActivity.this, getUserPref().getUserId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // One listener serves every SimpleDialogFragment of this activity, so the request code
        // picks out the logout dialog.
        if(requestCode ==  REQUEST_CODE_LOGOUT) {
            // 注销
            getUserPref().getAcToken();
            tipDialog.showLoading("退出登录中...");
            // The server logout is only enqueued, and logout() runs straight after without waiting
            // for either callback, so local state is cleared even while the request is still
            // pending.
            CLData.create(PassportApi.class).logout()
                    .enqueue(new retrofit2.Callback<BaseResponse>() {
                        @Override
                        public void onResponse(retrofit2.Call<BaseResponse> call, Response<BaseResponse> response) {
                            // 无论结果如何，本地都会退出登录
                        }

                        @Override
                        public void onFailure(retrofit2.Call<BaseResponse> call, Throwable t) {
                            // The loading dialog is hidden here only on failure; on success,
                            // logout() has already replaced it with the tips message.
                            if(tipDialog != null) tipDialog.hideLoading();
                        }
                    });
            {
                logout();
            }
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    public void onNotificationCenterClick(View view) {
        // toggle() fires onCheckedChanged, so tapping the row saves the pref and refreshes the
        // icons exactly as tapping the switch does.
        if(notificationSwitch != null)
            notificationSwitch.toggle();
    }

    private void logout() {
        logoutView.setVisibility(View.GONE);
        MessageCenter.getInstance().clear();
        // Login info is cleared before refreshLogoutVisibility runs below, so that call finds no
        // login and keeps the row hidden.
        getUserPref().clearLoginInfo();

        getUserPref().clearCachedData();
        DrivingTestApi.clearCache();

        // The dismiss callback is set before showTips, so closing the tips dialog finishes this
        // screen.
        tipDialog.setDismissCallback(new LoadingTipsDialog.DismissCallback() {
            @Override
            public void handDismiss() {
                MineActivity.this.finish();
            }
        });
        tipDialog.showTips("成功退出登录", true);
        refreshLogoutVisibility();

        Intent broadcastIntent = new Intent("receiver_logout_success");
        // Other screens that listen for receiver_logout_success learn of the logout through
        // localBroadcastManager.
        localBroadcastManager.sendBroadcast(broadcastIntent);
    }

}
