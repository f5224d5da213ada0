package com.baidu.android.pay;

/**
 * Stand-in for the Baidu Wallet SDK's payment callback (the SDK is not served).
 */
public interface PayCallBack {
    void onPayResult(int statusCode, String msg);

    boolean isHideLoadingDialog();
}
