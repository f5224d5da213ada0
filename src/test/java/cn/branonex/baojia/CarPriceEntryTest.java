package cn.branonex.baojia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.branonex.baojia.courier.BaojiaCourierServer;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.car.CarTypePickFragment;
import cn.branonex.baojia.widget.PageAlertView;

import com.dratetia.support.cldata.CLData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The car tab's entry: the brand list screen opens from the main link, asks the price server for
 * brands, and without a reachable server shows the network error page instead of a list.
 */
@RunWith(RobolectricTestRunner.class)
public class CarPriceEntryTest {

    @Test
    public void brandListShowsNetworkErrorWhenServerIsUnreachable() throws InterruptedException {
        CLData.init(RuntimeEnvironment.getApplication());
        assertEquals(CarTypePickFragment.class, new BaojiaCourierServer().getFragmentCarTypeListClass());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new BaojiaCourierServer().handleScheme(from, android.net.Uri.parse("autopaiwz://main/baojia")));
        Intent intent = shadowOf(from).getNextStartedActivity();
        BaojiaContainerActivity activity = Robolectric.buildActivity(BaojiaContainerActivity.class, intent).setup().get();

        PageAlertView alert = (PageAlertView) activity.findViewById(R.id.bj_alert);
        for (int i = 0; i < 100 && alert.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertEquals("网络异常", alert.getText());
    }
}
