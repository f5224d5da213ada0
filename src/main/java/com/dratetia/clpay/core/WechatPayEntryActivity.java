/*
 * Activity that receives WeChat's payment response, forwards it to PayUiHandler and always
 * finishes. The WeChat API is created with the app id that PayManager stored in PayState, and it
 * handles both the starting intent and any later one.
 */
package com.dratetia.clpay.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dratetia.clpay.common.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatPayEntryActivity extends Activity
  implements IWXAPIEventHandler
{
  private IWXAPI wxApi;
  private PayUiHandler uiHandler = new PayUiHandler();

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    this.wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), PayState.getOrderInfo(), true);
    this.wxApi.handleIntent(getIntent(), this);
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);

    // setIntent keeps getIntent in step with the newest intent before it is handled.
    setIntent(intent);
    this.wxApi.handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq req)
  {
  }

  @Override
  public void onResp(BaseResp resp)
  {
    // Only responses of type 5 are mapped: -2 reports cancel, -1 logs errStr and reports
    // WECHATFAIL, and 0 starts the server check. Other codes and types make no callback.
    if (resp.getType() == 5) {
      switch (resp.errCode) {
      case -2:
        this.uiHandler.onPayCancel(PayChannel.WECHAT);
        break;
      case -1:
        Logger.error(resp.errStr);
        this.uiHandler.onPayError(PayChannel.WECHAT, PayError.WECHATFAIL.getCode(), PayError.WECHATFAIL.toString());
        break;
      case 0:
        this.uiHandler.onPayStart(PayChannel.WECHAT);
      }

    }

    finish();
  }
}
