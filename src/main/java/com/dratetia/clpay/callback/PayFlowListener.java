/*
 * Per-channel result events from payers, which PayUiHandler turns into PayCallback calls.
 */
package com.dratetia.clpay.callback;

import com.dratetia.clpay.core.PayChannel;

public abstract interface PayFlowListener
{
  public abstract void onPayCancel(PayChannel channel);

  public abstract void onPayError(PayChannel channel, int code, String message);

  public abstract void onPayStart(PayChannel channel);
}
