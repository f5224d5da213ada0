/*
 * Routes WebView chrome events to an optional CLWebView.EventListener and runs a prompt-based
 * bridge through which page scripts send commands. Progress changes and file chooser requests go
 * straight to the listener. Geolocation is granted per origin by host matching, and each received
 * title triggers the view's JS interface interception. Bridge prompts carry an action name and a
 * JSON payload; the init and doShare actions are parsed into plain values or a CLWebViewShareData
 * before reaching the listener. The listener is read at each event, so it can be set after the
 * client is attached.
 */
package com.dratetia.support.clwebview;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dratetia.support.clutils.utils.L;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class CLWebChromeClient extends WebChromeClient {

    /**
     * Receiver for forwarded events; it may stay null, and every use checks it first.
     */
    private CLWebView.EventListener eventListener;

    public void setEventListener(CLWebView.EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The listener sees the new progress before the base class handles it.
        if (eventListener != null) {
            eventListener.onProgressChanged(view,newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Permission is granted only when the origin's host matches one of the known domains in
        // CLWebViewUtils. The false last argument asks the WebView not to keep the decision.
        callback.invoke(origin, CLWebViewUtils.isDratetiaHost(origin), false);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (view instanceof CLWebView) {
            CLWebView clWebView = (CLWebView) view;
            // Runs on every title update, including repeated titles for one page, whenever the
            // WebView is a CLWebView.
            clWebView.interceptJsInterface(view);
        }
        super.onReceivedTitle(view, title);
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Bridge messages are header, action, '|', then JSON; for example
        // "__CL__JSBridge__init|{"menuShow":1}" gives action "init" and JSON {"menuShow":1}.
        final String jsHeader = "__CL__JSBridge__";
        if (message.startsWith(jsHeader)) {
            // Cancelling makes the page's prompt() call return null, and the true returned below
            // stops the WebView from showing a dialog. This holds for every message with the
            // header, even one without '|' or with an unknown action.
            result.cancel();
            L.i(message);
            int position = message.indexOf('|');
            if (position != -1) {
                String action = message.substring(jsHeader.length(), position);
                String jsonString = message.substring(position + 1);
                if ("init".equals(action)) {
                    // A JSON error anywhere in this block ends init handling before the listener
                    // is called.
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        if (eventListener != null) {
                            // menuShow is true when the key is absent and false for any value
                            // other than 1, so 0, 2 or a value that optInt maps to 0 all hide the
                            // menu.
                            boolean menuShow = true;
                            if (jsonObject.has("menuShow")) {
                                int tempMenuShow = jsonObject.optInt("menuShow");
                                if (tempMenuShow != 1) {
                                    menuShow = false;
                                }
                            }
                            JSONArray menuList = jsonObject.optJSONArray("menuItem");
                            // optBoolean gives false when titleBarShow is missing.
                            boolean titleBarShow = jsonObject.optBoolean("titleBarShow");
                            ArrayList<String> menuItem = new ArrayList<>();
                            if (menuList != null) {
                                // Items keep the page's order, and a missing menuItem array leaves
                                // an empty list rather than null.
                                for (int i = 0; i < menuList.length(); i++) {
                                    String itemAction = menuList.getString(i);
                                    menuItem.add(itemAction);
                                }
                            }
                            eventListener.init(menuShow, menuItem, titleBarShow);
                        }
                    } catch (Exception e) {
                    }
                } else if ("doShare".equals(action)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        if (eventListener != null) {

                            // optString returns an empty string when callbackId is absent, and the
                            // check below treats that as having no callback.
                            String callbackId = jsonObject.optString("callbackId");

                            CLWebViewShareData shareData = new CLWebViewShareData();
                            shareData.channel = jsonObject.optString("channel");

                            JSONObject clMessage = jsonObject.optJSONObject("clMessage");
                            JSONObject wxTimeline = jsonObject.optJSONObject("wxTimeline");
                            JSONObject wxMessage = jsonObject.optJSONObject("wxMessage");
                            JSONObject qq = jsonObject.optJSONObject("qq");
                            JSONObject sina = jsonObject.optJSONObject("sina");
                            JSONObject sms = jsonObject.optJSONObject("sms");
                            JSONObject defaultMessage = jsonObject.optJSONObject("defaultMessage");

                            // Each destination stays null when the page left out its object.
                            shareData.clMessage = getShareConten(clMessage);
                            shareData.wxTimeline = getShareConten(wxTimeline);
                            shareData.wxMessage = getShareConten(wxMessage);
                            shareData.qq = getShareConten(qq);
                            shareData.sina = getShareConten(sina);
                            shareData.sms = getShareConten(sms);
                            shareData.defaultMessage = getShareConten(defaultMessage);
                            shareData.extra = jsonObject.optJSONObject("extra");

                            // Without a callback id the listener receives null instead of a
                            // CLWebViewCallbackMsg.
                            if (TextUtils.isEmpty(callbackId)) {
                                eventListener.doShare(null, shareData);
                            } else {
                                // build gives the reply a default result of 1.
                                CLWebViewCallbackMsg callbackMsg = CLWebViewCallbackMsg.build(callbackId);
                                eventListener.doShare(callbackMsg, shareData);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
            return true;
        }
        // Prompts without the header get the default WebView handling.
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * Copies the six text fields of one destination object. Missing fields become empty strings
     * through optString, and a null input gives null.
     */
    private CLWebViewShareData.Content getShareConten(JSONObject jsonObject) {
        CLWebViewShareData.Content content = null;
        if (jsonObject != null) {
            content = new CLWebViewShareData.Content();

            content.title = jsonObject.optString("title");
            content.desc = jsonObject.optString("desc");
            content.link = jsonObject.optString("link");
            content.imgUrl = jsonObject.optString("imgUrl");
            content.type = jsonObject.optString("type");
            content.dataUrl = jsonObject.optString("dataUrl");
        }
        return content;
    }

    /**
     * This does not override the public WebChromeClient API; it and the two overloads below pass
     * the single-Uri callback to the listener.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        if (eventListener != null) {
            eventListener.onShowFileChooser(uploadMsg);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning false without a listener tells the WebView the chooser was not handled, so
        // filePathCallback will not be invoked.
        if (eventListener != null) {
            return eventListener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        } else {
            return false;
        }
    }

    /**
     * acceptType is ignored here, and capture is ignored in the overload below.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        openFileChooser(uploadMsg);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg);
    }
}
