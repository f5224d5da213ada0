package cn.branonex.baojia;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import cn.branonex.baojia.courier.BaojiaCourierServer;
import cn.branonex.baojia.db.CarCollectionDao;
import cn.branonex.baojia.model.CarCollection;
import cn.branonex.baojia.model.CarModel;
import cn.branonex.baojia.model.MarketAttribute;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.MyCarCollectionActivity;
import cn.branonex.baojia.ui.adapter.CarInfoAdapter;
import cn.branonex.baojia.ui.car.CompareFragment;
import cn.branonex.baojia.widget.PageAlertView;

import com.dratetia.support.cldata.CLData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A car picked on a series page can be followed or put on the comparison list; both lists live in
 * the module's local database and are what "我的关注", the comparison screen and the courier's
 * PK-car calls show.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionAndCompareTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CLData.init(app);
        BaojiaConstants.currentCity = "上海";
    }

    private static CarModel car(String id, String name, String series) {
        CarModel car = new CarModel();
        car.setCar_id(id);
        car.setCar_name(name);
        car.setSeriesId("s" + id);
        car.setSeriesName(series);
        car.setSeriesLogo("http://img.example/" + id + ".png");
        car.market_attribute = new MarketAttribute();
        car.market_attribute.year = "2018";
        return car;
    }

    @Test
    public void followedCarsAreListedAndCanBeUnfollowed() {
        CarModel bora = car("101", "1.5L 手动", "宝来");
        CarInfoAdapter.follow(app, bora);
        // Following the same car in the same city again updates the row instead of adding one.
        CarInfoAdapter.follow(app, bora);

        Intent intent = new Intent(app, MyCarCollectionActivity.class).putExtra("isPushEnter", false);
        MyCarCollectionActivity activity = Robolectric.buildActivity(MyCarCollectionActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.bj_car_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("宝来 1.5L 手动（上海）", list.getAdapter().getItem(0));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals(0, list.getAdapter().getCount());
        PageAlertView alert = (PageAlertView) activity.findViewById(R.id.bj_alert);
        assertEquals("还没有关注的车", alert.getText());
        // The removal is remembered so it can be synced with the server later.
        List<CarCollection> deleted = new CarCollectionDao(app).getDeletedCollections();
        assertEquals("101", deleted.get(0).getCarID());
        assertEquals(BaojiaConstants.cityCode, deleted.get(0).getCityID());
    }

    @Test
    public void comparisonListKeepsOneRowPerCarNewestFirst() throws InterruptedException {
        BaojiaCourierServer server = new BaojiaCourierServer();
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // With nothing to compare, the comparison screen asks the user to pick cars.
        assertTrue(server.handleScheme(from, android.net.Uri.parse("autopaiwz://baojia/carcompare/list")));
        BaojiaContainerActivity empty = Robolectric.buildActivity(BaojiaContainerActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals("请选择对比车型", ((PageAlertView) empty.findViewById(R.id.bj_alert)).getText());

        CarInfoAdapter.addToCompare(app, car("101", "1.5L 手动", "宝来"));
        Thread.sleep(5);
        CarInfoAdapter.addToCompare(app, car("202", "1.4T 自动", "速腾"));
        Thread.sleep(5);
        CarInfoAdapter.addToCompare(app, car("101", "1.5L 手动", "宝来"));

        assertEquals(2, server.getPKCarCount(app));
        List<Map<String, String>> cars = server.getPKCarInfo(app);
        assertEquals("101", cars.get(0).get("carId"));
        assertEquals("宝来", cars.get(0).get("carSeries"));
        assertEquals("202", cars.get(1).get("carId"));

        // The comparison link opens the comparison screen with every stored car, newest first.
        assertTrue(server.handleScheme(from, android.net.Uri.parse("autopaiwz://baojia/carcompare/list")));
        Intent compare = shadowOf(from).getNextStartedActivity();
        assertEquals(CompareFragment.class.getName(), compare.getStringExtra(BaojiaContainerActivity.EXTRA_FRAGMENT));
        assertEquals("101,202", compare.getBundleExtra(BaojiaContainerActivity.EXTRA_ARGS).getString("extra_string_car_type_id"));
    }
}
