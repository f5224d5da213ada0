/*
 * No-op PayStarter that the channel payers extend, overriding startPayment.
 */
package com.dratetia.clpay.core;

public class BasePayer
        implements PayStarter
{
  @Override
  public void startPayment(String orderInfo)
  {
  }
}
