/*
 * Opens a Taobao page inside a WebView. launch packs a type, a target and a pid into the intent,
 * and setupContent turns them into an address through buildUrl and loads it. When there is no
 * target, the activity closes at once. Back first walks the WebView history before leaving the
 * page, and the WebView is destroyed with the activity.
 */
package com.dratetia.libraries.clwelfare.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.common.Analytics;

/**
 * 淘宝联盟的商品页：类型 1 按商品 id 打开商品详情，类型 2 直接打开链接；推广位 pid 附在链接上
 */
public class TbUnionBrowserActivity extends BaseWelfareActivity {

    public static final int TYPE_ITEM = 1;
    public static final int TYPE_URL = 2;
    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_TARGET = "extra_target";
    private static final String EXTRA_PID = "extra_pid";
    private static final String ITEM_URL = "https://item.taobao.com/item.htm";

    public static void launch(Context context, int type, String target, String pid) {
        Intent intent = new Intent(context, TbUnionBrowserActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TARGET, target);
        intent.putExtra(EXTRA_PID, pid);
        // A context that is not an Activity has no task to start into, so the new-task flag is
        // required there.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * @return 要打开的地址；没有目标时为 null
     */
    static String buildUrl(int type, String target, String pid) {
        if (TextUtils.isEmpty(target)) {
            return null;
        }
        // The item type builds the item page address with the target as its id query, e.g. target
        // 123 gives ITEM_URL?id=123; any other type parses the target itself as the address.
        Uri.Builder builder = type == TYPE_ITEM
                ? Uri.parse(ITEM_URL).buildUpon().appendQueryParameter("id", target)
                : Uri.parse(target).buildUpon();
        // The pid is added only when the target does not already carry dratetia_pid, so a link
        // that has one never gets a second; an empty pid adds nothing.
        if (!TextUtils.isEmpty(pid) && Uri.parse(target).getQueryParameter("dratetia_pid") == null) {
            builder.appendQueryParameter("dratetia_pid", pid);
        }
        return builder.build().toString();
    }

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.clwelfare_activity_browser;
    }

    @Override
    protected void setupContent() {
        initToolbar();
        toolbar.setTitle(getString(R.string.clwelfare_taobao));
        webView = (WebView) findViewById(R.id.clwelfare_browser_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // A missing type defaults to TYPE_URL, so the target is treated as a full link.
        String url = buildUrl(getIntent().getIntExtra(EXTRA_TYPE, TYPE_URL),
                getIntent().getStringExtra(EXTRA_TARGET), getIntent().getStringExtra(EXTRA_PID));
        if (url == null) {
            finish();
            return;
        }
        Analytics.logEvent(this, Analytics.TAOBAO_H5_OPEN);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Goes back within the page history while there is any; otherwise the activity closes as
        // usual.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }
}
