/*
 * Lists the four payment channels, each with a numeric id and the short name that toString returns
 * and PayManager sends to the server. fromId maps 1 to 4 back, so fromId(3) gives BAIDU, and any
 * other id gives null.
 */
package com.dratetia.clpay.core;

public enum PayChannel
{
  ALIPAY(1, "alipay"), 
  WECHAT(2, "weixin"), 
  BAIDU(3, "baidu"), 
  FENQILE(4, "fql");

  private int id;
  private String name;

  private PayChannel(int id, String name)
  {
    this.id = id;
    this.name = name; }

  @Override
  public String toString() {
    return String.valueOf(this.name);
  }

  public static PayChannel fromId(int id) {
    PayChannel channelType = null;
    switch (id) {
    case 1:
      channelType = ALIPAY;
      break;
    case 2:
      channelType = WECHAT;
      break;
    case 3:
      channelType = BAIDU;
      break;
    case 4:
      channelType = FENQILE;
    }

    return channelType;
  }
}
