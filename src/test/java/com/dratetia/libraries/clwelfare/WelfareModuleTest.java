/*
 * Drives the welfare module through its link entry points. Each test asks WelfareCourierServer to
 * handle an autopaiwz link or a Taobao URL from a blank caller activity. It then takes the Intent
 * that was started, builds the target activity from it, and checks which fragment or view is
 * shown. Several tests reroute StubServer paths to held, empty (204) or failing (500) replies to
 * exercise the error tip, the spinner and teardown. Each of those tests puts the saved route back
 * in a finally block, so later tests see the normal replies. Await.until waits for conditions that
 * depend on background replies.
 */
package com.dratetia.libraries.clwelfare;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dratetia.libraries.clwelfare.courier.WelfareCourierServer;
import com.dratetia.libraries.clwelfare.model.BaseItem;
import com.dratetia.libraries.clwelfare.model.PriceColumn;
import com.dratetia.libraries.clwelfare.ui.ClWelfareActivity;
import com.dratetia.libraries.clwelfare.ui.ClwelfareContainerActivity;
import com.dratetia.libraries.clwelfare.ui.MainListFragment;
import com.dratetia.libraries.clwelfare.ui.TbUnionBrowserActivity;
import com.dratetia.libraries.clwelfare.ui.adapter.TabPagerAdapter;
import com.dratetia.libraries.clwelfare.ui.goods.CategoryGoodsFragment;
import com.dratetia.libraries.clwelfare.ui.goods.FreeShipFragment;
import com.dratetia.libraries.clwelfare.ui.goods.GoodsListFragment;
import com.dratetia.libraries.clwelfare.ui.goods.SearchFragment;
import com.dratetia.libraries.clwelfare.ui.goods.SearchResultFragment;
import com.dratetia.libraries.clwelfare.ui.goods.TryoutDetailFragment;
import com.dratetia.libraries.clwelfare.utils.ServerTime;
import com.dratetia.libraries.clwelfare.widgets.time.CountDownView;
import com.dratetia.libraries.clwelfare.widgets.time.CountDownViewNoDay;
import com.dratetia.support.cldata.CLData;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Await;
import stubserver.Resp;
import stubserver.Route;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 福利模块：从模块入口（深度链接）打开福利首页和各个商品列表
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareModuleTest {

    /**
     * Application used to initialise CLData before each test.
     */
    private Application app;
    /** 模块入口由页面调用，测试用一个空页面作为调用方 */
    private Activity caller;

    /**
     * CLData is initialised before any module code runs, and each test gets a fresh caller
     * activity.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CLData.init(app);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Pops the next Intent the caller started. Each call consumes one Intent, so every handled
     * link is followed by exactly one call.
     */
    private Intent nextStarted() {
        return shadowOf(caller).getNextStartedActivity();
    }

    /**
     * Builds the container activity from a started Intent and returns the fragment in its main
     * container. The tests use this to tell which page a link opened.
     */
    private Fragment containerFragment(Intent intent) {
        ClwelfareContainerActivity activity = Robolectric.buildActivity(ClwelfareContainerActivity.class, intent).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.clwelfare_main_container);
    }

    @Test
    public void mainLinkOpensWelfareHomeAndSearch() {
        WelfareCourierServer server = new WelfareCourierServer();
        // handleScheme returns true when it accepts the link.
        assertTrue(server.handleScheme(caller, Uri.parse("autopaiwz://ownerservice/main/open")));
        Intent intent = nextStarted();
        assertEquals(ClWelfareActivity.class.getName(), intent.getComponent().getClassName());

        ClWelfareActivity activity = Robolectric.buildActivity(ClWelfareActivity.class, intent).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.clwelfare_main_view) instanceof MainListFragment);
        TextView searchText = (TextView) activity.findViewById(R.id.clwelfare_search_bar_text);
        // The default hint is read right after setup, before any reply is awaited.
        assertEquals("要啥搜一搜", searchText.getHint().toString());

        // the search bar opens the search page
        ((android.view.View) searchText.getParent()).performClick();
        assertTrue(containerFragment(nextStarted()) instanceof SearchFragment);
    }

    @Test
    public void linksOpenTheirGoodsLists() {
        WelfareCourierServer server = new WelfareCourierServer();
        // The last path segment becomes the category id argument, here the string "42".
        assertTrue(server.handleScheme(caller, Uri.parse("autopaiwz://ownerservice/category/item/42")));
        Fragment category = containerFragment(nextStarted());
        assertTrue(category instanceof CategoryGoodsFragment);
        assertEquals("42", category.getArguments().getString(CategoryGoodsFragment.ARG_CATEGORY_ID));

        // Query parameters stay strings, so the price ceiling arrives unparsed as "19.9".
        assertTrue(server.handleScheme(caller, Uri.parse("autopaiwz://ownerservice/freeship?pricemin=0&pricemax=19.9")));
        Fragment freeShip = containerFragment(nextStarted());
        assertTrue(freeShip instanceof FreeShipFragment);
        assertEquals("19.9", freeShip.getArguments().getString(FreeShipFragment.EXTRA_PRICE_MAX));

        assertTrue(server.handleScheme(caller, Uri.parse("autopaiwz://ownerservice/trialcenter")));
        assertTrue(containerFragment(nextStarted()) instanceof TryoutDetailFragment);

        assertTrue(server.handleScheme(caller, Uri.parse("autopaiwz://ownerservice/category/main")));
        assertTrue(containerFragment(nextStarted()) instanceof com.dratetia.libraries.clwelfare.ui.goods.CategoryFragment);

        // This link starts ShareOrderDetailActivity directly rather than the container, so that
        // activity is built and its left button label is checked.
        assertTrue(server.handleScheme(caller, Uri.parse("autopaiwz://ownerservice/shaidan/toutiao")));
        com.dratetia.libraries.clwelfare.ui.ShareOrderDetailActivity shareOrders = Robolectric.buildActivity(
                com.dratetia.libraries.clwelfare.ui.ShareOrderDetailActivity.class, nextStarted()).setup().get();
        assertEquals("买家秀", ((TextView) shareOrders.findViewById(R.id.clwelfare_shareorder_detail_button_left_name)).getText().toString());

        // Search results are opened through a static launcher with a keyword, not through a link.
        ClwelfareContainerActivity.launchSearch(caller, "机油");
        assertTrue(containerFragment(nextStarted()) instanceof SearchResultFragment);

        // Both an unknown path under ownerservice and a link for another host must be refused with
        // false.
        assertFalse(server.handleScheme(caller, Uri.parse("autopaiwz://ownerservice/unknown")));
        assertFalse(server.handleScheme(caller, Uri.parse("autopaiwz://baojia/main/open")));
    }

    @Test
    public void taobaoLinksOpenTheUnionBrowser() {
        WelfareCourierServer server = new WelfareCourierServer();
        // A Tmall item URL is accepted and opens the union browser, while the example.com URL is
        // refused.
        assertTrue(server.handleTaobaoUrl(caller, "https://detail.tmall.com/item.htm?id=1&dratetia_pid=mm_1"));
        Intent intent = nextStarted();
        assertEquals(TbUnionBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(server.handleTaobaoUrl(caller, "https://www.example.com/item"));

        // The toolkit item link is rebuilt into an item.taobao.com URL: itemId=123 and
        // dratetia_pid=mm_9 become item.htm?id=123&dratetia_pid=mm_9.
        assertTrue(server.handleScheme(caller, Uri.parse("autopaiwz://toolkit/taobao/item?itemId=123&dratetia_pid=mm_9")));
        TbUnionBrowserActivity browser = Robolectric.buildActivity(TbUnionBrowserActivity.class, nextStarted()).setup().get();
        android.webkit.WebView webView = (android.webkit.WebView) browser.findViewById(R.id.clwelfare_browser_webview);
        // The WebView shadow reports the URL the browser loaded during setup.
        assertEquals("https://item.taobao.com/item.htm?id=123&dratetia_pid=mm_9", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void searchHintAndMenusAnsweredWithNoBodyLeaveTheHomeOpen() {
        // The current handlers are saved so the finally block can restore them.
        Route hint = StubServer.get().routed("v4-search-placeholder.html");
        Route menus = StubServer.get().routed("v4-user-config.html");
        // The semaphore holds both replies back until text has been typed into the search bar, and
        // answered counts the replies served.
        final Semaphore answer = new Semaphore(0);
        final AtomicInteger answered = new AtomicInteger();
        // answers with no body (204 No Content)
        Route noContent = r -> {
            // A handler waits at most 20 seconds for a permit, so it cannot block forever.
            answer.tryAcquire(20, TimeUnit.SECONDS);
            answered.incrementAndGet();
            return new Resp(204, "text/plain", new byte[0]);
        };
        StubServer.get().route("v4-search-placeholder.html", noContent);
        StubServer.get().route("v4-user-config.html", noContent);
        try {
            new WelfareCourierServer().handleScheme(caller, Uri.parse("autopaiwz://ownerservice/main/open"));
            ClWelfareActivity activity = Robolectric.buildActivity(ClWelfareActivity.class, nextStarted()).setup().get();
            final TextView searchText = (TextView) activity.findViewById(R.id.clwelfare_search_bar_text);
            searchText.setText("机油");
            // One permit for each route releases both held replies.
            answer.release(2);
            // Passes once both routes have replied and the search bar text, typed before the
            // replies, has become empty.
            Await.until("the hint answered", () -> answered.get() == 2 && searchText.getText().length() == 0);
        } finally {
            // Extra permits free any handler still waiting if the test failed before its own
            // release. The semaphore is local, so leftover permits do no harm.
            answer.release(2);
            StubServer.get().route("v4-search-placeholder.html", hint);
            StubServer.get().route("v4-user-config.html", menus);
        }
    }

    @Test
    public void freeShipTabsSetAgainShowTheirOwnCategories() {
        new WelfareCourierServer().handleScheme(caller, Uri.parse("autopaiwz://ownerservice/freeship?pricemin=0&pricemax=19.9"));
        Fragment freeShip = containerFragment(nextStarted());
        final ViewPager pager = (ViewPager) freeShip.getView().findViewById(R.id.main_viewpager);
        // Categories load in the background, so the pager has no pages until they arrive.
        Await.until("the categories", () -> pager.getAdapter().getCount() > 0);
        // Layout makes the pager create fragments for its current page.
        layOut(pager);
        PriceColumn.Category category = new PriceColumn.Category();
        category.setId("3");
        category.setName("生活家居");
        ((TabPagerAdapter) pager.getAdapter()).setTabs(Collections.singletonList(category));
        layOut(pager);
        String shown = null;
        // The visible page is the added child fragment whose user-visible hint is true. If none
        // matches, shown stays null and the assertion fails.
        for (Fragment page : freeShip.getChildFragmentManager().getFragments()) {
            if (page != null && page.isAdded() && page.getUserVisibleHint()) {
                shown = page.getArguments().getString(GoodsListFragment.KEY_CATEGORY_ID);
            }
        }
        assertEquals("3", shown);
    }

    /**
     * Measures and lays out at an exact 1080x1920 size, so the pager and its children get real
     * bounds.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void tryoutsAnsweredWithNoBodyShowTheError() {
        // The try-out list route is saved, then answered with an empty 204 reply.
        Route tryouts = StubServer.get().routed("promotion.example/index.php");
        StubServer.get().route("promotion.example", "index.php", r -> new Resp(204, "text/plain", new byte[0]));
        try {
            new WelfareCourierServer().handleScheme(caller, Uri.parse("autopaiwz://ownerservice/trialcenter"));
            final Fragment tryout = containerFragment(nextStarted());
            // Waits until the tip image inside the fragment's loading view is visible.
            Await.until("the try-outs answered", () -> tryout.getView()
                    .findViewById(R.id.clwelfare_loading_view_tip_img).getVisibility() == View.VISIBLE);
        } finally {
            StubServer.get().route("promotion.example", "index.php", tryouts);
        }
    }

    @Test
    public void freeShipAnsweredWithNoBodyShowsTheError() {
        Route column = StubServer.get().routed("v4-goods-pricecolumn.html");
        // The category request gets an empty 204 reply.
        StubServer.get().route("v4-goods-pricecolumn.html", r -> new Resp(204, "text/plain", new byte[0]));
        try {
            new WelfareCourierServer().handleScheme(caller, Uri.parse("autopaiwz://ownerservice/freeship?pricemin=0&pricemax=19.9"));
            final View loading = containerFragment(nextStarted()).getView().findViewById(R.id.clwelfare_base_loading_view);
            final TextView tip = (TextView) loading.findViewById(R.id.clwelfare_loading_view_tip_text);
            // The retry tip is expected in the fragment-level loading view.
            Await.until("the categories answered", () -> "网络不给力,点击重试".contentEquals(tip.getText()));
        } finally {
            StubServer.get().route("v4-goods-pricecolumn.html", column);
        }
    }

    @Test
    public void freeShipGoodsAnsweredWithNoBodyShowTheError() {
        final Route column = StubServer.get().routed("v4-goods-pricecolumn.html");
        // the categories answer; a category's goods come with no body
        StubServer.get().route("v4-goods-pricecolumn.html", r -> r.param("limit", null) == null
                ? column.handle(r) : new Resp(204, "text/plain", new byte[0]));
        try {
            new WelfareCourierServer().handleScheme(caller, Uri.parse("autopaiwz://ownerservice/freeship?pricemin=0&pricemax=19.9"));
            final Fragment freeShip = containerFragment(nextStarted());
            final ViewPager pager = (ViewPager) freeShip.getView().findViewById(R.id.main_viewpager);
            Await.until("the categories", () -> pager.getAdapter().getCount() > 0);
            layOut(pager);
            // Finds the visible page the same way as the tab test above.
            Fragment shown = null;
            for (Fragment page : freeShip.getChildFragmentManager().getFragments()) {
                if (page != null && page.isAdded() && page.getUserVisibleHint()) {
                    shown = page;
                }
            }
            // The goods page has its own loading view, separate from the fragment-level one in the
            // previous test.
            final TextView tip = (TextView) shown.getView().findViewById(R.id.loadingView)
                    .findViewById(R.id.clwelfare_loading_view_tip_text);
            Await.until("the goods answered", () -> "网络不给力,点击重试".contentEquals(tip.getText()));
        } finally {
            StubServer.get().route("v4-goods-pricecolumn.html", column);
        }
    }

    @Test
    public void freeShipLeftBeforeItsCategoriesFailDoesNotCrash() {
        Route column = StubServer.get().routed("v4-goods-pricecolumn.html");
        final Semaphore answer = new Semaphore(0);
        final AtomicInteger answered = new AtomicInteger();
        // Holds the category reply until the activity has been torn down, then fails it with 500.
        StubServer.get().route("v4-goods-pricecolumn.html", r -> {
            answer.tryAcquire(20, TimeUnit.SECONDS);
            answered.incrementAndGet();
            return new Resp(500, "text/plain", new byte[0]);
        });
        try {
            new WelfareCourierServer().handleScheme(caller, Uri.parse("autopaiwz://ownerservice/freeship?pricemin=0&pricemax=19.9"));
            org.robolectric.android.controller.ActivityController<ClwelfareContainerActivity> controller =
                    Robolectric.buildActivity(ClwelfareContainerActivity.class, nextStarted()).setup();
            // The tip view is captured before teardown so it can still be read afterwards.
            final TextView tip = (TextView) controller.get().findViewById(R.id.clwelfare_base_loading_view)
                    .findViewById(R.id.clwelfare_loading_view_tip_text);
            // Destroys the activity while its request is still pending.
            controller.pause().stop().destroy();
            answer.release();
            // The late failure must be handled without a crash. The test expects one served reply
            // and the retry tip on the captured view.
            Await.until("the categories failed", () -> answered.get() == 1 && "网络不给力,点击重试".contentEquals(tip.getText()));
        } finally {
            answer.release();
            StubServer.get().route("v4-goods-pricecolumn.html", column);
        }
    }

    @Test
    public void tryoutRefreshThatFailsSaysSoAndHidesTheSpinner() {
        new WelfareCourierServer().handleScheme(caller, Uri.parse("autopaiwz://ownerservice/trialcenter"));
        final Fragment tryout = containerFragment(nextStarted());
        final View list = tryout.getView().findViewById(R.id.clwelfare_ptr_frame);
        // Waits for the first load to show the pull-to-refresh list before the route is switched
        // to fail.
        Await.until("the try-outs", () -> list.getVisibility() == View.VISIBLE);
        Route tryouts = StubServer.get().routed("promotion.example/index.php");
        // Only the refresh gets the 500 reply, because the first load has already finished.
        StubServer.get().route("promotion.example", "index.php", r -> new Resp(500, "text/plain", new byte[0]));
        try {
            ((in.srain.cube.views.ptr.PtrFrameLayout) list).autoRefresh(true, 0);
            // The failed refresh is expected to show a toast with the short error text.
            Await.until("the refresh failed", () -> "网络不给力".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            // The progress bar of the loading view must also be hidden after the failure.
            assertEquals(View.GONE, tryout.getView().findViewById(R.id.clwelfare_commodity_tryout_detail_loading_view)
                    .findViewById(R.id.clwelfare_loading_view_progressbar).getVisibility());
        } finally {
            StubServer.get().route("promotion.example", "index.php", tryouts);
        }
    }
}
