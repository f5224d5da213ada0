package com.alimama.tunion.sdk;

/**
 * Stand-in for the Alimama TUnion SDK's TUnionSDKInitCallback (a sign-in service that is not served).
 */
public interface TUnionSDKInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
