/*
 * Handles login-expiry statuses. For 3 or 6 it clears the API cache, broadcasts the logout action
 * locally, shows an expiry toast, opens the code-login screen and returns false. Any other status
 * returns true and leaves the response to the caller.
 */
package cn.branonex.drivingtest.ui.bbs.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import cn.branonex.drivingtest.api.DrivingTestApi;
import cn.branonex.drivingtest.ui.LoginWithCodeActivity;

public abstract class LoginErrorHelper {

    public static boolean handleLoginError(Context context, int status) {

        boolean flag = false;


        if (status == 3) {

            DrivingTestApi.clearCache();
            // The broadcast is local, so only receivers registered with LocalBroadcastManager in
            // this process get it.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("receiver_logout_success"));
            Toast.makeText(context, "登录信息已经过期，请重新登陆", Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(context, LoginWithCodeActivity.class));

        } else if (status == 6) {
            DrivingTestApi.clearCache();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("receiver_logout_success"));
            Toast.makeText(context, "登录信息已经过期，请重新登录", Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(context, LoginWithCodeActivity.class));
        } else {
            flag = true;
        }

        return flag;
    }
}
