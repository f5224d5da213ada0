/*
 * Static holder for the payment in progress, shared by PayManager, the payers, PayUiHandler and
 * the WeChat entry activity. PayManager writes orderInfo when the server returns an app id. It
 * writes callback, order and activity just before a payer starts, and the other classes read them
 * later, after PayManager has cleared its own fields.
 */
package com.dratetia.clpay.core;

import android.app.Activity;

import com.dratetia.clpay.callback.PayCallback;
import com.dratetia.clpay.common.PayRequest;

public class PayState {

  /**
   * 微信支付所用的信息
   */
  protected static String orderInfo = "";

  /**
   * 支付结果回调
   */
  protected static PayCallback callback = null;

  /**
   * 支付所需订单
   */
  protected static PayRequest order = null;

  /**
   * 调用的activity
   */
  protected static Activity activity = null;

  /**
   * 是否正在支付
   */
  protected static boolean busy = false;

  protected static void setOrderInfo(String orderInfo) {
    PayState.orderInfo = orderInfo;
  }

  protected static void setCallback(PayCallback callback) {
    PayState.callback = callback;
  }

  protected static void setOrder(PayRequest order) {
    PayState.order = order;
  }

  protected static void setActivity(Activity activity) {
    PayState.activity = activity;
  }

  protected static String getOrderInfo() {
    return orderInfo;
  }

  protected static PayCallback getCallback() {
    return callback;
  }

  protected static PayRequest getOrder() {
    return order;
  }

  public static void setBusy(boolean busy) {
    PayState.busy = busy;
  }

  public static boolean isBusy() {
    return busy;
  }

  /**
   * Leaves orderInfo and busy as they are, so the stored WeChat app id outlives a reset.
   */
  protected static void reset() {
    setCallback(null);
    setOrder(null);
    setActivity(null);
  }

  protected static Activity getActivity() {
    return activity;
  }
}
