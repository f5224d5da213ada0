/*
 * Tests the news and video tabs, and the article page, against the server. Both list fragments go
 * into one host activity and are awaited until they fill. The first article is then opened from
 * the Intent its row click recorded, and its WebView HTML, image bridge, share panel and copied
 * link are checked in turn. The video opens the same detail activity with a player URL. Two more
 * tests cover a truncated cached body and a page that arrives while the list is dragged.
 */
package cn.branonex.drivingtest.ui.bbs.information;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.baojia.CarPriceJobTest;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.ui.bbs.InformationDetailActivity;
import cn.branonex.drivingtest.ui.bbs.forum.ForumShowPhotoActivity;
import cn.branonex.drivingtest.ui.fragment.InfoVideoFragment;
import cn.branonex.drivingtest.ui.fragment.InformationListFragment;
import cn.branonex.drivingtest.widget.ShareDialog;
import cn.branonex.drivingtest.widget.newvideo.ClVideoPlayerView;

import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.download.DownloadManagerConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import stubserver.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Against the stand-in server: the news tab lists the newest twenty articles (and an ad row),
 * the video tab its videos, and a tapped article opens with its title and source, its body put in its template
 * with its values, keyword links and images (a tapped image opens the pictures at that one), and a share that
 * copies its link; a tapped video opens and plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class NewsJobTest {
    @Test
    public void newsAndVideosListAndAnArticleOpens() throws Exception {
        InformationListFragment news = InformationListFragment.newInstance(0);
        InfoVideoFragment videos = InfoVideoFragment.newInstance(1);
        AppCompatActivity tab = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches both fragments at once, so their views exist before findViewById
        // below.
        tab.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, news).add(android.R.id.content, videos).commitNow();
        ListView list = (ListView) news.getView().findViewById(R.id.listView);
        RecyclerView videoList = (RecyclerView) videos.getView().findViewById(R.id.info_listView);
        Await.until("news and videos", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
                && videoList.getAdapter() != null && videoList.getAdapter().getItemCount() > 1); // more than the load-more footer
        // 21 rows between headers and footers: the twenty newest articles plus one ad row.
        assertEquals(21, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(5, videoList.getAdapter().getItemCount()); // 3 videos, an ad row and the load-more footer

        // Rows after the headers are items, so the first article is at getHeaderViewsCount(). Its
        // row_tem view carries the click that opens the detail.
        int first = list.getHeaderViewsCount();
        list.getAdapter().getView(first, null, list).findViewById(R.id.row_tem).performClick();
        Intent open = shadowOf(tab).getNextStartedActivity();
        InformationDetailActivity detail = Robolectric.buildActivity(InformationDetailActivity.class, open).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.info_title);
        Await.until("the article", () -> title.getText().length() > 0);
        assertEquals("实习期注意事项", title.getText().toString());
        assertEquals("学车头条", ((TextView) detail.findViewById(R.id.info_source)).getText().toString());
        ShadowWebView body = shadowOf((WebView) detail.findViewById(R.id.info_content));
        // The body arrives later through loadDataWithBaseURL, so the test waits until a load has
        // been recorded.
        Await.until("the article's body", () -> body.getLastLoadDataWithBaseURL() != null);
        String html = body.getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<html><body><h3>实习期注意事项</h3><p>学车头条</p><div><p><a href=\"driving://info/topic/321\" target=\"_self\">实习期</a>为领证后"));
        // Each image gets an onclick calling InformationBridge.showImg with its index, starting at
        // 0.
        assertTrue(html, html.contains("onclick=\"InformationBridge.showImg(0)\""));
        assertTrue(html, html.contains("onclick=\"InformationBridge.showImg(1)\""));
        Object images = body.getJavascriptInterface("InformationBridge");
        Method showImg = images.getClass().getMethod("showImg", int.class);
        // setAccessible lets Method.invoke reach the method even when the bridge object's class is
        // not public.
        showImg.setAccessible(true);
        showImg.invoke(images, 1); // the second image tapped
        ForumShowPhotoActivity photos = Robolectric.buildActivity(ForumShowPhotoActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // Calling showImg(1) opens the photo pager at page 1, the image that was tapped.
        assertEquals(1, ((ViewPager) photos.findViewById(R.id.single_image_viewpager)).getCurrentItem());

        assertTrue(((Toolbar) detail.findViewById(R.id.abs_toolbar)).getMenu().findItem(R.id.info_share).isVisible());
        shadowOf(detail).clickMenuItem(R.id.info_share);
        // The share panel builds its items after drawing, so the test waits with frames until
        // share_item_container exists.
        Await.untilWithFrames("the panel's items", () -> ShadowDialog.getLatestDialog().findViewById(R.id.share_item_container) != null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        CarPriceJobTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接"); // its item, icon over the word
        // The copied link carries the article's tid 322 as info_tid.
        assertEquals("http://forum.appservice.example/web/information?app=APP_ID&info_tid=322",
                ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        // Instead of relying on laid-out RecyclerView children, the test creates and binds the
        // holder for position 0 through the adapter.
        RecyclerView.ViewHolder video = videoList.getAdapter().createViewHolder(videoList, videoList.getAdapter().getItemViewType(0));
        videoList.getAdapter().bindViewHolder(video, 0);
        video.itemView.findViewById(R.id.main_info_video_img).performClick();
        InformationDetailActivity watch = Robolectric.buildActivity(InformationDetailActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        ClVideoPlayerView player = (ClVideoPlayerView) watch.findViewById(R.id.info_video_player);
        // The player gets its URL only after the video page loads, so the test waits for it to be
        // non-null.
        Await.until("the video", () -> player.getUrl() != null);
        assertEquals("http://video.studyapp.example/403.mp4", player.getUrl());
    }

    @Test
    public void anArticleWhoseSavedBodyIsCutShortShowsItsPlainText() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The shared DownloadManager is initialised only if no earlier test did it.
        if (!DownloadManager.getInstance().isInited()) {
            DownloadManager.getInstance().init(DownloadManagerConfiguration.createDefault(app));
        }
        String url = "http://forum.appservice.example/information/content/322.js";
        // The file name comes from the default configuration's generator for the body URL, so the
        // truncated "var a" lands where the page looks for a cached body.
        File saved = new File(DownloadManager.getInstance().getDefaultSavePath(),
                DownloadManagerConfiguration.createDefault(app).getFilenameGenerator().generator(url));
        Files.write(saved.toPath(), "var a".getBytes("UTF-8"));   // a download of its body that stopped short
        InformationDetailActivity detail = Robolectric.buildActivity(InformationDetailActivity.class,
                new Intent(app, InformationDetailActivity.class).putExtra(InformationDetailActivity.EXTRA_INFO_TID, "322")).setup().get();
        ShadowWebView body = shadowOf((WebView) detail.findViewById(R.id.info_content));
        Await.until("the article's body", () -> body.getLastLoadDataWithBaseURL() != null);
        // The cut-short script is not used: the page shows the article's plain text with no
        // template around it.
        assertEquals("<p>实习期注意事项：这里是资讯正文。</p>", body.getLastLoadDataWithBaseURL().data);
        // Removing the file keeps later tests from finding the truncated body.
        DownloadManager.getInstance().deleteDownloadedFile(url);
    }

    @Test
    public void aVideoPageThatArrivesWhileTheListScrollsReachesTheList() {
        int[] loads = new int[1];
        int[] changes = new int[1];
        InfoVideoFragment videos = InfoVideoFragment.newInstance(1);
        // Each finished load bumps loads[0], so 1 marks the first page and 2 marks the page after
        // onRefresh.
        videos.setListener(() -> loads[0]++);
        AppCompatActivity tab = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, videos).commitNow();
        RecyclerView videoList = (RecyclerView) videos.getView().findViewById(R.id.info_listView);
        Await.until("the videos", () -> loads[0] == 1);
        // The observer is registered after the first page, so it counts only the changes that come
        // from the refresh.
        videoList.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        long t = SystemClock.uptimeMillis();   // a finger drags the list and is still down when the page comes
        // The finger goes down at y 300 and moves to y 100, a 200-pixel drag with no ACTION_UP,
        // which leaves the list in SCROLL_STATE_DRAGGING.
        videoList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        videoList.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100, 0));
        videos.onRefresh();
        Await.until("the first page again", () -> loads[0] == 2);
        assertEquals(RecyclerView.SCROLL_STATE_DRAGGING, videoList.getScrollState());
        // The refreshed page still reaches the adapter as exactly one onChanged while the drag
        // goes on.
        assertEquals(1, changes[0]);
    }
}
