/*
 * Loads a payment web page in a dialog and then asks the server for the order's state to decide
 * the outcome. The query starts when the page navigates to a URL containing
 * "/payment/fql/callback", or when a key press finds no web history to go back to. It runs
 * PayApi.fetch on a worker thread, posts the parsed PayResult to the main thread, maps it to one
 * PayUiHandler call and dismisses the dialog. queryStarted limits this to a single query per
 * dialog, and callbackHandled separates an account or order problem from a plain cancel.
 */
package com.dratetia.clpay.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dratetia.clpay.R;
import com.dratetia.clpay.common.Logger;
import com.dratetia.clpay.common.PayApi;
import com.dratetia.clpay.common.PayRequest;
import com.dratetia.clpay.common.PayResult;
import com.dratetia.clpay.core.PayChannel;
import com.dratetia.clpay.core.PayError;
import com.dratetia.clpay.core.PayUiHandler;

/**
 * PayWebViewDialog 支付Channel为WEB的通用支付界面
 * <p/>
 * 目前使用的：
 * <p/>
 * 分期乐支付WebView
 */
public class PayWebViewDialog extends Dialog implements View.OnClickListener {

    private ProgressBar progressBar;
    private WebView webView;

    private PayUiHandler payUiHandler;

    private PayRequest payRequest;

    private String url;
    /**
     * Set when the callback URL is intercepted. An unpaid result after that is reported as an
     * error instead of a cancel.
     */
    private boolean callbackHandled = false;
    /**
     * Makes checkPayResult a no-op after its first call, so the callback and a key press cannot
     * both trigger a query.
     */
    private boolean queryStarted = false;

    public PayWebViewDialog(Context context, String url, PayUiHandler payUiHandler, PayRequest payRequest) {
        super(context, R.style.clpay_webview_dialog);
        this.url = url;
        this.payUiHandler = payUiHandler;
        this.payRequest = payRequest;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clpay_view_webview);

        progressBar = (ProgressBar) findViewById(R.id.clpay_webview_processbar);
        webView = (WebView) findViewById(R.id.clpay_webview);
        WebSettings settings = webView.getSettings();
        // JavaScript is enabled for the loaded payment page.
        settings.setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new PayWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
    }

    private void checkPayResult() {
        if (queryStarted) {
            return;
        }
        queryStarted = true;
        //查询订单状态
        progressBar.setProgress(50);
        progressBar.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // This network request runs off the main thread. The query uses the token, serial
                // number and device id from the PayRequest passed to the constructor.
                String response = PayApi.fetch(getContext(), PayApi.getApiUrl(), PayApi.buildQueryParams(getContext(), payRequest.getToken(), PayChannel.FENQILE.toString(), payRequest.getSerialNumber(), payRequest.getDeviceId()), true);
                final PayResult result = new PayResult(response);
                // The result is handled on the main looper because the handler callbacks and
                // dismiss touch the UI.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Any code other than "1" is reported as a network error, whatever the
                        // payment state is.
                        if (!TextUtils.equals("1", result.getCode())) {
                            payUiHandler.onPayError(PayChannel.FENQILE, PayError.NETWORKDISCONNECT.getCode(), PayError.NETWORKDISCONNECT.toString());
                        } else if (result.isPaySuccess()) {
                            // A paid order is reported through onPayStart.
                            payUiHandler.onPayStart(PayChannel.FENQILE);
                        } else if (callbackHandled) {//当触发了支付回调，但是状态为未支付，说明账号或者订单异常
                            payUiHandler.onPayError(PayChannel.FENQILE, -1, "分期乐账号或者订单异常，无法支付成功");
                        } else {
                            payUiHandler.onPayCancel(PayChannel.FENQILE);
                        }
                        // The dialog is dismissed after every branch, so each query ends the
                        // dialog.
                        dismiss();
                    }
                });
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with web history goes back a page. Any other key, or back with no history left,
        // starts the result query. Returning true consumes every key, so the dialog never closes
        // itself on back.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {//当回退键存在并且可点击的时候，则让它返回上一步
            webView.goBack();
        } else {//其余按键或已经没有回退时，查询支付结果并关闭
            checkPayResult();
        }
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // The bar is hidden only at exactly 100, and any other value shows it again.
            if (newProgress == 100) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }

            super.onProgressChanged(view, newProgress);
        }
    }

    private class PayWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("url = [" + url + "]");
            boolean result;
            // Only the first callback URL is intercepted. Returning true stops the web view from
            // loading it, and later matches load normally.
            if (url.contains("/payment/fql/callback") && !callbackHandled) {//处理分期乐支付回调URL
                callbackHandled = true;
                result = true;
                checkPayResult();
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }

    }
}
