package com.alimama.tunion.sdk;

/**
 * Stand-in for the Alimama TUnion SDK's TUnionLogoutCallback (a sign-in service that is not served).
 */
public interface TUnionLogoutCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
