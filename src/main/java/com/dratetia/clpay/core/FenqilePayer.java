/*
 * Shows the order string in a PayWebViewDialog on the PayState activity, passing its own
 * PayUiHandler and the stored order. An empty string shows nothing.
 */
package com.dratetia.clpay.core;

import android.text.TextUtils;

import com.dratetia.clpay.ui.PayWebViewDialog;

public class FenqilePayer extends BasePayer
{
  private PayUiHandler uiHandler = new PayUiHandler();

  @Override
  public void startPayment(String orderInfo)
  {
    if (!TextUtils.isEmpty(orderInfo))
      new PayWebViewDialog(PayState.activity, orderInfo, this.uiHandler, PayState.getOrder()).show();
  }
}
