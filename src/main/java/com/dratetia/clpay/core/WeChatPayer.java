/*
 * Launches a WeChat payment through the WeChat Open SDK for the activity held in PayState.
 * startPayment checks its preconditions in order: the activity, the value from
 * PayState.getOrderInfo(), that the app is installed, and the supported API level. It then hands
 * the server's JSON to payWithJson, which builds a PayReq and sends it. Each failure is reported
 * once through statusReporter with a PayError code.
 */
package com.dratetia.clpay.core;

import android.text.TextUtils;

import com.dratetia.clpay.common.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * <p>Description:支付执行人 </p>
 */
public class WeChatPayer extends BasePayer {
    /**
     * Recreated on every startPayment call, and payWithJson relies on startPayment having set it
     * first.
     */
    private IWXAPI wxApi = null;

    private PayUiHandler statusReporter = new PayUiHandler();

    @Override
    public void startPayment(String json) {
        // Without an activity there is no context for the SDK, so the call returns without
        // reporting anything.
        if(PayState.getActivity() == null){
            return;
        }
        if(TextUtils.isEmpty(PayState.getOrderInfo())){
            Logger.error("没有配置微信支付");
            statusReporter.onPayError(PayChannel.WECHAT, PayError.NOWECHATINITCONFIG.getCode(), PayError.NOWECHATINITCONFIG.toString());
            return;
        }
        //1.判断是否安装客户端并注册支付appid
        wxApi = WXAPIFactory.createWXAPI(PayState.getActivity().getApplicationContext(), PayState.getOrderInfo(), true); //创建api对象
        // Registration uses the same PayState.getOrderInfo() value that the API object was created
        // with on the line above.
        wxApi.registerApp(PayState.getOrderInfo()); //向微信注册

        boolean isPaySupported = false;

        if(wxApi.isWXAppInstalled()){
            int supportedVersion = wxApi.getWXAppSupportAPI();
            // Payment needs the installed app's reported API level to be at least this constant. A
            // lower value is reported as WECHATNOPAYSUPPORTED.
            isPaySupported = supportedVersion >= 0x22000001;
            if(isPaySupported){
                payWithJson(json);
            }else{
                Logger.error("此微信版本不支持支付");
                statusReporter.onPayError(PayChannel.WECHAT, PayError.WECHATNOPAYSUPPORTED.getCode(), PayError.WECHATNOPAYSUPPORTED.toString());
            }
        }else{
            Logger.error("");
            statusReporter.onPayError(PayChannel.WECHAT, PayError.NOWECHATINSTALL.getCode(), PayError.NOWECHATINSTALL.toString());
        }
    }

    private void payWithJson(String json) {
        JSONObject resultJson;
        try {
            if(!TextUtils.isEmpty(json)){
                resultJson = new JSONObject(json);
            }else {
                Logger.error("");
                statusReporter.onPayError(PayChannel.WECHAT, PayError.WECHATNETERROR.getCode(), PayError.WECHATNETERROR.toString());
                return;
            }
            // A reply carrying "retcode" is treated as a server-side error: its retmsg is logged
            // and WECHATFAIL is reported. Otherwise the fields are copied into a PayReq.
            if(!resultJson.has("retcode")){
                PayReq req = new PayReq();
                req.appId = resultJson.optString("appid");
                req.partnerId = resultJson.optString("partnerid");
                req.prepayId = resultJson.optString("prepayid");
                req.nonceStr = resultJson.optString("noncestr");
                req.timeStamp = resultJson.optString("timestamp");
                req.packageValue = resultJson.optString("package");
                req.sign = resultJson.optString("sign");
                req.extData = "app data";
                wxApi.sendReq(req);
            }else{
                Logger.error("" + resultJson.optString("retmsg"));
                statusReporter.onPayError(PayChannel.WECHAT, PayError.WECHATFAIL.getCode(), PayError.WECHATFAIL.toString());
            }
        } catch(Exception e) {
            Logger.error("");
            statusReporter.onPayError(PayChannel.WECHAT, PayError.WECHATNETERROR.getCode(), PayError.WECHATNETERROR.toString());
        }
    }

}
