package com.alimama.tunion.sdk;

/**
 * Stand-in for the Alimama TUnion SDK's TUnionLoginCallback (a sign-in service that is not served).
 */
public interface TUnionLoginCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
