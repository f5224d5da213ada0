package cn.branonex.drivingtest.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.UserInfoPrefs;
import cn.branonex.drivingtest.ui.LoginWithCodeActivity;
import cn.branonex.drivingtest.ui.bbs.UserInfoCompleteActivity;

/**
 * Login checks before a user action: a user without a token is sent to the login screen, a
 * logged-in user whose profile is marked incomplete to the completion screen.
 */
public class LoginChecker {

    public static boolean isLoggedIn() {
        return PrefsProvider.getUserInfoPrefs().hasAccessToken();
    }

    /**
     * True when logged in; otherwise opens the login screen and returns false.
     */
    public static boolean checkLoginOrRedirect(Context context) {
        return checkLogin(context, 0);
    }

    /**
     * As checkLoginOrRedirect; the login type goes to the login screen (1 is login by code).
     */
    public static boolean checkLogin(Context context, int loginType) {
        if (isLoggedIn() && !TextUtils.isEmpty(PrefsProvider.getUserInfoPrefs().getUserId())) {
            return true;
        }
        Intent intent = new Intent(context, LoginWithCodeActivity.class);
        intent.putExtra(LoginWithCodeActivity.LOGIN_TYPE_EXTRA, loginType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    /**
     * True unless the profile is marked incomplete (a missing flag counts as complete); otherwise
     * opens the completion screen.
     */
    public static boolean checkUserInfoComplete(Context context) {
        if (PrefsProvider.getUserInfoPrefs().getBoolean(UserInfoPrefs.PREFS_USERINFO_COMPLETE, true)) {
            return true;
        }
        UserInfoCompleteActivity.open(context);
        return false;
    }
}
