/*
 * Takes the order string fetched by PayManager and begins a channel's payment.
 */
package com.dratetia.clpay.core;

public abstract interface PayStarter
{
  public abstract void startPayment(String orderInfo);
}
