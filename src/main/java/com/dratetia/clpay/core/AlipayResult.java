/*
 * Splits a raw payment result string on ';' and keeps the resultStatus and memo values. parse must
 * run before the getters, which otherwise return null.
 */
package com.dratetia.clpay.core;

import android.text.TextUtils;

/**
 * AlipayResult 解析支付宝返回的结果串：resultStatus={9000};result={...};memo={...}
 */
public class AlipayResult
{
  private String rawResult;
  private String status;
  private String memo;

  public AlipayResult(String rawResult)
  {
    this.rawResult = rawResult;
  }

  public void parse()
  {
    if (TextUtils.isEmpty(this.rawResult))
      return;
    for (String part : this.rawResult.split(";")) {
      if (part.startsWith("resultStatus"))
        this.status = valueOf(part, "resultStatus");
      else if (part.startsWith("memo"))
        this.memo = valueOf(part, "memo");
    }
  }

  private String valueOf(String content, String key)
  {
    String prefix = key + "={";
    if (!content.startsWith(prefix) || !content.endsWith("}"))
      return "";
    // Strips the key, '={' and the closing brace, so "resultStatus={9000}" gives 9000; a part
    // without that shape gives an empty string.
    return content.substring(prefix.length(), content.length() - 1);
  }

  public String getStatus()
  {
    return this.status;
  }

  public String getMemo()
  {
    return this.memo;
  }
}
