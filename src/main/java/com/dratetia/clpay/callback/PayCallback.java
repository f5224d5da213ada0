/*
 * Receives a payment's outcome: cancel, chosen channel, error code with message, or success
 * through onFreeOrder, which is also used for zero-amount orders.
 */
package com.dratetia.clpay.callback;

import com.dratetia.clpay.core.PayChannel;

public abstract interface PayCallback
{
  public abstract void onCancel();

  public abstract void onChannelSelected(PayChannel channel);

  public abstract void onError(int code, String message);

  /**
   * 订单已支付（或无需支付）；默认转给 onComplete
   */
  public default void onFreeOrder()
  {
    onComplete();
  }

  /**
   * 同 onFreeOrder，供只实现 onComplete 的调用方使用
   */
  public default void onComplete()
  {
  }
}
