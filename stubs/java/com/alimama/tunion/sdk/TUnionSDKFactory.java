package com.alimama.tunion.sdk;

/**
 * Stand-in for the Alimama TUnion SDK's factory (a sign-in service that is not served): the one SDK
 * instance.
 */
public class TUnionSDKFactory {

    private static final TUnionSDK SDK = new TUnionSDK();

    public static TUnionSDK getTUnionSDK() {
        return SDK;
    }
}
