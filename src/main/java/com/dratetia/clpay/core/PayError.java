/*
 * Lists payment failure kinds, each with a code from 2001 to 2013 and a Chinese message. Callers
 * pass getCode() and toString(), which returns the message, to PayCallback.onError; for example,
 * NEEDACTIVITY yields 2012 and its message.
 */
package com.dratetia.clpay.core;

public enum PayError
{
  NOWECHATINITCONFIG(2001, "没有配置微信支付"), NOPRICE(2002, "没有任何订单金额"), NOWECHATINSTALL(2003, "未安装微信"), NETWORKDISCONNECT(2004, "网络连接有无（请求超时/无网络连接/url有误等）"), ALIPAYNETERROR(2005, "支付宝网络连接出错"), ALIPAYFAIL(2006, "支付宝订单支付失败"), WECHATFAIL(2007, "微信订单支付失败"), WECHATNOPAYSUPPORTED(2008, "此微信版本不支持支付"), WECHATNETERROR(2009, "微信网络连接出错"), PAYCHANNEL(2010, "支付渠道有误"), GETPAYDATA(2011, "支付订单获取失败"), NEEDACTIVITY(2012, "传入activity不可为空"), NOPAYPARAMS(2013, "没有支付信息");

  private int code;
  private String message;

  private PayError(int code, String message) { this.code = code;
    this.message = message; }

  public int getCode() {
    return this.code;
  }

  @Override
  public String toString()
  {
    return String.valueOf(this.message);
  }
}
