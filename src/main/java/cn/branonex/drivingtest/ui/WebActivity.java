/*
 * Opens web pages in a WebFragment and sends every other scheme elsewhere. open() and onCreate
 * both first offer a non-web URI to Courier; if Courier does not take it, onCreate passes it to
 * handleDeepLink from DeepLinkActivity and finishes without a layout. Page titles reach
 * onPageTitle, and back presses go through the page history before closing the screen.
 */
package cn.branonex.drivingtest.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.dratetia.support.courier.Courier;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.AppEventKeys;
import cn.branonex.drivingtest.utils.StatisticsUtils;

/**
 * 网页页面；app 内的协议地址（driving://、dratetia:// ...）交给 DeepLinkActivity 或其他模块处理
 */
public class WebActivity extends DeepLinkActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TAG = "extra_tag";
    public static final String EXTRA_OVERWRITE_TITLE = "overrwrite_title";
    public static final String EXTRA_SHARE_URL = "extral_share_url";
    public static final String EXTRA_SHOW_SHARE = "extra_show_share";

    String url;
    boolean overwriteTitle;
    WebFragment webFragment;

    public static void openUrl(Context context, String url) {
        open(context, new Intent(context, WebActivity.class).putExtra(EXTRA_URL, url));
    }

    public static void openUrlWithShare(Context context, String url, boolean showShare) {
        open(context, new Intent(context, WebActivity.class).putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_SHOW_SHARE, showShare));
    }

    public static void openUrlWithTag(Context context, String url, int tag) {
        open(context, new Intent(context, WebActivity.class).putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TAG, tag));
    }

    /**
     * An empty URL does nothing. A non-web URL that Courier takes never starts this screen; the
     * rest start it, with NEW_TASK when the context is not an activity, because Android needs that
     * flag to start an activity from outside one.
     */
    static void open(Context context, Intent intent) {
        String url = intent.getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // 其他模块（报价、福利、反馈）的协议由其 Courier 服务处理
        if (!isWebUrl(Uri.parse(url)) && Courier.getInstance().handleSchemeByOtherModule(context, Uri.parse(url))) {
            return;
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The scheme is compared ignoring case; a URI with no scheme gives false and is treated as an
     * app link.
     */
    static boolean isWebUrl(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || "file".equalsIgnoreCase(scheme);
    }

    /**
     * 论坛帖子地址：网页地址中带帖子 id（tid）
     */
    public static boolean isForumUrl(Uri uri) {
        return uri != null && isWebUrl(uri) && !uri.isOpaque() && !TextUtils.isEmpty(uri.getQueryParameter("tid"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getDataString(); // kaojiazhao:// 链接（清单）
        }
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // Counts a click event when the page was opened from a local message.
        if (getIntent().getBooleanExtra("extra_from_local_msg", false)) {
            StatisticsUtils.trackEvent(this, AppEventKeys.event540LocalMsgClick);
        }
        Uri uri = Uri.parse(url);
        // Same routing as open(), needed for links that reach this screen directly rather than
        // through open().
        if (!isWebUrl(uri)) {
            if (!Courier.getInstance().handleSchemeByOtherModule(this, uri)) {
                handleDeepLink(uri);
            }
            finish();
            return;
        }
        setContentView(R.layout.activity_web);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        overwriteTitle = getIntent().getBooleanExtra(EXTRA_OVERWRITE_TITLE, false);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(TextUtils.isEmpty(title) ? "" : title);
        // After recreation the manager restores the fragment under tag "web", so it is reused
        // instead of being added a second time.
        webFragment = (WebFragment) getSupportFragmentManager().findFragmentByTag("web");
        if (webFragment == null) {
            webFragment = WebFragment.newInstance(url);
            getSupportFragmentManager().beginTransaction().add(R.id.web_container, webFragment, "web").commit();
        }
    }

    /**
     * 网页设置的标题；传入了 overrwrite_title 时保持传入的标题
     */
    void onPageTitle(String title) {
        // An empty page title is ignored, so the current title stays.
        if (!overwriteTitle && !TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        // webFragment is null when onCreate finished early; back then closes the screen normally.
        if (webFragment == null || !webFragment.goBackIfPossible()) {
            super.onBackPressed();
        }
    }
}
