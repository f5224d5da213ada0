/*
 * Receives error, info and warning messages as plain strings.
 */
package com.dratetia.clpay.callback;

public abstract interface MessageListener
{
  public abstract void onError(String message);

  public abstract void onInfo(String message);

  public abstract void onWarning(String message);
}
