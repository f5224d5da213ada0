/*
 * Starts an Alipay payment for the order string and maps the returned status to PayUiHandler
 * events. Nothing happens unless PayState holds an activity. Status 9000 starts the server-side
 * order check; 4000 and 6002 log the memo and report ALIPAYFAIL or ALIPAYNETERROR; 6001 and 6004
 * report cancel; any other status makes no call.
 */
package com.dratetia.clpay.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dratetia.clpay.common.Logger;

public class AlipayPayer extends BasePayer
{
  private PayUiHandler uiHandler = new PayUiHandler();

  @Override
  public void startPayment(final String orderInfo)
  {
    if (PayState.getActivity() != null)
    {
      new Thread(new Runnable() {
            @Override
            public void run() {
              // PayTask.pay blocks until the Alipay flow returns, so it runs on this new thread.
              // The result is posted to the main looper because PayUiHandler shows dialogs.
              final String result = new PayTask(PayState.getActivity()).pay(orderInfo, true);
              new Handler(Looper.getMainLooper()).post(new Runnable()
              {
                @Override
                public void run() {
                  AlipayPayer.this.handleResult(result);
                }
              });
            }
          })
      .start();
    }
  }

  private void handleResult(String payResult)
  {
    AlipayResult alipayResult = new AlipayResult(payResult);
    alipayResult.parse();
    String status = alipayResult.getStatus();

    if (TextUtils.equals(status, "9000")) {
      this.uiHandler.onPayStart(PayChannel.ALIPAY);
    }
    else if (TextUtils.equals(status, "8000")) {
      // status 8000 triggers no callback
    }
    else if (TextUtils.equals(status, "4000")) {
      Logger.error(alipayResult.getMemo());
      this.uiHandler.onPayError(PayChannel.ALIPAY, PayError.ALIPAYFAIL.getCode(), PayError.ALIPAYFAIL.toString());
    }
    else if ((TextUtils.equals(status, "6001")) || (TextUtils.equals(status, "6004")))
    {
      this.uiHandler.onPayCancel(PayChannel.ALIPAY);
    }
    else if (TextUtils.equals(status, "6002")) {
      Logger.error(alipayResult.getMemo());
      this.uiHandler.onPayError(PayChannel.ALIPAY, PayError.ALIPAYNETERROR.getCode(), PayError.ALIPAYNETERROR.toString());
    }
  }
}
