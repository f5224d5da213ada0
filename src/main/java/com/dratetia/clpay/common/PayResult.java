/*
 * Parses a server JSON reply to a payment query into its code, message and pay_success flag. All
 * parsing happens in the constructor. Any failure is printed, and fields not yet set stay at null,
 * null and false.
 */
package com.dratetia.clpay.common;

import android.text.TextUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PayResult {
    private String code;
    private String message;
    private boolean paySuccess;

    public PayResult(String content) {
        try {
            // A reply that is not a JSON object fails the cast and lands in the catch, so nothing
            // is set.
            Object object = new JSONTokener(content).nextValue();
            JSONObject resultNew = (JSONObject) object;

            if (resultNew.has("code")) {
                setCode(resultNew.optString("code"));
            }

            if (resultNew.has("message")) {
                setMessage(resultNew.optString("message"));
            }

            // A "data" value that is not an object makes optJSONObject return null and the next
            // line throw. Code and message set above are kept.
            if (resultNew.has("data")) {
                JSONObject dataObject = resultNew.optJSONObject("data");
                if (dataObject.has("pay_success")) {
                    // Only the text "true", which a JSON boolean true also yields through
                    // optString, marks success. Any other value means false.
                    if (TextUtils.equals("true", dataObject.optString("pay_success"))) {
                        setPaySuccess(true);
                    } else {
                        setPaySuccess(false);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCode(String code) {
        this.code = code;
    }

    private void setMessage(String message) {
        this.message = message;
    }

    public void setPaySuccess(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }

}
