/*
 * Drives the car-price module's link routing through the courier under Robolectric. setUp
 * initialises CLData, registers the module with the courier and builds a plain activity to start
 * screens from. Each known link goes through open, which asserts the courier handled it and takes
 * the intent it started; the test then checks that intent's target and extras. Links of other
 * hosts or unknown paths must be declined, with nothing started.
 */
package cn.branonex.baojia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import cn.branonex.baojia.ui.AskFloorPriceActivity;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.BuyCarCalculatorActivity;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.MyCarCollectionActivity;
import cn.branonex.baojia.ui.car.CarPraiseFragment;
import cn.branonex.baojia.ui.car.RankSaleFragment;

import com.dratetia.support.cldata.CLData;
import com.dratetia.support.courier.Courier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In-app links reach the car-price screens through the courier: the module registers as
 * "clbaojia" and its DeepLinkRouter maps host and path segments to screens.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRoutingTest {
    /**
     * Plain host activity; the intents the courier starts from it are read back from its shadow.
     */
    private Activity from;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // CLData is set up before the courier registers the module, and both calls use the same
        // test application.
        CLData.init(app);
        Courier.getInstance().onApplication(app, new String[]{"clbaojia"});
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent open(String link) {
        // The link is the assertion message, so a declined link names itself in the failure.
        // getNextStartedActivity also removes the intent it returns, so each call reads only its
        // own screen.
        assertTrue(link, Courier.getInstance().handleSchemeByOtherModule(from, Uri.parse(link)));
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void knownLinksOpenTheirScreens() {
        Intent garage = open("autopaiwz://baojia/garage?needPush=true");
        assertEquals(MyCarCollectionActivity.class.getName(), garage.getComponent().getClassName());
        // The needPush=true query reaches the garage screen as the boolean extra isPushEnter.
        assertTrue(garage.getBooleanExtra("isPushEnter", false));

        assertEquals(BuyCarCalculatorActivity.class.getName(), open("autopaiwz://baojia/calculator").getComponent().getClassName());
        // For the sales ranking only the fragment's class name is checked, in the fragmentName
        // extra.
        assertEquals(RankSaleFragment.class.getName(), open("autopaiwz://baojia/ranksale").getStringExtra("fragmentName"));

        Intent praise = open("autopaiwz://baojia/praise/main?serialID=9");
        assertEquals(CarPraiseFragment.class.getName(), praise.getStringExtra(BaojiaContainerActivity.EXTRA_FRAGMENT));
        // The serialID query value is passed on as a string inside the args bundle, under
        // extra_string_series_id.
        assertEquals("9", praise.getBundleExtra(BaojiaContainerActivity.EXTRA_ARGS).getString("extra_string_series_id"));

        // A second host, clchexingku, is answered by the same registered module. Its last path
        // segment, 77, becomes the serialId extra.
        Intent series = open("autopaiwz://clchexingku/car/series/77");
        assertEquals(CarInfoMainActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("77", series.getStringExtra("serialId"));

        // flag 1 asks the floor price with request 1004, and a last segment of "car" means no car id.
        Intent ask = open("autopaiwz://clchexingku/enquiry/price/car?flag=1&from=topic");
        assertEquals(AskFloorPriceActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("", ask.getStringExtra("carId"));
        assertEquals(1004, ask.getIntExtra("requestId", 0));
        assertEquals("topic", ask.getStringExtra("from"));
    }

    @Test
    public void unknownLinksAreLeftToTheCaller() {
        Courier courier = Courier.getInstance();
        assertFalse(courier.handleSchemeByOtherModule(from, Uri.parse("autopaiwz://main/other")));
        assertFalse(courier.handleSchemeByOtherModule(from, Uri.parse("autopaiwz://baojia/nothing")));
        assertFalse(courier.handleSchemeByOtherModule(from, Uri.parse("autopaiwz://forum/topic/1")));
        // None of the three declined links may have started a screen.
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
