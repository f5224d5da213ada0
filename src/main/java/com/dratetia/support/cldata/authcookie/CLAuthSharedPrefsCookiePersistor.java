/*
 * Stores only the auth cookie's value and expiry, under two keys of a private preference file, and
 * rebuilds a cookie from them on load. save and clear both write with commit(), so the change has
 * reached storage before they return.
 */
package com.dratetia.support.cldata.authcookie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import okhttp3.Cookie;

/**
 * Silences the lint hint toward apply(), since both writers below call the synchronous commit().
 */
@SuppressLint("ApplySharedPref")
public class CLAuthSharedPrefsCookiePersistor {
    private static final String PREF_NAME = "dratetia_auth_cookie_pref";
    private static final String KEY_NAME_DRATETIA_AUTH = "dratetia_auth_value";
    private static final String KEY_NAME_DRATETIA_AUTH_EXPIRED = "dratetia_auth_expired";

    private final SharedPreferences sharedPreferences;

    public CLAuthSharedPrefsCookiePersistor(Context context) {
        this(context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE));
    }

    private CLAuthSharedPrefsCookiePersistor(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public String getAuthCookieVal() {
        return sharedPreferences.getString(KEY_NAME_DRATETIA_AUTH, null);
    }

    Cookie load() {
        String authCookieValue = sharedPreferences.getString(KEY_NAME_DRATETIA_AUTH, null);
        // A missing expiry reads as 0, which lies before the current time, so the jar treats a
        // cookie built without a stored expiry as expired.
        long authExpired = sharedPreferences.getLong(KEY_NAME_DRATETIA_AUTH_EXPIRED, 0);
        if (authCookieValue != null) {
            // Name, domain, path and the secure and httpOnly flags are fixed here and not taken
            // from the received cookie; only value and expiry come from storage.
            return new Cookie.Builder()
                    .name("dratetia_auth")
                    .domain("dratetia.com")
                    .path("/")
                    .secure()
                    .httpOnly()
                    .value(authCookieValue)
                    .expiresAt(authExpired)
                    .build();
        }

        return null;
    }

    void save(Cookie cookie) {
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();

        sharedPreferencesEditor.putString(KEY_NAME_DRATETIA_AUTH, cookie.value());
        sharedPreferencesEditor.putLong(KEY_NAME_DRATETIA_AUTH_EXPIRED, cookie.expiresAt());

        sharedPreferencesEditor.commit();
    }

    void clear() {
        // Clears the whole preference file, so both keys go at once.
        sharedPreferences.edit().clear().commit();
    }
}
