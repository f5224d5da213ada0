/*
 * Routes the web view's navigation. Custom bridge-scheme URLs are split by host into ui, app, data
 * and device groups and sent to a handler that either acts natively or passes the work to the
 * registered event listener. Mailto, tel and sms links open system apps, and other URLs fall back
 * to normal loading after the listener may rewrite them. The cookie list and the listener are
 * shared state, set through the constructor or the setters. Page start and override push common
 * cookies for the recognised host, page finish re-initialises the page's bridge object, and
 * replies reach the page only through callBack.
 */
package com.dratetia.support.clwebview;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.DateUtils;
import com.dratetia.support.clutils.utils.IOUtils;
import com.dratetia.support.clutils.utils.L;
import com.dratetia.support.clutils.utils.NetworkUtils;

import java.net.HttpCookie;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Much of its behaviour depends on the optional event listener: with none set, most bridge actions
 * that need app-side work do nothing, yet the URL is still consumed by returning true.
 */
class CLWebViewClient extends WebViewClient {

    /**
     * The bridge scheme is compared case-insensitively, while the mail, tel and sms schemes below
     * are compared case-sensitively with equals.
     */
    private static final String SCHEMA_JS_BRIDGE = "dratetiaJSBridge";
    private static final String SCHEMA_MAIL = "mailto";
    private static final String SCHEMA_TEL = "tel";
    private static final String SCHEMA_SMS = "sms";

    private Context mContext;
    /**
     * May be null. handleOpenApiUrl skips its token search when it is, and the cookie helper
     * receives it as given.
     */
    private List<HttpCookie> cookies;
    private CLWebView.EventListener eventListener;
    /**
     * Becomes true after the first finished page and is never reset here. It is passed to the
     * listener's override hook so the listener knows whether any page has finished yet.
     */
    private boolean isLoaded;
    private Vibrator mVibrator;
    /**
     * Looked up lazily on the first shakeItOff action and reused for later ones.
     */
    private SensorManager mSensorManager;

    public CLWebViewClient(Context context) {
        this(context, null);
    }

    public CLWebViewClient(Context context, List<HttpCookie> cookies) {
        this.cookies = cookies;
        this.mContext = context;
        // Fetched eagerly because the vibration and shake actions both use this instance directly.
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void setEventListener(CLWebView.EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // 自定义webview
        L.i("onPageStarted: " + url);
        // The JS interface is intercepted here at page start and again in onPageFinished.
        if (view instanceof CLWebView) {
            ((CLWebView) view).interceptJsInterface(view);
        }

        // Common parameters are written into cookies before the page loads, only for the
        // recognised host.
        if (CLWebViewUtils.isDratetiaHost(url)) {
            CLWebViewUtils.addCommonParamToCookie(view, cookies);
        }

        super.onPageStarted(view, url, favicon);
    }

    /**
     * 需要重写非当前Activity的url应该都会执行到这里
     * @param view WebView对象
     * @param url 下一个页面的url
     * @return 如果加载false,则执行tahs.loadUrl(url);
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null url skips all custom handling and goes straight to the default.
        if (url == null) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        L.i("shouldOverrideUrlLoading:" + url);

        Uri uri = Uri.parse(url);
        // The open-API token check runs before any scheme test, so a matching host and path is
        // consumed whatever its scheme.
        if (handleOpenApiUrl(uri)) {
            return true;
        }

        if (SCHEMA_JS_BRIDGE.equalsIgnoreCase(uri.getScheme())) {
            // A bridge call proceeds if the URL is whitelisted or the current page is on the
            // recognised host. Only when both checks fail does it fall to default handling.
            if (!CLWebViewUtils.isInWhitelist(uri) && !CLWebViewUtils.isDratetiaHost(view.getUrl())) {
                // 不是车55,非白名单内,不处理
                return super.shouldOverrideUrlLoading(view, url);
            }

            String actionClass = uri.getHost();
            String action = uri.getLastPathSegment();
            String fragment = uri.getFragment();

            if ("ui".equals(actionClass)) {
                return handleUiAction(action, view, fragment, uri, url);
            } else if ("app".equals(actionClass)) {
                return handleAppAction(action, view, fragment, uri, url);
            } else if ("data".equals(actionClass)) {
                return handleDataAction(action, view, fragment, uri, url);
            } else if ("device".equals(actionClass)) {
                return handleDeviceAction(action, view, fragment, uri, url);
            } else if (eventListener != null) {
                eventListener.unhandledAction(uri);
            }
        } else if (SCHEMA_MAIL.equals(uri.getScheme())) {
            // The mail link becomes a send intent carrying recipient, body, subject and cc. The
            // rfc822 type limits resolution to apps that declare it.
            MailTo mailTo = MailTo.parse(url);
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
            i.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
            i.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
            i.putExtra(Intent.EXTRA_CC, mailTo.getCc());
            i.setType("message/rfc822");
            // Each system-app branch checks resolveActivity first, so startActivity is called only
            // when a handler exists. Otherwise a short toast is shown.
            if (i.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(i);
            } else {
                Toast.makeText(mContext, "没有找到邮件程序", Toast.LENGTH_SHORT).show();
            }
        } else if (SCHEMA_TEL.equals(uri.getScheme())) {
            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            if (i.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(i);
            } else {
                Toast.makeText(mContext, "没有找到电话程序", Toast.LENGTH_SHORT).show();
            }
        } else if (SCHEMA_SMS.equals(uri.getScheme())) {
            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            if (i.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(i);
            } else {
                Toast.makeText(mContext, "没有找到短信程序", Toast.LENGTH_SHORT).show();
            }
        } else {
            // 使用使用webvbiew加载
            if (eventListener != null) {
                // The listener may rewrite the URL. A null or empty result blocks navigation by
                // returning true.
                url = eventListener.shouldOverrideUrlLoading(view, url, isLoaded);
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
            }


            // The host test uses the URL returned by the listener, while resetUA receives uri,
            // which was parsed before that rewrite.
            if (CLWebViewUtils.isDratetiaHost(url)) {
                if (view instanceof CLWebView) {
                    ((CLWebView) view).resetUA(uri);
                }
                CLWebViewUtils.addCommonParamToCookie(view, cookies);
            }
            // The default is consulted with the possibly rewritten url.
            return super.shouldOverrideUrlLoading(view, url);
        }
        // Reached after mail, tel and sms handling and after unknown-group dispatch, all of which
        // consume the URL.
        return true;
    }

    @Override
    public void onPageFinished(final WebView webView, String url) {
        L.i("onPageFinished");
        isLoaded = true;

        // Flushes cookies before the bridge init script is run.
        CookieSyncManager.getInstance().sync();
        if (null != webView) {
            if (webView instanceof CLWebView) {
                ((CLWebView) webView).interceptJsInterface(webView);
            }
            // Calls the page's bridge init function through a javascript: URL after every finished
            // load, including reloads.
            webView.loadUrl("javascript:window.__CL__JSBridge.init();");
            // removeJavascriptInterface exists from API 11, so older devices skip this step. On
            // newer ones these three names are removed after each page finish.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            }
        }
        if (eventListener != null) {
            eventListener.onPageFinished(webView, url);
        }
    }

    /**
     * Returns true only when the host ends with the checked suffix, the path matches exactly, no
     * non-empty token cookie exists and a listener is set. For example, a cookie
     * dratetia_acToken=abc makes it return false, and loading continues.
     */
    private boolean handleOpenApiUrl(Uri uri) {
        String host = uri.getHost();
        String path = uri.getPath();

        if (host != null && path != null) {
            if (host.endsWith(".branonex.cn") && "/OpenLogin/getToken".equals(path)) {
                String token = null;
                if (cookies != null) {
                    // The first cookie with the token name is used and the search stops.
                    for (HttpCookie cookie : cookies) {
                        String name = cookie.getName();
                        if ("dratetia_acToken".equals(name)) {
                            token = cookie.getValue();
                            break;
                        }
                    }
                }
                if (TextUtils.isEmpty(token) && eventListener != null) {
                    eventListener.openApiGetToken(uri);
                    return true;
                }
            }
        }
        return false;
    }

    //------ device start
    private boolean handleDeviceAction(String action, WebView webView, String fragment, Uri uri, String url) {
        if ("chooseImage".equals(action)) {
            if (eventListener != null) {
                // The fragment reply goes out at once. The later result is tied to the
                // chooseCallbackName message passed to the listener, and no listener call happens
                // if that name is empty.
                callBack(webView, CLWebViewCallbackMsg.build(fragment));
                String chooseCallbackName = uri.getQueryParameter("chooseCallbackName");
                String typeName = uri.getQueryParameter("type");
                // type stays 0 when the parameter is missing or not an integer, because
                // Integer.valueOf then throws NumberFormatException, which is caught and ignored.
                int type = 0;
                try {
                    type = Integer.valueOf(typeName);
                } catch (Throwable e) {
                }
                if (!TextUtils.isEmpty(chooseCallbackName)) {
                    eventListener.chooseImage(type, CLWebViewCallbackMsg.build(chooseCallbackName));
                }
            }
        } else if ("getLocation".equals(action)) {
            if (eventListener != null) {
                callBack(webView, CLWebViewCallbackMsg.build(fragment));
                String callBackName = uri.getQueryParameter("locationCallBackName");
                if (!TextUtils.isEmpty(callBackName)) {
                    eventListener.getLocation(CLWebViewCallbackMsg.build(callBackName));
                }
            }
        }else {
            // Unknown device actions fall to default handling instead of being consumed.
            return super.shouldOverrideUrlLoading(webView, url);
        }
        return true;
    }
    //------ device end

    //------ data start

    /**
     * data事件
     */
    private boolean handleDataAction(String action, WebView webView, String fragment, Uri uri, String url) {
        if ("hadBoundPhone".equals(action)) {
            if (eventListener != null) {
                // No immediate acknowledgement is sent here. The fragment message itself is handed
                // to the listener to answer.
                CLWebViewCallbackMsg message = CLWebViewCallbackMsg.build(fragment);
                eventListener.hadBoundPhone(message);
            }
        } else if ("verifyToken".equals(action)) {
            if (eventListener != null) {
                callBack(webView, CLWebViewCallbackMsg.build(fragment));
                // The immediate reply is sent first. The token result is tied to a separate named
                // message, and the listener is not called if that name is empty.
                String verifyCallbackName = uri.getQueryParameter("verifyCallbackName");
                if (!TextUtils.isEmpty(verifyCallbackName)) {
                    eventListener.verifyToken(CLWebViewCallbackMsg.build(verifyCallbackName));
                }
            }
        } else {
            return super.shouldOverrideUrlLoading(webView, url);
        }
        return true;
    }
    //------ data end

    //------ app start

    /**
     * app事件
     */
    private boolean handleAppAction(String action, WebView webView, String fragment, Uri uri, String url) {
        // Branches that reply directly build this message from the fragment. Those that defer
        // build separate named messages instead.
        CLWebViewCallbackMsg message;
        if ("login".equals(action)) {
            if (eventListener != null) {
                callBack(webView, CLWebViewCallbackMsg.build(fragment));
                String loginCallBackName = uri.getQueryParameter("loginCallBackName");
                if (!TextUtils.isEmpty(loginCallBackName)) {
                    eventListener.login(CLWebViewCallbackMsg.build(loginCallBackName));
                }
            }
        } else if ("isAppInstalled".equals(action)) {
            String name = uri.getQueryParameter("name");
            String os = uri.getQueryParameter("os");
            boolean isInstalled = false;
            // Only os=android is answered, and any other os value gets no reply at all. code is 1
            // when the package is found and -1 otherwise.
            if ("android".equals(os)) {
                isInstalled = AndroidUtils.checkAppExist(mContext, name);
                message = CLWebViewCallbackMsg.build(fragment);
                message.put("code", isInstalled ? 1 : -1);
                callBack(webView, message);
            }
        } else if ("launchApp".equals(action)) {
            String name = uri.getQueryParameter("name");
            // launchApp always replies, with -1 when the package is not found and 1 after
            // launching.
            boolean isInstalled = AndroidUtils.checkAppExist(mContext, name);
            if (isInstalled) {
                AndroidUtils.launchApp(mContext, name);
            }
            message = CLWebViewCallbackMsg.build(fragment);
            message.put("code", isInstalled ? 1 : -1);
            callBack(webView, message);
        } else if ("openSchema".equals(action)) {
            String schema = uri.getQueryParameter("schema");
            boolean result = false;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(schema));
            // code is 1 only when an activity resolved for the parsed schema and was started.
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
                result = true;
            }
            message = CLWebViewCallbackMsg.build(fragment);
            message.put("code", result ? 1 : -1);
            callBack(webView, message);
        } else if ("closeWebView".equals(action)) {
            if (eventListener != null) {
                eventListener.closeWebView(CLWebViewCallbackMsg.build(fragment));
            }
        } else if ("fetch".equals(action)) {
            callBack(webView, CLWebViewCallbackMsg.build(fragment));
            String params = uri.getQueryParameter("params") == null ? "" : uri.getQueryParameter("params");
            String headers = uri.getQueryParameter("headers") == null ? "" : uri.getQueryParameter("headers");
            String urlFetch = uri.getQueryParameter("url") == null ? "" : uri.getQueryParameter("url");
            // The final reply is built from fetchCallbackName as given, even if that parameter is
            // absent.
            final CLWebViewCallbackMsg fetchCallBack = CLWebViewCallbackMsg.build(uri.getQueryParameter("fetchCallbackName"));
            try {
                final StringBuilder builder = new StringBuilder(urlFetch);
                if (!TextUtils.isEmpty(params)) {
                    builder.append("?");
                    JSONObject paramObj = new JSONObject(params);
                    Iterator<String> keyIterator = paramObj.keys();
                    while (keyIterator.hasNext()) {
                        String key = keyIterator.next();
                        String value = paramObj.optString(key);
                        builder.append(key).append("=").append(value);
                        if (keyIterator.hasNext()) {
                            builder.append("&");
                        }
                    }
                }
                final URL fetchUrl = new URL(builder.toString());
                // Only http and https are fetched. Any other protocol throws into the outer catch,
                // which replies with result -1.
                if (!"http".equals(fetchUrl.getProtocol()) && !"https".equals(fetchUrl.getProtocol())) {
                    throw new IllegalArgumentException("unsupported protocol: " + fetchUrl.getProtocol());
                }
                final URLConnection urlConnection = fetchUrl.openConnection();
                // Read timeout is 30 seconds, converted to 30000 ms.
                urlConnection.setReadTimeout((int) TimeUnit.SECONDS.toMillis(30));

                // Each header JSON pair becomes a request property. This has to happen before the
                // thread opens the stream, because request properties cannot be set once
                // connected.
                if (!TextUtils.isEmpty(headers)) {
                    builder.append("?");
                    JSONObject headerObj = new JSONObject(headers);
                    Iterator<String> keyIterator = headerObj.keys();
                    while (keyIterator.hasNext()) {
                        String key = keyIterator.next();
                        String value = headerObj.optString(key);
                        urlConnection.setRequestProperty(key, value);
                    }
                }

                // Reading happens on a new thread. Both outcomes post the reply back through
                // webView.post, so callBack runs on the view's thread.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            String result = IOUtils.readString(urlConnection.getInputStream());
                            // body holds the whole response read as one string.
                            fetchCallBack.put("body", result);

                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack(webView, fetchCallBack);
                                }
                            });
                        } catch (Exception e) {
                            // Any read failure, including a timeout, marks the reply -1 and adds
                            // no body.
                            fetchCallBack.setResult(-1);
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack(webView, fetchCallBack);
                                }
                            });
                        }
                    }
                }.start();
            } catch (Exception e) {
                // Malformed JSON, a bad URL or an unsupported protocol end here and reply
                // synchronously with -1.
                fetchCallBack.setResult(-1);
                callBack(webView, fetchCallBack);
            }
        } else if ("netStatus".equals(action)) {
            message = CLWebViewCallbackMsg.build(fragment);
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(mContext);
            // code is 1 for mobile, 2 for wifi and -1 for any other network type.
            int code = -1;
            if (networkType == NetworkUtils.NetworkType.MOBILE) {
                code = 1;
            }else if (networkType == NetworkUtils.NetworkType.WIFI) {
                code = 2;
            }
            message.put("code", code);
            callBack(webView, message);
        } else if ("pay".equals(action)) {
            callBack(webView, CLWebViewCallbackMsg.build(fragment));
            // Missing parameters become empty strings. The pay callback is null when its name is
            // absent, so the listener receives null in that case.
            String price = uri.getQueryParameter("price") == null ? "" : uri.getQueryParameter("price");
            String orderNum = uri.getQueryParameter("orderNum") == null ? "" : uri.getQueryParameter("orderNum");
            String channels = uri.getQueryParameter("channels") == null ? "" : uri.getQueryParameter("channels");
            String callbackUrl = uri.getQueryParameter("callbackUrl") == null ? "" : uri.getQueryParameter("callbackUrl");
            String payCallbackName = uri.getQueryParameter("payCallback") == null ? "" : uri.getQueryParameter("payCallback");
            CLWebViewCallbackMsg payCallback = TextUtils.isEmpty(payCallbackName) ? null : CLWebViewCallbackMsg.build(payCallbackName);
            if (eventListener != null) {
                eventListener.pay(price, orderNum, channels, callbackUrl, payCallback);
            }
        } else {
            return super.shouldOverrideUrlLoading(webView, url);
        }
        return true;
    }
    //------ app end

    //------ ui start

    /**
     * ui事件
     */
    private boolean handleUiAction(String action, WebView webView, String fragment, Uri uri, String url) {
        if ("shareMessage".equals(action)) {
            callBack(webView, CLWebViewCallbackMsg.build(fragment));
            String to = uri.getQueryParameter("to")==null?"":uri.getQueryParameter("to");
            String shareCallBackName = uri.getQueryParameter("shareCallBackName")==null?"":uri.getQueryParameter("shareCallBackName");
            // Both values pass through JSONObject.quote, which turns them into quoted, escaped JS
            // string literals. For example, to=wechat with no callback name runs
            // doShare("","wechat").
            webView.loadUrl("javascript:window.__CL__JSBridge.doShare(" + JSONObject.quote(shareCallBackName) + "," + JSONObject.quote(to) + ");");
        } else if ("openWithBrowser".equals(action)) {
            String uriStr = uri.getQueryParameter("url");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            } else {
                Toast.makeText(mContext, "没有找到浏览器程序", Toast.LENGTH_SHORT).show();
            }
            // The acknowledgement is sent after the attempt, whether or not a browser was found.
            callBack(webView, CLWebViewCallbackMsg.build(fragment));
        } else if ("openInnerBrowser".equals(action)) {
            if (eventListener != null) {
                String innerBroserUrl = uri.getQueryParameter("url");
                // Without a url parameter nothing opens and no reply is sent.
                if (!TextUtils.isEmpty(innerBroserUrl)) {
                    eventListener.openInnerBrowser(innerBroserUrl, CLWebViewCallbackMsg.build(fragment));
                }
            }
        } else if ("refresh".equals(action)) {
            // Reloads without sending any reply.
            webView.reload();
        } else if ("bindWeixin".equals(action)) {
            if (eventListener != null) {
                callBack(webView, CLWebViewCallbackMsg.build(fragment));
                String bindCallBackName = uri.getQueryParameter("bindCallBackName");
                if (!TextUtils.isEmpty(bindCallBackName)) {
                    eventListener.bindWeixin(CLWebViewCallbackMsg.build(bindCallBackName));
                }
            }
        } else if ("bindPhone".equals(action)) {
            if (eventListener != null) {
                callBack(webView, CLWebViewCallbackMsg.build(fragment));
                String bindCallBackName = uri.getQueryParameter("bindCallBackName");
                if (!TextUtils.isEmpty(bindCallBackName)) {
                    eventListener.bindPhone(CLWebViewCallbackMsg.build(bindCallBackName));
                }
            }
        } else if ("scanQRCode".equals(action)) {
            if (eventListener != null) {
                callBack(webView, CLWebViewCallbackMsg.build(fragment));
                String scanCallBackName = uri.getQueryParameter("scanCallBackName");
                if (!TextUtils.isEmpty(scanCallBackName)) {
                    eventListener.scanQRCode(CLWebViewCallbackMsg.build(scanCallBackName));
                }
            }
        } else if ("copy".equals(action)) {
            String text = uri.getQueryParameter("text");
            // API 10 and below use the older text clipboard. Newer versions set a plain-text
            // ClipData labelled ClWebView. Either way the reply code is 1.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData data = ClipData.newPlainText("ClWebView", text);
                clipboard.setPrimaryClip(data);
            }
            CLWebViewCallbackMsg msg = CLWebViewCallbackMsg.build(fragment);
            msg.put("code", 1);
            callBack(webView, msg);
        } else if ("showTitleBar".equals(action)) {
            if (eventListener != null) {
                eventListener.handleTitleBar(true, CLWebViewCallbackMsg.build(fragment));
            }
        } else if ("hideTitleBar".equals(action)) {
            if (eventListener != null) {
                eventListener.handleTitleBar(false, CLWebViewCallbackMsg.build(fragment));
            }
        } else if ("vibration".equals(action)) {
            // Pattern {0, 200} with repeat -1 starts at once and vibrates for 200 ms, one time.
            mVibrator.vibrate(new long[]{0, 200}, -1);
        } else if ("shakeItOff".equals(action)) {
            if (eventListener != null) {
                callBack(webView, CLWebViewCallbackMsg.build(fragment));
                String shakeCallbackName = uri.getQueryParameter("shakeCallbackName");
                CLWebViewCallbackMsg message = CLWebViewCallbackMsg.build(shakeCallbackName);

                // Each shakeItOff call registers a new accelerometer listener at game rate. That
                // listener receives the manager, the vibrator and the reply message.
                if (mSensorManager == null) {
                    mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
                }
                mSensorManager.registerListener(new ShakeSensorEventListener(webView, mSensorManager, mVibrator, message),
                        mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
            }
        } else if ("pullRefresh".equals(action)) {
            if (eventListener != null) {
                callBack(webView, CLWebViewCallbackMsg.build(fragment));
                // isRefresh defaults to false when absent. The callback message is built even if
                // onRefreshCallback is missing.
                boolean isRefresh = uri.getBooleanQueryParameter("isRefresh", false);
                String pullCallbackName = uri.getQueryParameter("onRefreshCallback");
                eventListener.pullToRefresh(isRefresh, CLWebViewCallbackMsg.build(pullCallbackName));
            }
        } else if ("datepicker".equals(action)) {
            callBack(webView, CLWebViewCallbackMsg.build(fragment));
            String minDateStr = uri.getQueryParameter("minDate");
            String maxDateStr = uri.getQueryParameter("maxDate");
            String curDateStr = uri.getQueryParameter("curDate");
            // Dates are parsed as yyyy-MM-dd, and the dialog opens on the parsed current date.
            final long curDate = DateUtils.getFormat(curDateStr, "yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(curDate);
            final CLWebViewCallbackMsg message = CLWebViewCallbackMsg.build(uri.getQueryParameter("pickCallbackName"));
            DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    message.setResult(1);
                    // The picker's month is 0-based, so 1 is added. A month index of 2 with day 5
                    // is written unpadded as year-3-5.
                    message.put("date", year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    message.put("code", 1);
                    callBack(webView, message);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            // Min and max bounds are set on the picker before it is shown.
            dialog.getDatePicker().setMinDate(DateUtils.getFormat(minDateStr, "yyyy-MM-dd"));
            dialog.getDatePicker().setMaxDate(DateUtils.getFormat(maxDateStr, "yyyy-MM-dd"));
            dialog.show();
        } else if ("timepicker".equals(action)) {
            String minTime = uri.getQueryParameter("minTime");
            String maxTime = uri.getQueryParameter("maxTime");
            String curTime = uri.getQueryParameter("curTime");
            String pickCallbackName = uri.getQueryParameter("pickCallbackName");
            // Times are parsed as HH:mm. The one calendar is reused for current, then min, then
            // max, which is why the dialog takes its start values before the calendar is
            // overwritten.
            long curDate = DateUtils.getFormat(curTime, "HH:mm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(curDate);
            final CLWebViewCallbackMsg message = CLWebViewCallbackMsg.build(pickCallbackName);
            CustomTimepickerDialog dialog = new CustomTimepickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int i, int i1) {
                    message.setResult(1);
                    // The reply is 24-hour hour:minute, unpadded, so 9 and 5 give "9:5".
                    message.put("date", i + ":" + i1);
                    message.put("code", 1);
                    callBack(webView, message);
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
            calendar.setTimeInMillis(DateUtils.getFormat(minTime, "HH:mm"));
            dialog.setMin(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            calendar.setTimeInMillis(DateUtils.getFormat(maxTime, "HH:mm"));
            dialog.setMax(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            dialog.show();
        } else if ("setTitle".equals(action)) {
            callBack(webView, CLWebViewCallbackMsg.build(fragment));
            String title = uri.getQueryParameter("title");
            if (eventListener != null) {
                eventListener.uiSetTitle(title);
            }
        } else if ("setTitleBarMenu".equals(action)) {
            callBack(webView, CLWebViewCallbackMsg.build(fragment));
            String btnTitle = uri.getQueryParameter("btnTitle");
            String btnImg = uri.getQueryParameter("btnImg");

            String callbackFun = uri.getQueryParameter("callbackFun"); // js 点击回调,map回调js , callbackFun可以为空
            String clickCallback = uri.getQueryParameter("clickCallback"); // native 点击点击回调 ,clickCallback可以为空
            // The message is null when no clickCallback name is given. Otherwise it is marked so
            // it can be called back more than once.
            CLWebViewCallbackMsg message = TextUtils.isEmpty(clickCallback) ? null : CLWebViewCallbackMsg.build(clickCallback);

            if (null != message) message.canRepeatCallback = true;

            if (eventListener != null) {
                eventListener.uiSetTitleBarMenu(btnTitle, btnImg, callbackFun, message);
            }
        } else if ("scanCarNo".equals(action)) {
            callBack(webView, CLWebViewCallbackMsg.build(fragment));
            String needUpload = uri.getQueryParameter("needUpload");
            String callBackName = uri.getQueryParameter("scanCallBackName");
            if (eventListener != null) {
                eventListener.onScanCarNo(needUpload, CLWebViewCallbackMsg.build(callBackName));
            }
            // Matches the shared final return true.
            return true;
        } else {
            // Unknown ui actions fall to default handling instead of being consumed.
            return super.shouldOverrideUrlLoading(webView, url);
        }
        return true;
    }
    //------ ui end

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Default error handling runs before the listener is told.
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (eventListener != null) {
            eventListener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Replaces the list used by later page starts, overrides and token checks.
     */
    public void setCookies(List<HttpCookie> cookies) {
        this.cookies = cookies;
    }

    private void callBack(WebView webView, CLWebViewCallbackMsg message) {
        // Only a CLWebView can deliver messages. With a plain WebView or null, every reply is
        // silently dropped.
        if (null != webView && webView instanceof CLWebView) {
            ((CLWebView) webView).callback(message);
        }
    }
}
