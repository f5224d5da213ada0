/*
 * A WebView that turns on JavaScript and DOM storage and installs one CLWebViewClient and one
 * CLWebChromeClient sharing a single EventListener. It keeps the WebView's first user agent so
 * that resetUA always rebuilds from it. It answers pages by loading a javascript: URL that calls
 * the page's callback with JSON. interceptJsInterface and resetUA act only when called; the
 * constructor calls neither.
 */
package com.dratetia.support.clwebview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dratetia.support.clutils.utils.AndroidUtils;

import java.util.List;

/**
 * 车轮 WebView: a WebView whose pages talk to the app through the JS bridge that CLWebViewClient
 * and CLWebChromeClient handle, and get answers through {@link #callback(CLWebViewCallbackMsg)}.
 */
public class CLWebView extends WebView {

    private final CLWebViewClient webViewClient;
    private final CLWebChromeClient webChromeClient;
    private final String defaultUserAgent;

    public CLWebView(Context context) {
        this(context, null);
    }

    public CLWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Captured before any change, so resetUA always appends to the WebView's own agent and two
        // calls for an app host still leave one suffix.
        defaultUserAgent = settings.getUserAgentString();
        webViewClient = new CLWebViewClient(context);
        webChromeClient = new CLWebChromeClient();
        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
    }

    /**
     * Both clients get the same listener, so setting it again replaces it in both.
     */
    public void setEventListener(EventListener eventListener) {
        webViewClient.setEventListener(eventListener);
        webChromeClient.setEventListener(eventListener);
    }

    /**
     * Removes the JS interfaces that the system adds and that pages must not reach.
     */
    public void interceptJsInterface(WebView view) {
        // Removed names stop being reachable from the next page load on.
        view.removeJavascriptInterface("searchBoxJavaBridge_");
        view.removeJavascriptInterface("accessibility");
        view.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Pages of the app's own hosts get the app's name and version in the user agent; others the
     * WebView's own.
     */
    public void resetUA(Uri uri) {
        // For example, with package com.example and version 1.2, an app host gets the default
        // agent plus " com.example/1.2". An unreadable version leaves " com.example/", and any
        // other host gets the default back.
        String userAgent = defaultUserAgent;
        if (CLWebViewUtils.isDratetiaHost(uri)) {
            userAgent = defaultUserAgent + " " + getContext().getPackageName() + "/"
                    + AndroidUtils.getAppVersionName(getContext());
        }
        getSettings().setUserAgentString(userAgent);
    }

    /**
     * Answers the page: calls the message's JS callback with its JSON, once unless the message
     * may repeat.
     */
    public void callback(CLWebViewCallbackMsg msg) {
        // Nothing is sent without a message or callback id, or for a message already answered that
        // may not repeat; a repeatable message is answered on every call.
        if (msg == null || TextUtils.isEmpty(msg.callbackId) || (msg.isCallback && !msg.canRepeatCallback)) {
            return;
        }
        // Marked before loading, so a second call for the same one-shot message is dropped even if
        // the page has not yet run the first.
        msg.isCallback = true;
        // callbackId goes into the script as a function name and getJson's text as its argument,
        // so together they must form valid JavaScript; id cb1 with JSON {"code":0} runs
        // cb1({"code":0});.
        loadUrl("javascript:" + msg.callbackId + "(" + msg.getJson() + ");");
    }

    /**
     * What the page asks of the app.
     */
    public interface EventListener {

        void init(boolean menuShow, List<String> menuItem, boolean titleBarShow);

        void onProgressChanged(WebView view, int newProgress);

        String shouldOverrideUrlLoading(WebView view, String url, boolean isLoaded);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onShowFileChooser(ValueCallback<Uri> uploadMsg);

        /**
         * The single-Uri form returns nothing, while this array form returns a boolean, as
         * WebChromeClient.onShowFileChooser does.
         */
        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                  WebChromeClient.FileChooserParams fileChooserParams);

        void unhandledAction(Uri uri);

        void openApiGetToken(Uri uri);

        void doShare(CLWebViewCallbackMsg msg, CLWebViewShareData shareData);

        void chooseImage(int type, CLWebViewCallbackMsg msg);

        void getLocation(CLWebViewCallbackMsg msg);

        void hadBoundPhone(CLWebViewCallbackMsg msg);

        void verifyToken(CLWebViewCallbackMsg msg);

        void login(CLWebViewCallbackMsg msg);

        void closeWebView(CLWebViewCallbackMsg msg);

        void pay(String price, String orderNum, String channels, String callbackUrl, CLWebViewCallbackMsg msg);

        void openInnerBrowser(String url, CLWebViewCallbackMsg msg);

        void bindWeixin(CLWebViewCallbackMsg msg);

        void bindPhone(CLWebViewCallbackMsg msg);

        void scanQRCode(CLWebViewCallbackMsg msg);

        void handleTitleBar(boolean show, CLWebViewCallbackMsg msg);

        void pullToRefresh(boolean isRefresh, CLWebViewCallbackMsg msg);

        void uiSetTitle(String title);

        void uiSetTitleBarMenu(String btnTitle, String btnImg, String callbackFun, CLWebViewCallbackMsg msg);

        void onScanCarNo(String needUpload, CLWebViewCallbackMsg msg);
    }
}
