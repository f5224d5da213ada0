package com.alimama.tunion.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Alimama TUnion SDK (Taobao sign-in, a service that is not served). It loads at
 * once, and its login service is never logged in: a login is refused, a logout succeeds.
 */
public class TUnionSDK {

    public enum PLUGIN_LOAD_STATUS {
        NOT_LOADED,
        COMPLETED
    }

    /** Code of a login that the stand-in refuses. */
    public static final int ERROR_LOGIN_UNAVAILABLE = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PLUGIN_LOAD_STATUS status = PLUGIN_LOAD_STATUS.NOT_LOADED;
    private boolean debugLog;

    private final ITUnionLoginService loginService = new ITUnionLoginService() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        }

        @Override
        public boolean isLogin() {
            return false;
        }

        @Override
        public void showLogin(android.app.Activity activity, final TUnionLoginCallback callback) {
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(ERROR_LOGIN_UNAVAILABLE, "Taobao login is not available");
                    }
                });
            }
        }

        @Override
        public void logout(android.app.Activity activity, final TUnionLogoutCallback callback) {
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
        }
    };

    TUnionSDK() {
    }

    public void asyncInit(Context context, String appKey, String tunionId, final TUnionSDKInitCallback callback) {
        status = PLUGIN_LOAD_STATUS.COMPLETED;
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    public void setEnableDebugLog(boolean enable) {
        debugLog = enable;
    }

    public PLUGIN_LOAD_STATUS getStatus() {
        return status;
    }

    /** The SDK's service of that type (only the login service), or null. */
    public <T> T getService(Class<T> type) {
        if (type == ITUnionLoginService.class) {
            return type.cast(loginService);
        }
        return null;
    }
}
