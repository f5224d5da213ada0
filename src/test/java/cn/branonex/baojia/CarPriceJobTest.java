package cn.branonex.baojia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.baojia.courier.BaojiaCourierServer;
import cn.branonex.baojia.model.CarBrand;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.drivingtest.ui.LayoutScreensTest;
import cn.branonex.drivingtest.ui.question.PracticeJobsTest;

import com.dratetia.support.cldata.CLData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.Await;
import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Against the stand-in server: the car tab lists the server's brands; a brand opens its series with
 * their price ranges, and a series its models with their dealer prices.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // words measured as drawn: 写口碑's rating items take their words' widths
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
    public static String rows(ListView list) {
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
        return started(from);
    }

    /** The screen that this one started last. */
    public static Activity started(Activity from) {
        Intent open = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the row that shows this text. */
    public static void tap(View root, String text) {
        row(root, text).performClick();
    }

    /** The nearest view around the text shown under root that takes taps (the text's row or cell). */
    public static View row(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The titles of the toolbars shown under the view, each followed by "|". */
    static String toolbars(View view) {
        if (view instanceof android.support.v7.widget.Toolbar) {
            return view.isShown() ? ((android.support.v7.widget.Toolbar) view).getTitle() + "|" : "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(toolbars(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    public static View find(View view, String text) {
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

    /** Fills in the name and phone of an ask, trade-in or loan form and sends it. */
    static void send(Activity form, String name, String phone) {
        ((EditText) form.findViewById(R.id.bj_ask_name)).setText(name);
        ((EditText) form.findViewById(R.id.bj_ask_phone)).setText(phone);
        form.findViewById(R.id.bj_ask_submit).performClick();
    }

    static CarInfoMainActivity series(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarInfoMainActivity.class)
                .putExtra("serialId", id).putExtra("serialName", name);
        return Robolectric.buildActivity(CarInfoMainActivity.class, intent).setup().get();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void floorPriceAskedOfTheChosenDealers() {
        CarInfoMainActivity info = series("101", "宝来");
        final View page = info.getWindow().getDecorView();
        Await.until("series", () -> texts(page).contains("询问底价"));
        // the header spans the screen, its year tabs whole on it with their whole words; 2018款 lists that year's model only
        final TextView year = (TextView) find(page, "2018款");
        Await.untilWithFrames("year tabs", () -> year.getWidth() > 0);
        assertEquals(page.getWidth(), ((View) info.findViewById(R.id.bj_carinfo_introduction_car_name).getParent()).getWidth());
        ViewGroup tabs = (ViewGroup) info.findViewById(R.id.bj_carinfo_introduction_cate);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            android.graphics.Rect seen = new android.graphics.Rect();
            assertTrue(tab.getText().toString(), LayoutScreensTest.onScreen(tab) && tab.getGlobalVisibleRect(seen) && seen.width() == tab.getWidth()
                    && tab.getPaint().measureText(tab.getText().toString()) <= tab.getWidth() - tab.getTotalPaddingLeft() - tab.getTotalPaddingRight());
        }
        PracticeJobsTest.tapShown(year);
        Await.untilWithFrames("2018's model", () -> find(page, "1.5L 手动舒适型") != null && find(page, "1.4T 自动豪华型") == null);
        info.findViewById(R.id.bj_carinfo_ask_price).performClick();
        Activity ask = started(info);
        final View form = ask.getWindow().getDecorView();
        // the cheapest model's dealers in the city, the bigger discount first, then the one nearby
        Await.until("dealers", () -> texts(form).contains("苏州众诚汽车4S店"));
        String shown = texts(form);
        assertTrue(shown, shown.indexOf("上海大众汽车4S店") < shown.indexOf("浦东汽车综合店") && shown.contains("8.18万"));
        // the nearby dealers' heading is its tip, not the group's key
        assertTrue(LayoutScreensTest.onScreen(find(form, "同时为您匹配附近优质经销商")));
        assertFalse(find(form, "附近2").isShown());

        send(ask, "张三", "");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        send(ask, "张三", "13912345678");
        Await.until("success page", () -> texts(form).contains("免费询价成功"));
        String dealers = Json.str(StubServer.get().store.find("carAsks", "usertel", "13912345678"), "dealerids");
        assertTrue(dealers, dealers.contains("9001") && dealers.contains("9002") && !dealers.contains("9003"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void seriesReviewsAndTwoModelsCompared() {
        CarInfoMainActivity info = series("101", "宝来");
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
        assertTrue(shown, shown.contains("5挡手动") && shown.contains("变速箱") && shown.contains("添加车型")); // the add cell has its word
        // each row's name stands on its left, beside its values
        View name = find(table, "变速箱");
        View value = find(table, "5挡手动");
        int[] at = new int[2];
        int[] valueAt = new int[2];
        name.getLocationOnScreen(at);
        value.getLocationOnScreen(valueAt);
        assertTrue(LayoutScreensTest.onScreen(name) && LayoutScreensTest.onScreen(value));
        assertTrue(valueAt[0] >= at[0] + name.getWidth() && Math.abs(valueAt[1] - at[1]) < name.getHeight());
        assertTrue(LayoutScreensTest.onScreen(find(table, "帮助选择"))); // the filter button has its word
        PracticeJobsTest.tapShown(table.findViewById(R.id.bj_carinfo_help_choose_btn));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("配置对比|", toolbars(table)); // one toolbar, the page's own, as on the 参数配置 pages
        assertEquals("配置对比|", toolbars(openLink("autopaiwz://clchexingku/car/style/10101").getWindow().getDecorView()));
        assertEquals("参数配置|", toolbars(openLink("autopaiwz://clchexingku/parameter/series/101").getWindow().getDecorView()));
        ((ViewGroup) info.findViewById(R.id.bj_car_info_tabs)).getChildAt(3).performClick(); // the series' own 参数配置 tab
        assertEquals("宝来|", toolbars(page));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void mediaReviewDetailAndAWrittenReview() {
        CarInfoMainActivity info = series("101", "宝来");
        final View page = info.getWindow().getDecorView();
        Await.until("series", () -> texts(page).contains("1.4T 自动豪华型"));
        ((ViewGroup) info.findViewById(R.id.bj_car_info_tabs)).getChildAt(2).performClick();
        Await.until("reviews", () -> texts(page).contains("动力好，后排略挤"));
        info.findViewById(R.id.bj_car_praise_main_three_party_more_layout).performClick();
        Activity media = started(info);
        final View list = media.getWindow().getDecorView();
        Await.until("media reviews", () -> texts(list).contains("车评人甲"));
        tap(list, "车评人甲");
        final View detail = started(media).getWindow().getDecorView();
        Await.until("review detail", () -> texts(detail).contains("内饰一般"));
        assertTrue(texts(detail), texts(detail).contains("评分 4.5|") && texts(detail).contains("购车 上海 12.5万|"));
        assertEquals(texts(detail), 2, texts(detail).split("购车").length);     // the purchase shows once, in the header

        info = series("201", "卡罗拉");
        final View other = info.getWindow().getDecorView();
        Await.until("series", () -> texts(other).contains("1.2T 自动GL"));
        ((ViewGroup) info.findViewById(R.id.bj_car_info_tabs)).getChildAt(2).performClick();
        Await.until("reviews", () -> texts(other).contains("省心耐用"));
        info.findViewById(R.id.bj_car_praise_main_post_button).performClick();
        final Activity write = started(info);
        Await.until("rating items", () -> texts(write.getWindow().getDecorView()).contains("油耗满意"));
        write.findViewById(R.id.bj_post_praise_submit).performClick();
        assertEquals("请填写口碑内容", ShadowToast.getTextOfLatestToast());
        // every rating item shows, the lines wrapping, and is ticked off where the user taps it: 油耗 and 性价比 left unticked
        ViewGroup rates = (ViewGroup) write.findViewById(R.id.bj_post_praise_rates);
        assertEquals(6, rates.getChildCount());
        PracticeJobsTest.tapShown(find(rates, "油耗满意"));
        PracticeJobsTest.tapShown(find(rates, "性价比满意"));
        for (int i = 0; i < rates.getChildCount(); i++) {
            CheckBox box = (CheckBox) rates.getChildAt(i);
            float word = box.getCompoundPaddingLeft() + box.getPaint().measureText(box.getText().toString()); // the box and its whole word
            assertTrue(box.getText().toString(), LayoutScreensTest.onScreen(box) && box.getWidth() >= word);
        }
        assertFalse(((CheckBox) rates.getChildAt(1)).isChecked() || ((CheckBox) rates.getChildAt(5)).isChecked());
        assertTrue(((CheckBox) rates.getChildAt(4)).isChecked());
        ((EditText) write.findViewById(R.id.bj_post_praise_content)).setText("加速有力，油耗偏高");
        write.findViewById(R.id.bj_post_praise_submit).performClick();
        Await.until("review kept", write::isFinishing);

        // the owners' list shows it first, with its ratings
        info.findViewById(R.id.bj_car_praise_main_owner_more_layout).performClick();
        final View owners = started(info).getWindow().getDecorView();
        Await.until("owners' reviews", () -> texts(owners).contains("加速有力，油耗偏高"));
        assertTrue(texts(owners).indexOf("加速有力") < texts(owners).indexOf("省心耐用"));
        String kept = StubServer.get().store.find("carPraises", "rate_comment", "加速有力，油耗偏高").get("rates").toString();
        assertTrue(kept, kept.contains("\"fuel\":0") && kept.contains("\"value\":0") && kept.contains("\"comfort\":1"));
        // small avatars: several reviews a screen
        for (String review : new String[]{"加速有力，油耗偏高", "省心耐用", "通勤代步很合适"}) {
            assertTrue(review, LayoutScreensTest.onScreen(find(owners, review)));
        }
        View avatar = owners.findViewById(R.id.bj_row_car_praise_owner_avatar);
        assertTrue(LayoutScreensTest.onScreen(avatar) && avatar.getWidth() < owners.getWidth() / 4);
        // scrolling down lists all 12 (the seeded 11 and this one): the last two on the second page of 10
        final RecyclerView reviews = (RecyclerView) owners.findViewById(R.id.bj_praise_list);
        reviews.scrollToPosition(0); // the list as the user finds it, at its top
        Await.untilWithFrames("the second page", () -> {
            reviews.scrollBy(0, 500);
            return reviews.getAdapter().getItemCount() > 12;
        });
        assertTrue(texts(owners), texts(owners).contains("保养便宜，内饰朴素"));
    }

    @Test
    public void reviewDetailHeadersRedrawnWhenChanged() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BaojiaContainerActivity.enterPraiseDetail(from, "1");
        Activity detail = started(from);
        final View page = detail.getWindow().getDecorView();
        Await.until("review detail", () -> texts(page).contains("内饰一般"));
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.bj_praise_detail_list);
        // a change over the headers lays them out again in their rows
        list.getAdapter().notifyItemRangeChanged(0, list.getAdapter().getItemCount());
        assertTrue(texts(page), texts(page).contains("评分 4.5|") && texts(page).contains("内饰一般"));
    }

    @Test
    public void reviewDetailHeadersRemovedLeaveItsAspectsInPlace() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BaojiaContainerActivity.enterPraiseDetail(from, "1");
        Activity detail = started(from);
        final View page = detail.getWindow().getDecorView();
        Await.until("review detail", () -> texts(page).contains("内饰一般"));
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.bj_praise_detail_list);
        View last = list.getChildAt(list.getChildCount() - 1);
        assertTrue(texts(last), texts(last).contains("内饰一般"));
        ((cn.branonex.baojia.ui.praise.DetailAdapter) list.getAdapter()).removeHeaders();
        // the four header rows are announced gone: the last aspect is the list's last row
        assertEquals(list.getAdapter().getItemCount() - 1, list.getChildAdapterPosition(last));
    }

    @Test
    public void carPricePageOpensOnItsCarTypes() {
        Intent car = new Intent(RuntimeEnvironment.getApplication(), cn.branonex.drivingtest.ui.SlidingMainActivity.class).putExtra("destination_tab", "destination_car");
        cn.branonex.drivingtest.ui.SlidingMainActivity main = Robolectric.buildActivity(cn.branonex.drivingtest.ui.SlidingMainActivity.class, car).setup().get();
        android.support.v4.app.Fragment page = cn.branonex.drivingtest.ui.fragment.BaojiaMainFragment.newInstance();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        final ListView brands = (ListView) page.getView().findViewById(R.id.car_listView);
        Await.until("the car types' brands", () -> brands.getAdapter().getCount() > 0);
        // the price-drop tab has no page: the car types stay
        tap(main.getWindow().getDecorView(), "降价");
        assertTrue(brands.isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void tradeInAndLoanFormsAreSent() {
        // the car tab's 置换购车 box
        Activity tab = openLink("autopaiwz://main/baojia");
        final View boxes = tab.findViewById(R.id.recyclerview_extra_function);
        Await.until("function boxes", () -> texts(boxes).contains("置换购车|"));
        tap(boxes, "置换购车");
        final Activity trade = started(tab);
        send(trade, "李四", "");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        send(trade, "李四", "13700001234");
        Await.until("trade-in sent", () -> texts(trade.getWindow().getDecorView()).contains("提交置换成功"));
        assertEquals("1", Json.str(StubServer.get().store.find("carReplacements", "usertel", "13700001234"), "channelid"));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new BaojiaCourierServer().handleScheme(from, Uri.parse("autopaiwz://clchexingku/loan/10101")));
        Intent open = shadowOf(from).getNextStartedActivity();
        final cn.branonex.baojia.ui.ApplyForLoanActivity loan = Robolectric.buildActivity(cn.branonex.baojia.ui.ApplyForLoanActivity.class, open)
                .setup().get();
        final View page = loan.getWindow().getDecorView();
        send(loan, "王五", "13600001234");
        // the monthly payment of 70% of the car's dealer price (8.68万) over 36 months at 4.5%
        Await.until("loan products", () -> texts(page).contains("低首付轻松贷"));
        String shown = texts(page);
        assertTrue(shown, shown.contains("月供1807元/月") && shown.contains("总成本: 4307元") && shown.contains("12申请"));
        // the first product's gift and labels under it
        assertTrue(LayoutScreensTest.onScreen(find(page, "礼 贷款成功即送500礼包")) && LayoutScreensTest.onScreen(find(page, "惠 首付两成;免费上牌")));
        View logo = page.findViewById(R.id.product_img);
        assertTrue(LayoutScreensTest.onScreen(find(page, "零利率特惠贷")) && logo.getWidth() < page.getWidth() / 4); // the logos small: both products on screen

        // the products come chosen: the second is tapped off, the first is asked for
        tap(page, "零利率特惠贷");
        // the screen's own session check, sent after the list's request, is answered by now
        final long sessionTime = System.currentTimeMillis() + 500;
        Await.until("session", () -> System.currentTimeMillis() > sessionTime);
        loan.findViewById(R.id.btn_sure).performClick();
        Await.until("submitted", () -> "您的订单已提交成功，稍后我们会联系您".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(loan.isFinishing());
        assertEquals("王五", Json.str(StubServer.get().store.find("carLoanRequests", "usertel", "13600001234"), "username"));

        cn.branonex.baojia.ui.ApplyForLoanActivity again = Robolectric.buildActivity(cn.branonex.baojia.ui.ApplyForLoanActivity.class, open)
                .setup().get();
        final View later = again.getWindow().getDecorView();
        // the form keeps the applicant
        again.findViewById(R.id.bj_ask_submit).performClick();
        Await.until("the request counted", () -> texts(later).contains("13申请"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void priceBandSalesRankingAndDepreciation() {
        final Activity pick = openLink("autopaiwz://baojia/selector");
        final ListView picked = (ListView) pick.findViewById(R.id.pick_car_result_listview);
        Await.until("every series", () -> picked.getAdapter().getCount() >= 8);
        assertEquals(9, picked.getAdapter().getCount()); // page 1 asked once: 8 series and the footer
        // the price line opens the bands; the fourth, 8-12万: the series with a model in it, best sellers first
        PracticeJobsTest.tapShown(pick.findViewById(R.id.baojia_p_condition_tv));
        final DrawerLayout drawer = (DrawerLayout) pick.findViewById(R.id.drawer_layout);
        PracticeJobsTest.awaitDrawn(pick, "the bands", () -> drawer.isDrawerOpen(Gravity.END)); // the drawer slides as frames draw
        PracticeJobsTest.tapShown(((ViewGroup) pick.findViewById(R.id.baojia_more_condition)).getChildAt(6)); // each band has its line
        Await.until("the band's series", () -> rows(picked).contains("宝来"));
        String band = rows(picked);
        assertTrue(band, band.indexOf("卡罗拉") < band.indexOf("宝来") && !band.contains("速腾") && !band.contains("飞度"));

        Activity rank = openLink("autopaiwz://baojia/ranksale");
        final ListView ranked = (ListView) rank.findViewById(R.id.bj_car_list);
        assertEquals("热销|", toolbars(rank.getWindow().getDecorView())); // one toolbar: the page's, not the list's empty one
        Await.until("sales ranking", () -> ranked.getAdapter().getCount() == 8);
        String ranking = rows(ranked);
        assertTrue(ranking, ranking.indexOf("卡罗拉") < ranking.indexOf("速腾") && ranking.indexOf("速腾") < ranking.indexOf("奥迪A4L"));

        Activity cheaper = openLink("autopaiwz://baojia/depreciate/101");
        final ListView cuts = (ListView) cheaper.findViewById(R.id.bj_car_list);
        assertTrue(cheaper.findViewById(R.id.bj_abs_toolbar).isShown()); // the list as a page: its toolbar titled
        Await.until("the series' price cuts", () -> cuts.getAdapter().getCount() == 2);
        String shown = rows(cuts);
        // 1.4T: 14.38万 guide, 12.98万 now, the bigger cut first
        assertTrue(shown, shown.indexOf("1.4T 自动豪华型") < shown.indexOf("1.5L 手动舒适型") && shown.contains("12.98万"));
    }

    @Test
    public void bandPickedWhileTheFirstPageLoadsListsOnlyItsSeries() throws Exception {
        java.util.concurrent.CountDownLatch picked = new java.util.concurrent.CountDownLatch(1);
        stubserver.Route cars = StubServer.get().routed("v1/pick/cars");
        StubServer.get().route("v1/pick/cars", r -> {
            if ("0-9999".equals(r.param("price"))) {
                picked.await(10, java.util.concurrent.TimeUnit.SECONDS); // the first page answers once the band is picked
            }
            return cars.handle(r);
        });
        try {
            Activity pick = openLink("autopaiwz://baojia/selector");
            final ListView list = (ListView) pick.findViewById(R.id.pick_car_result_listview);
            ((ViewGroup) pick.findViewById(R.id.baojia_more_condition)).getChildAt(6).performClick(); // 8-12万
            picked.countDown();
            Await.until("the band's series", () -> rows(list).contains("宝来"));
            String band = rows(list);
            assertTrue(band, band.contains("卡罗拉") && !band.contains("速腾") && !band.contains("飞度"));
        } finally {
            StubServer.get().route("v1/pick/cars", cars);
        }
    }

    @Test
    public void tagTappedWhileTheFirstTagLoadsListsOnlyItsSeries() throws Exception {
        java.util.concurrent.CountDownLatch tapped = new java.util.concurrent.CountDownLatch(1);
        stubserver.Route cars = StubServer.get().routed("v1/tag/cars");
        StubServer.get().route("v1/tag/cars", r -> {
            if ("3".equals(r.param("tagId"))) {
                tapped.await(10, java.util.concurrent.TimeUnit.SECONDS); // 紧凑型车's page answers once SUV is tapped
            }
            return cars.handle(r);
        });
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            BaojiaContainerActivity.startFeatures(from, 0);
            Activity tags = started(from);
            final View page = tags.getWindow().getDecorView();
            Await.until("the tags", () -> find(page, "SUV") != null);
            tap(page, "SUV");
            tapped.countDown();
            final ListView list = (ListView) tags.findViewById(R.id.pick_car_result_listview);
            Await.until("the SUVs", () -> rows(list).contains("途观L"));
            String suv = rows(list);
            assertTrue(suv, suv.contains("CR-V") && !suv.contains("宝来") && !suv.contains("卡罗拉"));
        } finally {
            StubServer.get().route("v1/tag/cars", cars);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void tagsOfBothRowsOpenTheirSeriesAtOnce() {
        Activity tab = openLink("autopaiwz://main/baojia");
        final View page = tab.getWindow().getDecorView();
        // the text-link strip under the 热 tip shows its ad's word once the ad comes
        final View link = tab.findViewById(R.id.linearlayout_ad_text_link);
        Await.until("condition tags", () -> find(page, "SUV") != null);
        Await.until("the text-link ad", () -> link.isShown() && texts(link).contains("驾校报名季"));
        assertTrue(LayoutScreensTest.onScreen(find(link, "驾校报名季")));
        // the info ad under the try-out offers opens its page
        final View info = tab.findViewById(R.id.ad_info_view);
        Await.untilWithFrames("the info ad", () -> info.isShown() && texts(info).contains("报名学车立减300元"));
        PracticeJobsTest.tapShown(info);
        assertEquals("http://h5.example/2016/app/recommend.html", shadowOf(tab).getNextStartedActivity().getStringExtra("url"));
        // a signed-in 北京 user's ad requests carry his token and 北京's code: both ad places show the ad that runs for him there
        cn.branonex.drivingtest.ui.apply.EnrolmentFormTest.signIn("10001", "13800000001");
        cn.branonex.drivingtest.app.CustomApplication.getInstance().setCityInfo(new cn.branonex.drivingtest.model.apply.CityInfo("1", "北京", "010"), false);
        Activity his = openLink("autopaiwz://main/baojia");
        final View hisLink = his.findViewById(R.id.linearlayout_ad_text_link);
        final View hisInfo = his.findViewById(R.id.ad_info_view);
        Await.untilWithFrames("his ads", () -> hisLink.isShown() && texts(hisLink).contains("北京学员专享") && texts(hisInfo).contains("登录学员约考科二立减50元"));
        PracticeJobsTest.tapShown(hisInfo);
        assertEquals("http://h5.example/2016/app/beijing_member.html", shadowOf(his).getNextStartedActivity().getStringExtra("url"));
        // the try-out offers above the tags: the large one on the left, the long one and two small ones in the right grid
        for (String offer : new String[]{"新车试驾", "限时特惠", "车型PK"}) {
            assertTrue(offer, LayoutScreensTest.onScreen(find(page, offer)));
        }
        PracticeJobsTest.tapShown(row(page, "本月降价车型")); // 限时特惠: the price cuts
        Activity cuts = started(tab);
        final ListView cut = (ListView) cuts.findViewById(R.id.bj_car_list);
        assertEquals("降价|", toolbars(cuts.getWindow().getDecorView()));
        Await.until("the price cuts", () -> rows(cut).contains("1.4T 自动豪华型"));
        PracticeJobsTest.tapShown(row(page, "选车助手"));
        assertTrue(started(tab).findViewById(R.id.pick_car_result_listview).isShown());
        PracticeJobsTest.tapShown(row(page, "SUV")); // the second row's cell, whole on screen
        Activity suv = started(tab);
        final ListView all = (ListView) suv.findViewById(R.id.car_listView);
        Await.until("the series", () -> rows(all).contains("途观L"));
        assertEquals("推荐车系|", toolbars(suv.getWindow().getDecorView())); // one toolbar, the page's
        PracticeJobsTest.tapShown(row(page, "8-12万"));
        Activity recommend = started(tab);
        final ListView list = (ListView) recommend.findViewById(R.id.car_listView);
        Await.until("the band's series", () -> rows(list).contains("宝来"));
        String shown = rows(list);
        assertTrue(shown, shown.indexOf("卡罗拉") < shown.indexOf("宝来") && !shown.contains("速腾"));
    }
}
