package cn.branonex.drivingtest.widget.business;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.WebActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The car business block of the home pages, drawn from a fresh cached index: only the sections
 * with items show, and a section's "more" opens its page. The block's package runs on Robolectric's
 * clock, which stands still while the test runs, so the cache stays fresh however slow the machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class, instrumentedPackages = "cn.branonex.drivingtest.widget.business")
public class BusinessBigGroupTest {

    @Test
    public void showsFilledSectionsAndOpensTheirMoreLink() {
        PrefsProvider.getInstance().putString("business_kjzIndex", "{\"new_car\":{\"title\":\"新车\","
                + "\"more_title\":\"更多\",\"more_link\":\"https://example.com/cars\",\"item_list\":[{\"title\":\"小车\"}]},"
                + "\"second_hand_car\":{\"title\":\"二手车\",\"item_list\":[]}}");
        PrefsProvider.getInstance().putLong("kjz_business_index_time", ShadowSystem.currentTimeMillis());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        BusinessBigGroup group = new BusinessBigGroup(activity);
        assertEquals(View.VISIBLE, group.getVisibility());
        View newCar = group.findViewById(R.id.new_car_layout);
        assertEquals(View.VISIBLE, newCar.getVisibility());
        assertEquals(View.GONE, group.findViewById(R.id.second_card_layout).getVisibility());
        assertEquals(View.GONE, group.findViewById(R.id.car_loan_layout).getVisibility());
        assertEquals(View.GONE, group.findViewById(R.id.goodCargoView).getVisibility());

        newCar.findViewById(R.id.more_layout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/cars", started.getStringExtra(WebActivity.EXTRA_URL));
    }
}
