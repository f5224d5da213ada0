/*
 * Events from the channel picker dialog: a channel was chosen, or it closed.
 */
package com.dratetia.clpay.callback;

import com.dratetia.clpay.core.PayChannel;

public abstract interface ChannelSelectListener
{
  public abstract void onChannelPicked(PayChannel channel);

  public abstract void onDismiss();
}
