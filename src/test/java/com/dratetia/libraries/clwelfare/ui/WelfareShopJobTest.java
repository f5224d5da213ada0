package com.dratetia.libraries.clwelfare.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.courier.WelfareCourierServer;
import com.dratetia.libraries.clwelfare.ui.goods.CategoryGoodsFragment;
import com.dratetia.support.cldata.CLData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Await;
import stubserver.Route;
import stubserver.StubServer;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Against the stand-in server: the welfare home shows the server's buttons and open try-outs; the
 * category button lists the categories, and a category its goods, best sellers first, a page at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareShopJobTest {

    /** Every text shown under the view, laid out first when it is a list. */
    private static String texts(View view) {
        if (view instanceof RecyclerView) {
            view.measure(0, 0);
            view.layout(0, 0, 1080, 40000);
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Taps the row or cell that shows this text. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ClwelfareContainerActivity open(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ClwelfareContainerActivity.class, next).setup().get();
    }

    /** The welfare home, opened by its link as the app opens it, once its buttons show. */
    private static ClWelfareActivity openHome() {
        StubServer.get();
        CLData.init(RuntimeEnvironment.getApplication());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new WelfareCourierServer().handleScheme(caller, Uri.parse("autopaiwz://ownerservice/main/open"));
        ClWelfareActivity home = Robolectric.buildActivity(ClWelfareActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        final View main = home.findViewById(R.id.clwelfare_main_list);
        Await.until("welfare home", () -> texts(main).contains("分类|"));
        return home;
    }

    @Test
    public void homeThenCategoryThenPagedGoods() {
        final ClWelfareActivity home = openHome();
        final View main = home.findViewById(R.id.clwelfare_main_list);
        String shown = texts(main);
        assertTrue(shown, shown.contains("试用中心|限时抢购|晒单|分类|") && shown.contains("汽车香薰 免费试用"));
        // the try-out block's left cell: the first try-out with the time left until its end
        assertTrue(shown, shown.matches("(?s).*行车记录仪 免费试用\\|限量5份\\|\\d+:\\d\\d:\\d\\d\\|.*") && !shown.contains("00:00:00"));

        tap(main, "分类");
        final ClwelfareContainerActivity categories = open(home);
        final View list = categories.findViewById(R.id.clwelfare_main_container);
        Await.until("categories", () -> texts(list).contains("猜你喜欢"));
        assertTrue(texts(list).contains("数码配件"));

        tap(list, "汽车用品");
        final ClwelfareContainerActivity goods = open(categories);
        final View goodsList = goods.findViewById(R.id.clwelfare_main_container);
        Await.until("the category's first page", () -> texts(goodsList).contains("洗车毛巾"));
        // 21 goods in the category: the one that sells least comes on the second page
        assertFalse(texts(goodsList).contains("补漆笔"));
        assertFalse(texts(goodsList).contains("保温杯"));
        ((CategoryGoodsFragment) goods.getSupportFragmentManager().findFragmentById(R.id.clwelfare_main_container)).onLoadMore();
        Await.until("the second page", () -> texts(goodsList).contains("补漆笔"));
    }

    @Test
    public void priceOrderChosenWhileTheNextPageLoadsShowsOnlyThePriceOrder() {
        final ClWelfareActivity home = openHome();
        final View main = home.findViewById(R.id.clwelfare_main_list);
        tap(main, "分类");
        final ClwelfareContainerActivity categories = open(home);
        final View list = categories.findViewById(R.id.clwelfare_main_container);
        Await.until("categories", () -> texts(list).contains("猜你喜欢"));
        tap(list, "汽车用品");
        final ClwelfareContainerActivity goods = open(categories);
        final View goodsList = goods.findViewById(R.id.clwelfare_main_container);
        Await.until("the category's first page", () -> texts(goodsList).contains("洗车毛巾"));

        // the second page (best sellers) is still on its way when the user picks price order
        Route details = StubServer.get().routed("v4-category-details.html");
        Semaphore answer = new Semaphore(0);
        AtomicBoolean asked = new AtomicBoolean();
        StubServer.get().route("v4-category-details.html", r -> {
            if ("20".equals(r.param("pos", null))) {
                asked.set(true);
                answer.tryAcquire(20, TimeUnit.SECONDS);
            }
            return details.handle(r);
        });
        try {
            ((CategoryGoodsFragment) goods.getSupportFragmentManager().findFragmentById(R.id.clwelfare_main_container)).onLoadMore();
            Await.until("the second page asked", asked::get);
            goods.findViewById(R.id.rbPrice).performClick();
            answer.release();
            Await.until("price order", () -> {
                String shown = texts(goodsList);
                return shown.contains("玻璃水") && shown.indexOf("玻璃水") < shown.indexOf("洗车毛巾");
            });
        } finally {
            StubServer.get().route("v4-category-details.html", details);
            answer.release(2);
        }
        // cheapest first; the best sellers' second page (补漆笔 alone) is not put before it
        String shown = texts(goodsList);
        assertTrue(shown, shown.indexOf("玻璃水") < shown.indexOf("补漆笔") && !shown.contains("行车记录仪"));
    }

    @Test
    public void flashSaleShareOrdersAndSearch() {
        final ClWelfareActivity home = openHome();
        final View main = home.findViewById(R.id.clwelfare_main_list);

        // the flash sale's first session holds the phone holder and the air freshener
        tap(main, "限时抢购");
        final TimeLimitedBuyActivity flash = Robolectric.buildActivity(TimeLimitedBuyActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final View flashList = flash.findViewById(R.id.clwelfare_time_limited_buy_list);
        Await.until("flash sale", () -> texts(flashList).contains("车载手机支架"));
        assertTrue(texts(flashList).contains("汽车香薰"));
        assertFalse(texts(flashList).contains("洗车毛巾"));
        // the sessions: the running one with its countdown, the next one; the next one's goods replace the first's
        final View sessions = flash.findViewById(R.id.clwelfare_time_limited_buy_tabs);
        Await.until("sessions", () -> texts(sessions).contains("即将开抢|"));
        assertTrue(texts(sessions).contains("正在疯抢|距本场结束|"));
        tap(sessions, "即将开抢");
        Await.until("the next session", () -> texts(flashList).contains("洗车毛巾"));
        assertFalse(texts(flashList).contains("车载手机支架"));
        // the start notice switched off
        tap(flash.getWindow().getDecorView(), "开抢提醒：已开启");
        Await.until("notice off", () -> texts(flash.getWindow().getDecorView()).contains("开抢提醒：已关闭"));

        // the try-outs, a page from the promotion host
        tap(main, "试用中心");
        final View tryouts = open(home).findViewById(R.id.clwelfare_main_container);
        Await.until("try-outs", () -> texts(tryouts).contains("行车记录仪 免费试用"));
        assertTrue(texts(tryouts).contains("汽车香薰 免费试用"));

        // share orders newest first, with their authors
        tap(main, "晒单");
        ShareOrderDetailActivity share = Robolectric.buildActivity(ShareOrderDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final View shareList = share.getWindow().getDecorView();
        Await.until("share orders", () -> texts(shareList).contains("香薰味道淡淡的，不冲"));
        String shown = texts(shareList);
        assertTrue(shown, shown.contains("驾校李教练") && shown.indexOf("香薰味道") < shown.indexOf("支架很稳"));

        ClwelfareContainerActivity.launchSearch(home, "充电");
        final View results = open(home).findViewById(R.id.clwelfare_main_container);
        Await.until("search results", () -> texts(results).contains("车载充电器"));
        assertFalse(texts(results).contains("车载手机支架"));
    }
}
