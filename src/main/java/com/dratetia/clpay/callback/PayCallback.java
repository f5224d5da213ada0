package com.dratetia.clpay.callback;

import com.dratetia.clpay.core.PayChannel;

public abstract interface PayCallback
{
  public abstract void onCancel();

  public abstract void onChannelSelected(PayChannel channel);

  public abstract void onError(int code, String message);

  public abstract void onFreeOrder();
}
