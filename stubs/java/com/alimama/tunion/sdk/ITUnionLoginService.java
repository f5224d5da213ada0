package com.alimama.tunion.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Alimama TUnion SDK's Taobao login service (a sign-in service that is not served).
 */
public interface ITUnionLoginService {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean isLogin();

    void showLogin(Activity activity, TUnionLoginCallback callback);

    void logout(Activity activity, TUnionLogoutCallback callback);
}
