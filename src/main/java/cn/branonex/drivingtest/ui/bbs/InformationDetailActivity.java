/*
 * Shows one news item fetched by its tid: the network reply fills the title and source, may start
 * the first video at a position carried in the intent, and hands the item to
 * InformationContentLoader, whose callback puts the finished HTML into the WebView. The page's
 * scripts call back through a JavaScript bridge to open the image viewer on the loader's image
 * list. The share menu item only appears after the item has arrived, because showInformation
 * stores it and then rebuilds the options menu. The loader is released when the screen is
 * destroyed.
 */
package cn.branonex.drivingtest.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.Information;
import cn.branonex.drivingtest.model.forum.InformationDetail;
import cn.branonex.drivingtest.share.ShareChannel;
import cn.branonex.drivingtest.share.ShareHelper;
import cn.branonex.drivingtest.ui.bbs.forum.ForumShowPhotoActivity;
import cn.branonex.drivingtest.utils.InformationContentLoader;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.newvideo.ClVideoPlayerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.download.DownloadManagerConfiguration;

import java.util.Collections;

/**
 * 资讯详情：标题、来源和正文（InformationContentLoader 按模板拼出正文、关键词链接和图片，点图看大图；
 * 没有 content_url 时显示正文 HTML），有视频时从列表里播到的位置接着播，可分享
 */
public class InformationDetailActivity extends BaseToolbarActivity {
    /**
     * Extra keys shared by the start helpers and initViews. Only the tid and the video progress
     * are read back on this screen.
     */
    public static final String EXTRA_INFO_TID = "extra_info_tid";
    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_VIDEO_PROGRESS = "extra_video_progress";

    private String infoTid;
    private TextView titleView;
    private TextView sourceView;
    private WebView contentView;
    private View loadingView;
    private ClVideoPlayerView videoPlayer;
    /**
     * Stays null until the detail request succeeds. onCreateOptionsMenu and the share action rely
     * on that.
     */
    private Information information;
    /**
     * Created in showInformation. The JavaScript bridge reads its image list, and onDestroy
     * releases it.
     */
    private InformationContentLoader contentLoader;

    public static void start(Context context, String infoTid, String from) {
        context.startActivity(createStartIntent(context, infoTid, from));
    }

    /**
     * 从视频列表进入时带上已播放的位置（毫秒）
     */
    public static void startWithProgress(Context context, String infoTid, String from, long progress) {
        // The progress is stored as a long of milliseconds. showInformation turns it into whole
        // seconds.
        Intent intent = createStartIntent(context, infoTid, from);
        intent.putExtra(EXTRA_VIDEO_PROGRESS, progress);
        context.startActivity(intent);
    }

    /**
     * Both start helpers build their intent here, so the tid and "from" extras are always set the
     * same way.
     */
    private static Intent createStartIntent(Context context, String infoTid, String from) {
        Intent intent = new Intent(context, InformationDetailActivity.class);
        intent.putExtra(EXTRA_INFO_TID, infoTid);
        intent.putExtra(EXTRA_FROM, from);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
        // not an Activity, such as an application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_information_detail;
    }

    @Override
    protected void initViews() {
        setTitle("资讯详情");
        // A null tid is still sent to the detail request. This code makes no check for it.
        infoTid = getIntent().getStringExtra(EXTRA_INFO_TID);
        titleView = (TextView) findViewById(R.id.info_title);
        sourceView = (TextView) findViewById(R.id.info_source);
        contentView = (WebView) findViewById(R.id.info_content);
        loadingView = findViewById(R.id.loading_view);
        videoPlayer = (ClVideoPlayerView) findViewById(R.id.info_video_player);
        // JavaScript has to be on for the page's image clicks to reach the "InformationBridge"
        // object below.
        contentView.getSettings().setJavaScriptEnabled(true);
        contentView.addJavascriptInterface(new Object() {
            // WebView calls this from page script on its own background thread. The index picks
            // which image opens first in ForumShowPhotoActivity. The page only loads from the
            // loader's callback, so contentLoader has been assigned by the time the page can call
            // this.
            @JavascriptInterface
            public void showImg(int index) {
                ForumShowPhotoActivity.showPhotos(InformationDetailActivity.this, contentLoader.getImageModels(), index);
            }
        }, "InformationBridge");
        loadDetail();
    }

    private void loadDetail() {
        // The spinner is hidden again on both the success path and the error path.
        loadingView.setVisibility(View.VISIBLE);
        Request request = ApiRequests.getInformationDetail(infoTid, CachePolicy.NETWORK_ELSE_CACHE,
                new ResponseListener<InformationDetail>() {
                    @Override
                    public void onResponse(InformationDetail response) {
                        loadingView.setVisibility(View.GONE);
                        // Code 1 with a data body is the only case that draws content. Any other
                        // reply shows the server's message instead.
                        if (response.getCode() == 1 && response.getData() != null) {
                            showInformation(response.getData());
                        } else {
                            ToastUtils.createCenterToast(InformationDetailActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingView.setVisibility(View.GONE);
                        ToastUtils.createCenterToast(InformationDetailActivity.this, "网络异常");
                    }
                });
        // The tag includes the tid, so each item gets its own request tag.
        ApiRequests.addToRequestQueue(request, "information detail " + infoTid);
    }

    private void showInformation(final Information information) {
        this.information = information;
        // Forces onCreateOptionsMenu to run again now that information is set, which adds the
        // share item.
        invalidateOptionsMenu();
        titleView.setText(information.getTitle());
        sourceView.setText(information.getSrc_name());
        if (information.getVideo() != null && !information.getVideo().isEmpty()) {
            videoPlayer.setVisibility(View.VISIBLE);
            // Plays the first video URL and uses the first image as its cover, or "" when there
            // are no images. The progress is divided down to seconds, for example 95500 ms becomes
            // 95.
            videoPlayer.playAt(information.getVideo().get(0), information.getTitle(),
                    information.getImgs() == null || information.getImgs().isEmpty() ? "" : information.getImgs().get(0),
                    (int) (getIntent().getLongExtra(EXTRA_VIDEO_PROGRESS, 0) / 1000), true);
        }
        // Makes sure the shared DownloadManager has a default configuration before the content
        // loader is built and loaded.
        if (!DownloadManager.getInstance().isInited()) {
            DownloadManager.getInstance().init(DownloadManagerConfiguration.createDefault(getApplicationContext()));
        }
        contentLoader = new InformationContentLoader(this, information, new InformationContentLoader.ContentCallback() {
            @Override
            public void onContentReady(String content) {
                // If the loader returns nothing, the item's own content HTML is shown instead. If
                // both are empty, the WebView is left blank.
                String html = TextUtils.isEmpty(content) ? information.getContent() : content;
                if (!TextUtils.isEmpty(html)) {
                    // A null base URL and UTF-8 encoding are used, so the HTML string is rendered
                    // as-is.
                    contentView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                }
            }

            @Override
            public void onError() {
                // A loader error takes the same fallback as an empty result, so the raw content is
                // shown.
                onContentReady(null);
            }
        });
        contentLoader.load();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No share item until the detail has loaded. This keeps share from running with a null
        // information.
        if (information != null) {
            menu.add(Menu.NONE, R.id.info_share, Menu.NONE, R.string.share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.info_share) {
            // Only the copy-link channel is offered. The shared content is built from the loaded
            // item.
            getShareDelegate().showShareDialog(null, null, null, Collections.singletonList(ShareChannel.CopyLink),
                    ShareHelper.buildInformationShare(information), this, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // contentLoader is null if the detail never loaded, so it is only released when it exists.
        if (contentLoader != null) {
            contentLoader.release();
        }
        super.onDestroy();
    }
}
