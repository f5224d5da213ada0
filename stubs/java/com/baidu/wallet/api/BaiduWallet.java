package com.baidu.wallet.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.pay.PayCallBack;

/**
 * Stand-in for the Baidu Wallet SDK (a billing service that is not served). It takes no payment:
 * every payment is answered as not made (status 2, cancelled), on the main thread.
 */
public class BaiduWallet {

    /** The wallet's status for a payment that was not made. */
    public static final int STATUS_CANCEL = 2;

    private static final BaiduWallet INSTANCE = new BaiduWallet();

    private BaiduWallet() {
    }

    public static BaiduWallet getInstance() {
        return INSTANCE;
    }

    public void initWallet(Activity activity) {
    }

    public void doPay(Activity activity, String orderInfo, final PayCallBack callBack) {
        if (callBack == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onPayResult(STATUS_CANCEL, "not paid");
            }
        });
    }
}
