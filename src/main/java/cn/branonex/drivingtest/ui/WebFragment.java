/*
 * Shows either a remote page or an inline HTML string in a CLWebView, configured entirely by the
 * arguments Bundle that the factory methods build through create. onCreateView reads those
 * arguments once to size the view, show or hide the progress bar and start the load. The inner
 * WebEvents listener then receives the page's callbacks and requests: progress goes to the bar,
 * completion and errors go to the two optional listeners, and navigation, login, phone binding,
 * closing and title changes go to other screens or to the host WebActivity. webView exists only
 * between onCreateView and onDestroyView, and goBackIfPossible does nothing outside that window.
 */
package cn.branonex.drivingtest.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dratetia.support.clwebview.CLWebView;
import com.dratetia.support.clwebview.CLWebViewCallbackMsg;
import com.dratetia.support.clwebview.CLWebViewShareData;

import java.util.List;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.LoginChecker;

/**
 * 网页：加载一个地址或一段 html 文本
 */
public class WebFragment extends BaseFragment {

    /**
     * Argument keys written by create and read back in onCreateView and in
     * shouldOverrideUrlLoading, so both sides must use the same constants.
     */
    static final String ARG_URL = "url";
    static final String ARG_TEXT = "text";
    static final String ARG_SHOW_PROGRESS = "show_progress";
    static final String ARG_WRAP_CONTENT = "wrap_content";
    static final String ARG_OPEN_NEW_PAGE = "open_new_page";

    /** 加载失败 */
    public interface ErrorListener {
        void onLoadError();
    }

    /** 页面加载完成 */
    public interface PageLoadListener {
        void onPageLoaded();
    }

    /**
     * Assigned in onCreateView and set to null in onDestroyView after destroy, which is why
     * goBackIfPossible checks it for null.
     */
    CLWebView webView;
    ProgressBar progressBar;
    /**
     * Both listeners are optional and are called from WebEvents only when non-null; each setter
     * replaces any earlier listener.
     */
    ErrorListener errorListener;
    PageLoadListener pageLoadListener;

    public static WebFragment newInstance(String url) {
        // Full-page URL load with the progress bar shown, normal height, and openNewPage off, so
        // http(s) links stay inside this view.
        return create(url, null, true, false, false);
    }

    /**
     * @param openNewPage 页面里的链接在新的 WebActivity 中打开
     */
    public static WebFragment newInstanceOpenNewPage(String url, boolean openNewPage) {
        return create(url, null, true, false, openNewPage);
    }

    /**
     * 高度随内容，嵌在其他页面中
     */
    public static WebFragment newInstanceWrapContent(String url, boolean showProgress, boolean openNewPage) {
        return create(url, null, showProgress, true, openNewPage);
    }

    public static WebFragment newTextInstance(String text) {
        // Inline HTML without a progress bar and with openNewPage on, so http(s) links reported
        // with isLoaded true open in a new WebActivity.
        return create(null, text, false, false, true);
    }

    public static WebFragment newTextInstanceWrap(String text, boolean openNewPage) {
        return create(null, text, false, true, openNewPage);
    }

    /**
     * Only one of url and text is used: onCreateView loads the url when it is non-empty and falls
     * back to text otherwise, so passing both shows the url.
     */
    static WebFragment create(String url, String text, boolean showProgress, boolean wrapContent, boolean openNewPage) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TEXT, text);
        args.putBoolean(ARG_SHOW_PROGRESS, showProgress);
        args.putBoolean(ARG_WRAP_CONTENT, wrapContent);
        args.putBoolean(ARG_OPEN_NEW_PAGE, openNewPage);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setPageLoadListener(PageLoadListener pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        webView = (CLWebView) view.findViewById(R.id.webview);
        progressBar = (ProgressBar) view.findViewById(R.id.web_progress);
        Bundle args = getArguments();
        // Wrap-content swaps in new layout params so the view's height follows the page when
        // embedded in another screen; otherwise the layout file's params are kept.
        if (args.getBoolean(ARG_WRAP_CONTENT)) {
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A GONE bar still receives progress values from WebEvents, but nothing makes it visible
        // again.
        progressBar.setVisibility(args.getBoolean(ARG_SHOW_PROGRESS) ? View.VISIBLE : View.GONE);
        // The JS interface interception and the event listener are both installed before any load
        // starts, so callbacks from the first page already reach WebEvents.
        webView.interceptJsInterface(webView);
        webView.setEventListener(new WebEvents());
        String url = args.getString(ARG_URL);
        if (!TextUtils.isEmpty(url)) {
            // resetUA is given the parsed URL before loadUrl, so it runs ahead of the first
            // request.
            webView.resetUA(Uri.parse(url));
            webView.loadUrl(url);
        } else {
            // A missing or empty text loads an empty HTML document instead of passing null; the
            // base URL and history URL are both null.
            webView.loadDataWithBaseURL(null, TextUtils.isEmpty(args.getString(ARG_TEXT)) ? "" : args.getString(ARG_TEXT),
                    "text/html", "utf-8", null);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // destroy runs once and the field is cleared, so a later goBackIfPossible sees null
        // instead of a destroyed view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    /**
     * 网页能后退时后退
     */
    public boolean goBackIfPossible() {
        // Returns true only when it consumed the back step, so a host can fall back to its own
        // back handling on false.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 网页向 app 发出的请求；app 不支持的请求不作处理
     */
    class WebEvents implements CLWebView.EventListener {

        @Override
        public void init(boolean menuShow, List<String> menuItem, boolean titleBarShow) {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                // At 100 the bar is hidden, and since only onCreateView sets its visibility to
                // VISIBLE it stays hidden for later loads in this fragment.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public String shouldOverrideUrlLoading(WebView view, String url, boolean isLoaded) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            boolean web = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
            if (!web || (isLoaded && getArguments().getBoolean(ARG_OPEN_NEW_PAGE))) {
                // With no attached activity the link is dropped, yet null is still returned.
                if (getActivity() != null) {
                    WebActivity.openUrl(getActivity(), url);
                }
                return null;
            }
            return url;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (pageLoadListener != null) {
                pageLoadListener.onPageLoaded();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (errorListener != null) {
                errorListener.onLoadError();
            }
        }

        @Override
        public void onShowFileChooser(ValueCallback<Uri> uploadMsg) {
            // Answering null at once ends the page's pending file request; the newer overload
            // below returns false, which tells WebChromeClient the chooser was not shown.
            uploadMsg.onReceiveValue(null);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            return false;
        }

        /**
         * None of these handlers, empty or not, uses msg, so the page never gets a reply through
         * it.
         */
        @Override
        public void unhandledAction(Uri uri) {
        }

        @Override
        public void openApiGetToken(Uri uri) {
        }

        @Override
        public void doShare(CLWebViewCallbackMsg msg, CLWebViewShareData shareData) {
        }

        @Override
        public void chooseImage(int type, CLWebViewCallbackMsg msg) {
        }

        @Override
        public void getLocation(CLWebViewCallbackMsg msg) {
        }

        @Override
        public void hadBoundPhone(CLWebViewCallbackMsg msg) {
        }

        @Override
        public void verifyToken(CLWebViewCallbackMsg msg) {
        }

        @Override
        public void login(CLWebViewCallbackMsg msg) {
            if (getActivity() != null) {
                // LoginChecker decides whether to redirect to login; nothing is reported back to
                // the page.
                LoginChecker.checkLoginOrRedirect(getActivity());
            }
        }

        @Override
        public void closeWebView(CLWebViewCallbackMsg msg) {
            // Only a WebActivity host is finished, so a fragment embedded in another screen never
            // closes that screen.
            if (getActivity() instanceof WebActivity) {
                getActivity().finish();
            }
        }

        @Override
        public void pay(String price, String orderNum, String channels, String callbackUrl, CLWebViewCallbackMsg msg) {
        }

        @Override
        public void openInnerBrowser(String url, CLWebViewCallbackMsg msg) {
            if (getActivity() != null) {
                WebActivity.openUrl(getActivity(), url);
            }
        }

        @Override
        public void bindWeixin(CLWebViewCallbackMsg msg) {
        }

        @Override
        public void bindPhone(CLWebViewCallbackMsg msg) {
            if (getActivity() != null) {
                // Phone binding reuses the code-login screen with its bind-phone extra set to
                // true.
                startActivity(new Intent(getActivity(), LoginWithCodeActivity.class)
                        .putExtra(LoginWithCodeActivity.BIND_PHONE_EXTRA, true));
            }
        }

        @Override
        public void scanQRCode(CLWebViewCallbackMsg msg) {
        }

        @Override
        public void handleTitleBar(boolean show, CLWebViewCallbackMsg msg) {
        }

        @Override
        public void pullToRefresh(boolean isRefresh, CLWebViewCallbackMsg msg) {
        }

        @Override
        public void uiSetTitle(String title) {
            // The page title is forwarded only to a WebActivity host; other hosts keep their own
            // titles.
            if (getActivity() instanceof WebActivity) {
                ((WebActivity) getActivity()).onPageTitle(title);
            }
        }

        @Override
        public void uiSetTitleBarMenu(String btnTitle, String btnImg, String callbackFun, CLWebViewCallbackMsg msg) {
        }

        @Override
        public void onScanCarNo(String needUpload, CLWebViewCallbackMsg msg) {
        }
    }
}
