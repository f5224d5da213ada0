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

    /** Every text shown under the view, joined. */
    static String texts(View view) {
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
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return texts(list);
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
}
