/*
 * Checks that modules reach the app through Courier: create returns an AppCourierClient whose city
 * getters read the city set on CustomApplication. Its openUrl starts WebActivity with the URL as
 * an extra. Robolectric records the started intent instead of launching it, and
 * getNextStartedActivity takes the intent from that record.
 */
package cn.branonex.drivingtest.api.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.ui.WebActivity;

import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.Courier;

@RunWith(RobolectricTestRunner.class)
public class AppCourierServerTest {

    @Test
    public void modulesReachTheAppThroughCourier() {
        // CustomApplication.onCreate has registered the modules with Courier.onApplication
        Application app = RuntimeEnvironment.getApplication();
        // getCity is expected to give the name and getCityCode the third value; the id "1" is
        // never read back.
        CustomApplication.getInstance().setCityInfo(new CityInfo("1", "北京", "110000"), true);

        AppCourierClient client = Courier.getInstance().create(AppCourierClient.class);
        assertNotNull(client);
        assertEquals("北京", client.getCity());
        assertEquals("110000", client.getCityCode());

        client.openUrl(app, "http://example.com/a", "a");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://example.com/a", started.getStringExtra(WebActivity.EXTRA_URL));
    }
}
