/*
 * Keeps share login tokens in three SharedPreferences files, one each for Weibo, QQ and WeChat,
 * chosen by a numeric share target type. saveToken and prefsName map types the same way: 1 and 32
 * to QQ, 2 to Weibo, and 4, 8 and 16 to WeChat. Every method accepts a null Context and then falls
 * back to the Context held in the ShareEnvironment configuration. hasToken looks only at the
 * tokenJson key, which saveToken writes for every type it handles.
 */
package com.dratetia.clshare.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.dratetia.clshare.core.ShareEnvironment;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * AccessToken manager，includes fetch、store、clean AccessToken
 * <p>
 * with SharedPreference to save AccessToken
 */
public class TokenStore {

    public static final String WEIBO_PREFS_NAME = "clshare_weibo_sdk_android";
    public static final String QQ_PREFS_NAME = "clshare_qq_sdk_android";
    public static final String WECHAT_PREFS_NAME = "clshare_wechat_sdk_android";

    /**
     * Order matters: prefsName falls back to indexing this array by type for types that saveToken
     * does not handle, so 0 is Weibo.
     */
    static final String[] PREFS_NAMES = {
            WEIBO_PREFS_NAME,
            QQ_PREFS_NAME,
            WECHAT_PREFS_NAME
    };

    private static Context resolveContext(Context context) {
        return context == null ? ShareEnvironment.getInstance().getConfig().getContext() : context;
    }

    /**
     * Example: type 16 gives the WeChat file. Type 0 falls to the default branch and reads index
     * 0, the Weibo file.
     */
    private static String prefsName(int type) {
        switch (type) {
            case 1:
            case 32:
                return QQ_PREFS_NAME;
            case 2:
                return WEIBO_PREFS_NAME;
            case 4:
            case 8:
            case 16:
                return WECHAT_PREFS_NAME;
            default:
                return PREFS_NAMES[type];
        }
    }

    /**
     * store token to SharedPreferences by share target type
     *
     * @param context  from Activity / Application (prefer Application)
     * @param type     share target type
     * @param token    Weibo AccessToken
     * @param tokenStr string or json、xml ...
     */
    public static void saveToken(Context context, int type, Oauth2AccessToken token, String tokenStr) {
        // Types outside the handled cases leave editor null, so nothing is written.
        Editor editor = null;
        switch (type) {
            case 1:
            case 32:
                editor = resolveContext(context).getSharedPreferences(QQ_PREFS_NAME,
                        Context.MODE_APPEND).edit();
                editor.putString("tokenJson", tokenStr);
                break;
            // Only the Weibo case reads the token object. The other cases store tokenStr as given
            // and ignore token.
            case 2:
                editor = resolveContext(context).getSharedPreferences(WEIBO_PREFS_NAME,
                        Context.MODE_APPEND).edit();
                // Appending to "" stores the token's toString form under tokenJson so hasToken can
                // detect it. The lines after it need a non-null token.
                editor.putString("tokenJson", token + "");
                editor.putString("uid", token.getUid());
                editor.putString("access_token", token.getToken());
                editor.putString("refresh_token", token.getRefreshToken());
                editor.putLong("expires_in", token.getExpiresTime());
                break;
            case 4:
            case 8:
            case 16:
                editor = resolveContext(context).getSharedPreferences(WECHAT_PREFS_NAME,
                        Context.MODE_APPEND).edit();
                editor.putString("tokenJson", tokenStr);
                break;
        }

        if (editor != null) {
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background.
            editor.apply();
        }
    }

    /**
     * get Weibo AccessToken from SharedPreferences
     */
    public static Oauth2AccessToken loadWeiboToken(Context context) {
        context = resolveContext(context);
        // Missing keys come back as empty strings and an expiry of 0. A Weibo token that was never
        // saved therefore yields an object with empty fields rather than null.
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences sp = context.getSharedPreferences(WEIBO_PREFS_NAME,
                Context.MODE_APPEND);
        token.setUid(sp.getString("uid", ""));
        token.setToken(sp.getString("access_token", ""));
        token.setRefreshToken(sp.getString("refresh_token", ""));
        token.setExpiresTime(sp.getLong("expires_in", 0));
        return token;
    }

    public static void clearAll(Context context) {
        context = resolveContext(context);
        // This clears each of the three files, whatever type wrote to them.
        for (int i = 0; i < PREFS_NAMES.length; ++i) {
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAMES[i],
                    Context.MODE_APPEND);
            Editor editor = sp.edit();
            editor.clear();
            editor.apply();
        }
    }

    public static void clearToken(Context context, int type) {
        // prefsName picks the store the same way saveToken does: 8 and 16 share the WeChat store.
        context = resolveContext(context);
        SharedPreferences sp = context.getSharedPreferences(prefsName(type),
                Context.MODE_APPEND);
        Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * For Weibo this is true whenever saveToken has stored a token, whether or not that token has
     * expired.
     */
    public static boolean hasToken(Context context, int type) {
        context = resolveContext(context);
        SharedPreferences sp = context.getSharedPreferences(prefsName(type),
                Context.MODE_APPEND);
        return !TextUtils.isEmpty(sp.getString("tokenJson", null));
    }

}
