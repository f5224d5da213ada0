/*
 * Turns channel results into calls on the PayCallback stored in PayState. Cancel and error are
 * forwarded when a callback is set, then PayState is reset. A start shows a progress dialog and,
 * on a background thread, asks the server to confirm the order. On the main thread, code "1"
 * reports onFreeOrder and resets; any other result opens a dialog whose retry button repeats the
 * request and whose cancel button also reports onFreeOrder. Each instance tracks its own progress
 * dialog.
 */
package com.dratetia.clpay.core;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dratetia.clpay.callback.PayFlowListener;
import com.dratetia.clpay.common.LockResult;
import com.dratetia.clpay.common.PayApi;

public class PayUiHandler
        implements PayFlowListener
{
  /**
   * Holds only the dialog from the latest showProgress; hideProgress dismisses that one if it is
   * still showing.
   */
  private ProgressDialog progressDialog;

  @Override
  public void onPayStart(PayChannel channel)
  {
    requestPayment(channel);
  }

  @Override
  public void onPayCancel(PayChannel channel)
  {
    if (PayState.getCallback() != null) {
      PayState.getCallback().onCancel();
    }
    resetState();
  }

  @Override
  public void onPayError(PayChannel channel, int code, String message)
  {
    if (PayState.getCallback() != null) {
      PayState.getCallback().onError(code, message);
    }
    resetState();
  }

  private void resetState()
  {
    // Clears callback, order and activity in PayState. Later events for the same payment then find
    // no callback and no activity and do nothing.
    PayState.reset();
  }

  private void requestPayment(final PayChannel channel) {
    // Does nothing when PayState has no activity, for example after a reset, so no progress dialog
    // or request starts.
    if (PayState.getActivity() != null)
    {
      final Context applicationContext = PayState.getActivity().getApplicationContext();

      showProgress();

      new Thread() {
        @Override
        public void run() {
          // Token, serial number and device id are read from PayState's order on this background
          // thread; channel.toString() supplies the short name, such as "alipay".
          String response = PayApi.fetch(applicationContext, PayApi.getApiUrl(), PayApi.buildLockParams(applicationContext, PayState.getOrder().getToken(), channel.toString(), PayState.getOrder().getSerialNumber(), PayState.getOrder().getDeviceId()), true);

          final LockResult lockResult = new LockResult(response);
          new Handler(Looper.getMainLooper()).post(new Runnable()
          {
            @Override
            public void run() {
              PayUiHandler.this.hideProgress();
              if (TextUtils.equals("1", lockResult.getCode()))
              {
                if (PayState.getCallback() != null) {
                  PayState.getCallback().onFreeOrder();
                }
                PayUiHandler.this.resetState();
              }
              else
              {
                PayUiHandler.this.showRetryDialog(channel);
              }
            }
          });
        }
      }
              .start();
    }
  }

  private void showProgress() {
    if (PayState.getActivity() != null)
      this.progressDialog = ProgressDialog.show(PayState.getActivity(), "", "加载中");
  }

  private void hideProgress()
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
  }

  private void showRetryDialog(final PayChannel channel) {
    if (PayState.getActivity() != null)
      new AlertDialog.Builder(PayState.getActivity()).setTitle("支付成功").setMessage("订单状态未获取成功，请点击重试！").setNegativeButton("取消", new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          if (PayState.getCallback() != null) {
            PayState.getCallback().onFreeOrder();
          }
          PayUiHandler.this.resetState();
        }

      }).setPositiveButton("重试", new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();

          PayUiHandler.this.requestPayment(channel);
        }

      }).setCancelable(false).create().show();
  }
}
