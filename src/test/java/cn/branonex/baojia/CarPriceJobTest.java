package cn.branonex.baojia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.baojia.courier.BaojiaCourierServer;
import cn.branonex.baojia.model.CarBrand;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.CarInfoMainActivity;

import com.dratetia.support.cldata.CLData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Await;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * B1 against the stand-in server: the car tab lists the server's brands; a brand opens its series with
 * their price ranges, and a series its models with their dealer prices.
 */
@RunWith(RobolectricTestRunner.class)
public class CarPriceJobTest {

    @Before
    public void setUp() {
        StubServer.get();
        CLData.init(RuntimeEnvironment.getApplication());
    }

    /** Every text shown under the view, joined; lists are laid out tall enough to bind every row. */
    static String texts(View view) {
        if (view instanceof RecyclerView) {
            view.measure(0, 0);
            view.layout(0, 0, 1080, 20000);
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }

    static String rows(RecyclerView list) {
        return texts(list);
    }

    /** The texts of every row of a list, in order. */
    static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    /** Opens the screen that an in-app link of the car prices names. */
    static Activity openLink(String link) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new BaojiaCourierServer().handleScheme(from, Uri.parse(link)));
        Intent open = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the row that shows this text. */
    static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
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

    @Test
    public void brandThenSeriesThenModelsWithPrices() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new BaojiaCourierServer().handleScheme(from, Uri.parse("autopaiwz://main/baojia")));
        BaojiaContainerActivity tab = Robolectric.buildActivity(BaojiaContainerActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        ListView brands = (ListView) tab.findViewById(R.id.car_listView);
        final BaseAdapter brandAdapter = (BaseAdapter) ((HeaderViewListAdapter) brands.getAdapter()).getWrappedAdapter();
        Await.until("brands", () -> brandAdapter.getCount() > 0);
        // four brands under their first letters A, B, D, F
        assertEquals(8, brandAdapter.getCount());
        int dazhong = -1;
        for (int i = 0; i < brandAdapter.getCount(); i++) {
            if (brandAdapter.getItemViewType(i) == 0 && "大众".equals(((CarBrand) brandAdapter.getItem(i)).getName())) {
                dazhong = i;
            }
        }
        brandAdapter.getView(dazhong, null, brands).findViewById(R.id.row).performClick();

        final ListView series = (ListView) tab.findViewById(R.id.car_sub_list);
        Await.until("series of the brand", () -> series.getAdapter().getCount() > 0);
        assertEquals(3, series.getAdapter().getCount());
        String first = texts(series.getAdapter().getView(0, null, series));
        assertTrue(first, first.contains("宝来|") && first.contains("8.68-12.98万"));

        series.performItemClick(series.getAdapter().getView(0, null, series), 0, 0);
        Intent open = shadowOf(tab).getNextStartedActivity();
        CarInfoMainActivity info = Robolectric.buildActivity(CarInfoMainActivity.class, open).setup().get();
        final RecyclerView models = (RecyclerView) info.findViewById(R.id.bj_carinfo_main);
        Await.until("models of the series", () -> models.getAdapter() != null && rows(models).contains("1.5L 手动舒适型"));
        String shown = rows(models);
        assertTrue(shown, shown.contains("1.4T 自动豪华型") && shown.contains("8.68万"));
    }

    @Test
    public void seriesReviewsAndTwoModelsCompared() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarInfoMainActivity.class)
                .putExtra("serialId", "101").putExtra("serialName", "宝来");
        CarInfoMainActivity info = Robolectric.buildActivity(CarInfoMainActivity.class, intent).setup().get();
        final View page = info.getWindow().getDecorView();
        Await.until("series", () -> texts(page).contains("1.4T 自动豪华型"));
        // the third tab, 口碑
        ((ViewGroup) info.findViewById(R.id.bj_car_info_tabs)).getChildAt(2).performClick();
        Await.until("reviews", () -> texts(page).contains("动力好，后排略挤"));
        // two owners' reviews counted on each rating item, the newest shown
        String reviews = texts(page);
        assertTrue(reviews, reviews.contains("真实车主口碑(2条)") && reviews.contains("油耗(2)"));

        for (String model : new String[]{"1.5L 手动舒适型", "1.4T 自动豪华型"}) {
            tap(page, model);
            android.app.AlertDialog actions = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            actions.getListView().performItemClick(actions.getListView(), 1, 1);
        }
        // the third choice follows the model; the garage lists it in the current city
        tap(page, "1.4T 自动豪华型");
        android.app.AlertDialog follow = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        follow.getListView().performItemClick(follow.getListView(), 2, 2);
        ListView garage = (ListView) openLink("autopaiwz://baojia/garage").findViewById(R.id.bj_car_list);
        assertEquals("宝来 1.4T 自动豪华型（" + BaojiaConstants.currentCity + "）", garage.getAdapter().getItem(0));

        final View table = openLink("autopaiwz://baojia/carcompare/list").getWindow().getDecorView();
        // each model's stored parameters side by side
        Await.until("comparison", () -> texts(table).contains("7挡双离合"));
        String shown = texts(table);
        assertTrue(shown, shown.contains("5挡手动") && shown.contains("变速箱"));
    }

    @Test
    public void loanRequestIsSubmittedAndCounted() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new BaojiaCourierServer().handleScheme(from, Uri.parse("autopaiwz://clchexingku/loan/10101")));
        Intent open = shadowOf(from).getNextStartedActivity();
        final cn.branonex.baojia.ui.ApplyForLoanActivity loan = Robolectric.buildActivity(cn.branonex.baojia.ui.ApplyForLoanActivity.class, open)
                .setup().get();
        final View page = loan.getWindow().getDecorView();
        // the monthly payment of 70% of the car's dealer price (8.68万) over 36 months at 4.5%
        Await.until("loan products", () -> texts(page).contains("低首付轻松贷"));
        String shown = texts(page);
        assertTrue(shown, shown.contains("月供1807元/月") && shown.contains("12申请"));

        // the products come chosen: the second is tapped off, the first is asked for
        tap(page, "零利率特惠贷");
        // the screen's own session check, sent after the list's request, is answered by now
        final long sessionTime = System.currentTimeMillis() + 500;
        Await.until("session", () -> System.currentTimeMillis() > sessionTime);
        loan.findViewById(R.id.btn_sure).performClick();
        Await.until("submitted", () -> "您的订单已提交成功，稍后我们会联系您".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(loan.isFinishing());

        cn.branonex.baojia.ui.ApplyForLoanActivity again = Robolectric.buildActivity(cn.branonex.baojia.ui.ApplyForLoanActivity.class, open)
                .setup().get();
        final View later = again.getWindow().getDecorView();
        Await.until("the request counted", () -> texts(later).contains("13申请"));
    }

    @Test
    public void priceBandSalesRankingAndDepreciation() {
        Activity pick = openLink("autopaiwz://baojia/selector");
        final ListView picked = (ListView) pick.findViewById(R.id.pick_car_result_listview);
        Await.until("every series", () -> picked.getAdapter().getCount() >= 8);
        // the fifth price band, 12-18万: the series with a model in it, best sellers first
        ((ViewGroup) pick.findViewById(R.id.baojia_more_condition)).getChildAt(8).performClick();
        Await.until("the band's series", () -> rows(picked).contains("宝来"));
        String band = rows(picked);
        assertTrue(band, band.indexOf("速腾") < band.indexOf("CR-V") && band.indexOf("RAV4荣放") < band.indexOf("宝来")
                && !band.contains("卡罗拉") && !band.contains("途观L"));

        Activity rank = openLink("autopaiwz://baojia/ranksale");
        final ListView ranked = (ListView) rank.findViewById(R.id.bj_car_list);
        Await.until("sales ranking", () -> ranked.getAdapter().getCount() == 8);
        String ranking = rows(ranked);
        assertTrue(ranking, ranking.indexOf("卡罗拉") < ranking.indexOf("速腾") && ranking.indexOf("速腾") < ranking.indexOf("奥迪A4L"));

        Activity cheaper = openLink("autopaiwz://baojia/depreciate/101");
        final ListView cuts = (ListView) cheaper.findViewById(R.id.bj_car_list);
        Await.until("the series' price cuts", () -> cuts.getAdapter().getCount() == 2);
        String shown = rows(cuts);
        // 1.4T: 14.38万 guide, 12.98万 now, the bigger cut first
        assertTrue(shown, shown.indexOf("1.4T 自动豪华型") < shown.indexOf("1.5L 手动舒适型") && shown.contains("12.98万"));
    }
}
