/*
 * Drives one payment up to its hand-off to a channel payer. pay checks the activity and the order,
 * treats a zero amount as already paid, then either shows a channel picker or goes straight to
 * startPayment. startPayment picks a payer and fetches that channel's order data on a background
 * thread. Back on the main thread, dispatchToPayer copies callback, order and activity into the
 * static PayState before the payer starts. cleanup runs on failures, on dismissal and after
 * hand-off, and clears only this object's fields, so payers and PayUiHandler keep working from
 * PayState.
 */
package com.dratetia.clpay.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dratetia.clpay.R;
import com.dratetia.clpay.callback.ChannelSelectListener;
import com.dratetia.clpay.callback.PayCallback;
import com.dratetia.clpay.common.PayApi;
import com.dratetia.clpay.common.PayRequest;
import com.dratetia.clpay.common.PayResponse;
import com.dratetia.clpay.common.Logger;
import com.dratetia.clpay.ui.PayWaySelectDialog;

public class PayManager
{
  private Activity activity;
  private PayCallback callback;
  private PayWaySelectDialog dialog;
  /**
   * Bound to the main looper; fetch results are posted here, so callbacks and dialogs run on the
   * UI thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  private BasePayer payer;
  private PayRequest order;

  public void clearState()
  {
    // Clears only the shared PayState; this instance's fields are left as they are.
    PayState.reset();
  }

  public void setDebugMode(boolean debuggable)
  {
    if (debuggable)
      Logger.enable();
  }

  public void setBusy(boolean busy)
  {
    PayState.setBusy(busy);
  }

  public void pay(Activity activity, PayRequest order, PayCallback callback)
  {
    pay(activity, null, order, callback);
  }

  public void pay(Activity activity, PayChannel channel, PayRequest order, PayCallback callback)
  {
    if (activity == null)
    {
      if (callback != null) {
        callback.onError(PayError.NEEDACTIVITY.getCode(), PayError.NEEDACTIVITY.toString());
      }
      Logger.error("传入activity不可为空");
      cleanup();
      return;
    }

    if ((order == null) || (!order.isValid()))
    {
      if (callback != null) {
        callback.onError(PayError.NOPRICE.getCode(), PayError.NOPRICE.toString());
      }
      Logger.error("没有任何订单");
      cleanup();
      return;
    }

    // Stored before the amount check because showChannelDialog, startPayment and dispatchToPayer
    // read these fields rather than parameters.
    this.callback = callback;
    this.order = order;
    this.activity = activity;
    try {
      // An amount that reads as 0.0 counts as already paid: onFreeOrder is called and no channel
      // is used. If reading the amount as a double throws, only a log line is written and no
      // callback is made.
      if (Double.valueOf(order.getAmount()).doubleValue() == 0.0D)
      {
        callback.onFreeOrder();
        return;
      }
    } catch (Exception e) {
      Logger.error("订单信息有误");
      return;
    }
    if (channel == null)
    {
      showChannelDialog();
    }
    else if (!isChannelAvailable(channel))
    {
      Toast.makeText(activity.getApplicationContext(), "暂不支持百度钱包支付", 0).show();
      cleanup();
    }
    else
    {
      startPayment(channel);
    }
  }

  private void startPayment(final PayChannel channel)
  {
    if (this.activity == null)
    {
      cleanup();
      return;
    }
    final Context applicationContext = this.activity.getApplicationContext();

    // The null branch below covers any channel value that createPayer's switch does not list.
    this.payer = createPayer(channel);

    if (this.payer == null)
    {
      if (this.callback != null) {
        this.callback.onError(PayError.PAYCHANNEL.getCode(), PayError.PAYCHANNEL.toString());
      }

      Logger.error("支付渠道有误");
      cleanup();
      return;
    }
    new Thread()
    {
      @Override
      public void run() {
        // The blocking request runs on this thread. It sends the order's token, serial number and
        // device id with the channel's short name, for example "weixin" for WECHAT.
        String response = PayApi.fetch(applicationContext, PayApi.getApiUrl(), PayApi.buildPayParams(applicationContext, PayManager.this.order.getToken(), channel.toString(), PayManager.this.order.getSerialNumber(), PayManager.this.order.getDeviceId(), null), true);
        final PayResponse payResponse = new PayResponse(response);
        PayManager.this.handler.post(new Runnable()
        {
          @Override
          public void run() {
            // Code "1" means success. A non-empty app id is kept in PayState, where
            // WechatPayEntryActivity reads it, and the order parameter string goes to the payer.
            if (TextUtils.equals("1", payResponse.getCode()))
            {
              if (!TextUtils.isEmpty(payResponse.getAppId()))
                PayState.setOrderInfo(payResponse.getAppId());
              PayManager.this.dispatchToPayer(payResponse.getOrderParam());
            }
            else {
              if (PayManager.this.callback != null) {
                PayManager.this.callback.onError(PayError.GETPAYDATA.getCode(), PayError.GETPAYDATA.toString());
              }

              if (TextUtils.isEmpty(payResponse.getMessage()))
                Logger.error("支付订单获取失败");
              else {
                Logger.error(payResponse.getMessage());
              }
              PayManager.this.cleanup();
            }
          }
        });
      }
    }
    .start();
  }

  /**
   * PayState is filled before the payer starts because the payers and PayUiHandler read activity,
   * order and callback from there. cleanup then runs on both branches, so once the payer takes
   * over, this object holds no references to the payment.
   */
  private void dispatchToPayer(String orderInfo)
  {
    if (TextUtils.isEmpty(orderInfo))
    {
      if (this.callback != null) {
        this.callback.onError(PayError.NOPAYPARAMS.getCode(), PayError.NOPAYPARAMS.toString());
      }
      Logger.error("没有支付信息");
    } else {
      PayState.setCallback(this.callback);
      PayState.setOrder(this.order);
      PayState.setActivity(this.activity);

      if (this.payer != null) {
        this.payer.startPayment(orderInfo);
      }
    }

    cleanup();
  }

  private void dismissDialog()
  {
    if ((this.dialog != null) && (this.dialog.isShowing()))
      this.dialog.dismiss();
  }

  private void showChannelDialog()
  {
    if (this.activity == null)
    {
      cleanup();
      return;
    }
    // The picker shows the order amount and enables the Alipay, WeChat and Baidu options from the
    // order's flags.
    this.dialog = new PayWaySelectDialog(this.activity, R.style.clpay_fullscreen_dialog);
    this.dialog.setPrice(this.order.getAmount());
    this.dialog.setAlipayAvailable(this.order.isAlipayEnabled());
    this.dialog.setWechatAvailable(this.order.isWechatEnabled());
    this.dialog.setBaiduAvailable(this.order.isBaiduEnabled());
    this.dialog.setListener(new ChannelSelectListener()
    {
      @Override
      public void onChannelPicked(PayChannel channel) {
        // A pick goes through the same availability check as pay; on success, onChannelSelected
        // fires before startPayment.
        if (!PayManager.this.isChannelAvailable(channel))
        {
          Toast.makeText(PayManager.this.activity.getApplicationContext(), "暂不支持百度钱包支付", 0).show();
          PayManager.this.cleanup();
        }
        else
        {
          if (PayManager.this.callback != null) {
            PayManager.this.callback.onChannelSelected(channel);
          }
          PayManager.this.startPayment(channel);
        }
      }

      @Override
      public void onDismiss() {
        if (PayManager.this.callback != null) {
          PayManager.this.callback.onCancel();
        }
        PayManager.this.cleanup();
      }
    });
    this.dialog.show();
  }

  private BasePayer createPayer(PayChannel channel) {
    BasePayer parser = null;
    switch (channel) {
    case ALIPAY:
      parser = new AlipayPayer();
      break;
    case WECHAT:
      parser = new WeChatPayer();
      break;
    case BAIDU:
      parser = new BaiduPayer();
      break;
    case FENQILE:
      parser = new FenqilePayer();
      break;
    }

    return parser;
  }

  /**
   * Dismisses any open picker and drops this object's references. PayState is left untouched, so a
   * payment already handed to a payer keeps its callback, order and activity.
   */
  private void cleanup()
  {
    dismissDialog();
    this.handler.removeCallbacks(null);
    this.activity = null;
    this.order = null;
    this.payer = null;
    this.callback = null;
    this.dialog = null;
  }

  private boolean isChannelAvailable(PayChannel channel)
  {
    // Stays true unless Class.forName throws ClassNotFoundException; the ALIPAY, WECHAT and
    // FENQILE cases break out before any lookup.
    boolean isAvailable = true;
    String className = "";
    switch (channel) {
    case ALIPAY:
    case WECHAT:
    case FENQILE:
      break;
    case BAIDU:
      className = "com.baidu.wallet.api.BaiduWallet";
      // falls through: only the Baidu wallet SDK is looked up on the class path
    default:
      try
      {
        Logger.debug("className = [" + Class.forName(className).getName() + "]");
      } catch (ClassNotFoundException e) {
        isAvailable = false;
      }
      break;
    }

    return isAvailable;
  }
}
