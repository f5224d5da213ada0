/*
 * Answers calls from other modules with the main app's state and screens. City, push token, login
 * data and server environment come from CustomApplication, PrefsProvider, PushUtils and ApiConfig.
 * Navigation goes to the login check, WebActivity or the forum screens. The lifecycle hooks do
 * nothing, and handleScheme declines every URI.
 */
package cn.branonex.drivingtest.api.courier;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import cn.branonex.drivingtest.api.ApiConfig;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.bbs.forum.ForumSendTopicActivity;
import cn.branonex.drivingtest.ui.fragment.home.ForumTopicListFragment;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.PushUtils;

import com.dratetia.support.courier.annotation.CourierExported;
import com.dratetia.support.courier.interfaces.CourierServer;

/**
 * The main app's Courier server ("app", named by AppCourierIndex): answers AppCourierClient calls of the
 * modules (welfare, feedback, car prices) with the app's own state and screens.
 */
@CourierExported("app")
public class AppCourierServer implements CourierServer {

    @Override
    public void onApplication(String module) {
    }

    @Override
    public void onAppStart() {
    }

    @Override
    public void onAppExit() {
    }

    @Override
    public boolean handleScheme(Context context, Uri uri) {
        // Declines every URI; nothing is opened here.
        return false;
    }

    public String getCityCode() {
        CityInfo info = CustomApplication.getInstance().getCityInfo();
        // Prefers the application's city info. It uses the located city code from prefs only when
        // no info object is returned.
        return info != null ? info.getCityCode() : PrefsProvider.getLocationPrefs().getCityCode();
    }

    public String getCity() {
        return CustomApplication.getInstance().getCityName();
    }

    public String getDeviceToken() {
        return PushUtils.getRegistrationId2(CustomApplication.getInstance());
    }

    public String getACToken() {
        return PrefsProvider.getUserInfoPrefs().getAcToken();
    }

    public boolean isPrePublishEvn() {
        // Both environment checks read ApiConfig.sEnvironment at call time, so a switched
        // environment shows at once. In any other environment both return false.
        return ApiConfig.sEnvironment == ApiConfig.SERVER_BEFOREHAND_PUBLISH_ENVIRONMENT;
    }

    public boolean isTestEvn() {
        return ApiConfig.sEnvironment == ApiConfig.SERVER_TEST_ENVIRONMENT;
    }

    public void doLogin(Context context, String phone, boolean gotoRegister) {
        // the app's login screen takes no phone or register flag
        LoginChecker.checkLoginOrRedirect(context);
    }

    public String getLoginUserPhone(Context context) {
        // The context is not used; the phone comes from the stored user info.
        return PrefsProvider.getUserInfoPrefs().getPhone();
    }

    public String getFeedbackPhone() {
        // the contact phone a feedback is sent with: the logged-in user's
        return PrefsProvider.getUserInfoPrefs().getPhone();
    }

    public void setTabBadge(String tabType, int num) {
        // the app's main tabs have no badge to set
    }

    public void openUrl(Context context, String url, String title) {
        // The title is not passed on; WebActivity receives only the URL.
        WebActivity.openUrl(context, url);
    }

    public Fragment getForumFragment() {
        // Returns a new fragment on every call, built with two nulls and 0.
        return ForumTopicListFragment.newInstance(null, null, 0);
    }

    public void sendForumTopic(Context context, String title, String content, int type, int from) {
        // Only opens the new-topic screen; title, content, type and from are not used.
        ForumSendTopicActivity.startForNewTopic(context);
    }
}
