/*
 * Checks that a school's training field opens its map screen, and that the map hands the field to
 * a map app the package manager lists. The test registers a package in Robolectric's package
 * manager so the navigate button's chooser has an entry. It then opens school 101, clicks the
 * first field row, and follows the started intents into MapActivity. Finally it picks the
 * chooser's first entry and checks the intent sent to that package.
 */
package cn.branonex.drivingtest.ui.apply;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.FieldInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A school's training field opens its map, which shows the distance and hands the field to an installed map app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class FieldMapJobTest {

    @Test
    public void theFieldMapHandsTheFieldToAMapApp() {
        // The installed package's nonLocalizedLabel is the text the chooser dialog is expected to
        // list.
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        amap.applicationInfo = new ApplicationInfo();
        amap.applicationInfo.packageName = amap.packageName;
        amap.applicationInfo.nonLocalizedLabel = "高德地图";
        shadowOf(app.getPackageManager()).installPackage(amap);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchoolDetailActivity.startWithName(from, "101", "list", "", "学车");
        SchoolDetailActivity school = SchoolAndClassDetailTest.open(SchoolDetailActivity.class, from);
        Await.until("the school", () -> school.findViewById(R.id.listview) != null);
        ListView list = (ListView) school.findViewById(R.id.listview);
        // This scans to the first FieldInfo item in the school's list.
        int field = 0;
        while (!(list.getAdapter().getItem(field) instanceof FieldInfo)) {
            field++;
        }
        // getView with a null convertView builds a fresh row outside the list, and clicking its
        // content container starts the map screen.
        list.getAdapter().getView(field, null, list).findViewById(R.id.content_container).performClick();

        MapActivity map = SchoolAndClassDetailTest.open(MapActivity.class, school);
        assertEquals("中关村训练场", ((TextView) map.findViewById(R.id.abs_title)).getText().toString());
        // Only the 距离 prefix is checked, since the distance itself depends on the current
        // location.
        assertTrue(((TextView) map.findViewById(R.id.map_field_distance)).getText().toString().startsWith("距离"));
        assertEquals(View.VISIBLE, map.findViewById(R.id.map_field_pics).getVisibility());
        map.findViewById(R.id.map_navigate).performClick();
        // idle() lets the chooser dialog show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("高德地图", choose.getListView().getAdapter().getItem(0).toString());
        // performItemClick takes position 0 with a null view, which picks the only installed app.
        choose.getListView().performItemClick(null, 0, 0);

        Intent handOff = shadowOf(map).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", handOff.getPackage());
        // Uri.decode makes the Chinese query in the data string comparable as plain text.
        assertEquals("geo:39.99,116.32?q=中关村训练场", Uri.decode(handOff.getDataString()));
    }
}
