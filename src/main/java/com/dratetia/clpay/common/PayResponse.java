/*
 * Parses a JSON reply into a result code, a message, the raw "order_param" string from inside
 * "data", and the "appid" read from that string once it is parsed as JSON in turn. The constructor
 * does all the parsing. Any exception is caught and printed, so fields not reached before a
 * failure, or whose keys are missing, stay null.
 */
package com.dratetia.clpay.common;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * PayResponse 支付网络请求响应解析
 */
public class PayResponse {

    private String code;
    private String message;
    private String orderParam;
    private String appId;

    public PayResponse(String jsonString) {
        try {
            // The first JSON value is cast to an object, so input such as a bare array or number
            // fails here and leaves every field null.
            JSONObject obj = (JSONObject) new JSONTokener(jsonString).nextValue();
            if (obj.has("code")) {
                this.setCode(obj.optString("code"));
            }

            if (obj.has("message")) {
                this.setMessage(obj.optString("message"));
            }

            if (obj.has("data")) {
                JSONObject dataObject = obj.optJSONObject("data");
                if (dataObject.has("order_param")) {
                    String body = dataObject.optString("order_param");
                    this.setOrderParam(body);
                    // order_param holds JSON text rather than a nested object, so it is parsed a
                    // second time to reach appid.
                    JSONObject orderParamObject = new JSONObject(this.getOrderParam());
                    if (orderParamObject.has("appid")) {
                        String appId = orderParamObject.optString("appid");
                        this.setAppId(appId);
                    }
                }
            }

        } catch (Exception e) {
            // Fields already set before the failure keep their values; for example, code and
            // message survive a malformed order_param.
            e.printStackTrace();
        }
    }

    private void setCode(String code) {
        this.code = code;
    }

    private void setMessage(String message) {
        this.message = message;
    }

    private void setOrderParam(String orderParam) {
        this.orderParam = orderParam;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderParam() {
        return orderParam;
    }

    public String getAppId() {
        return appId;
    }
}
