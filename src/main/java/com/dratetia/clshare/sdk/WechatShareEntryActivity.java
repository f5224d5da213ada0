/*
 * Screen that the WeChat SDK opens to deliver a share result. It builds an IWXAPI from the app id
 * in the ShareEnvironment config and hands the incoming Intent to it. onResp then maps the
 * response onto the listener stored in ShareEnvironment and closes the screen. The screen holds no
 * result state of its own, so each result goes to whichever listener the environment holds at that
 * moment.
 */
package com.dratetia.clshare.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dratetia.clshare.core.ShareConfig;
import com.dratetia.clshare.core.ShareEnvironment;
import com.dratetia.clshare.core.ShareListener;
import com.dratetia.clshare.model.ShareErrorCode;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WechatShareEntryActivity 接收微信返回的分享结果，交给当前分享回调；应用的 wxapi.WXEntryActivity 继承它
 */
public class WechatShareEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareConfig config = ShareEnvironment.getInstance().getConfig();
        // A missing config or wechat config leaves appId null instead of failing here.
        String appId = config != null && config.getWechatConfig() != null ? config.getWechatConfig().getAppId() : null;
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), appId, true);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept as the current Intent so getIntent matches what was just handled when the screen is
        // reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        ShareListener listener = ShareEnvironment.getInstance().getListener();
        // Only send-message responses are mapped. Other types, or no listener, skip both the
        // callback and the reset, but the screen still finishes.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX && listener != null) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    listener.onComplete(new Bundle());
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    listener.onCancel();
                    break;
                default:
                    // The message comes from the SDK's errStr; the code is always SHAREFAIL's.
                    listener.onError(ShareErrorCode.SHAREFAIL.getCode(), resp.errStr);
                    break;
            }
            ShareEnvironment.getInstance().reset();
        }
        // Closes in every case, since the screen only relays the result.
        finish();
    }
}
