/*
 * Runs a Baidu Wallet payment on the PayState activity, initialising the wallet before each doPay.
 * The SDK result code maps to PayUiHandler events: 0 starts the server check and 2 reports cancel.
 * Any other code is passed on as an error with the SDK's own code and text, not a PayError.
 */
package com.dratetia.clpay.core;

import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.api.BaiduWallet;

public class BaiduPayer extends BasePayer
{
  private PayUiHandler uiHandler = new PayUiHandler();
  private PayCallBack payCallback = new PayCallBack()
  {
    @Override
    public void onPayResult(int statusCode, String s) {
      switch (statusCode) {
      case 0:
        BaiduPayer.this.uiHandler.onPayStart(PayChannel.BAIDU);
        break;
      case 2:
        BaiduPayer.this.uiHandler.onPayCancel(PayChannel.BAIDU);
        break;
      default:
        BaiduPayer.this.uiHandler.onPayError(PayChannel.BAIDU, statusCode, s);
      }
    }

    @Override
    public boolean isHideLoadingDialog()
    {
      return true;
    }
  };

  @Override
  public void startPayment(String orderInfo)
  {
    if (PayState.getActivity() != null)
    {
      BaiduWallet.getInstance().initWallet(PayState.getActivity());
      BaiduWallet.getInstance().doPay(PayState.getActivity(), orderInfo, this.payCallback);
    }
  }
}
