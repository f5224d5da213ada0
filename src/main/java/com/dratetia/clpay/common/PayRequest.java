/*
 * Plain holder for one payment order. It has string fields for the amount, order number, token and
 * device id, plus boolean switches for the payment methods and for finishing, loading and result
 * display. Several setters are aliases that forward to the main setter.
 */
package com.dratetia.clpay.common;

import android.text.TextUtils;

/**
 * PayRequest 支付订单信息：金额、订单流水号、用户凭证、设备号，以及可选的支付方式
 */
public class PayRequest {

    private String amount;
    private String serialNumber;
    private String token;
    private String deviceId;
    /**
     * Every boolean switch defaults to false until set, so a payment method stays off unless
     * enabled.
     */
    private boolean alipayEnabled;
    private boolean wechatEnabled;
    private boolean baiduEnabled;
    private boolean balanceEnabled;
    private boolean autoFinish;
    private boolean showLoading;
    private boolean showResult;

    /**
     * 金额与订单流水号都不为空时订单才有效
     */
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so an order built with only setPrice is
        // invalid until setOrderNumber or setSerialNumber is called.
        return !TextUtils.isEmpty(amount) && !TextUtils.isEmpty(serialNumber);
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * 同 setAmount
     */
    public void setPrice(String price) {
        // Forwards rather than assigning, so a subclass that overrides setAmount also changes this
        // path.
        setAmount(price);
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * 同 setSerialNumber
     */
    public void setOrderNumber(String orderNumber) {
        setSerialNumber(orderNumber);
    }

    /**
     * 请求中的 ac_token
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 同 setToken
     */
    public void setAccessToken(String accessToken) {
        setToken(accessToken);
    }

    /**
     * 同 setToken
     */
    public void setUserId(String userId) {
        // Stores the given value in the same token field, replacing any token set before.
        setToken(userId);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isAlipayEnabled() {
        return alipayEnabled;
    }

    public void setAlipayEnabled(boolean alipayEnabled) {
        this.alipayEnabled = alipayEnabled;
    }

    public boolean isWechatEnabled() {
        return wechatEnabled;
    }

    public void setWechatEnabled(boolean wechatEnabled) {
        this.wechatEnabled = wechatEnabled;
    }

    public boolean isBaiduEnabled() {
        return baiduEnabled;
    }

    public void setBaiduEnabled(boolean baiduEnabled) {
        this.baiduEnabled = baiduEnabled;
    }

    /**
     * This switch and the next three have setters only in this class.
     */
    public void setBalanceEnabled(boolean balanceEnabled) {
        this.balanceEnabled = balanceEnabled;
    }

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setShowResult(boolean showResult) {
        this.showResult = showResult;
    }

    /**
     * 同 setShowResult
     */
    public void setShowResultToast(boolean showResultToast) {
        // Forwards to setShowResult, so the last call of either setter decides the value.
        setShowResult(showResultToast);
    }
}
