package cn.branonex.supercoach.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.PoiAdapter;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.ui.ConsultationResultActivity;
import cn.branonex.drivingtest.ui.FindAddressActivity;
import cn.branonex.drivingtest.ui.adapter.DataListAdapter;
import cn.branonex.drivingtest.ui.apply.EnrolmentFormTest;
import cn.branonex.drivingtest.ui.apply.VerifyPhoneActivity;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Asking for a school recommendation: the form wants a real Chinese name, an 11-digit phone and an
 * address, and sends an unchecked phone to verification before the request; the address picked
 * comes back with the Baidu coordinates that the form sends; a signed-in user's request is kept by the
 * server and answered with the schools nearest the address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class FindMySchoolFormTest {

    @Test
    public void formChecksEachFieldInTurn() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FindMySchoolActivity.enter(from, 1, "7", "");
        Intent intent = shadowOf(from).getNextStartedActivity();
        FindMySchoolActivity form = Robolectric.buildActivity(FindMySchoolActivity.class, intent).setup().get();

        ((EditText) form.findViewById(R.id.apply_class_form_name)).setText("Tom");
        submit(form);
        assertEquals("请输入您真实的中文姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.apply_class_form_name)).setText("李雷");
        ((EditText) form.findViewById(R.id.apply_class_form_tel)).setText("138001");
        submit(form);
        assertEquals("手机号码格式不对", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.apply_class_form_tel)).setText("13800138000");
        ((TextView) form.findViewById(R.id.apply_class_form_address)).setText("");
        submit(form);
        assertEquals("请输入城市及详细地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        ((TextView) form.findViewById(R.id.apply_class_form_address)).setText("北京 海淀区");
        submit(form);
        Intent verify = shadowOf(form).getNextStartedActivity();
        assertEquals(VerifyPhoneActivity.class.getName(), verify.getComponent().getClassName());
    }

    @Test
    public void pickedAddressComesBackWithBaiduCoordinates() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FindMySchoolActivity.enter(from, 1, "7", "");
        FindMySchoolActivity form = Robolectric.buildActivity(FindMySchoolActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.apply_class_form_address).performClick();
        FindAddressActivity picker = Robolectric.buildActivity(FindAddressActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();

        PoiItem poi = new PoiItem("p1", new LatLonPoint(39.9, 116.4), "中关村", "");
        poi.setProvinceName("北京市");
        poi.setCityName("北京市");
        poi.setAdName("海淀区");
        ListView list = (ListView) picker.findViewById(R.id.find_address_list);
        ((PoiAdapter) list.getAdapter()).setContents(Collections.singletonList(poi));
        list.performItemClick(null, 0, 0);
        Intent picked = shadowOf(picker).getResultIntent();
        // BD-09 lies about 0.006 north and 0.0065 east of the common system here
        assertEquals(39.906, picked.getDoubleExtra("baiduLat", 0), 0.002);
        assertEquals(116.4065, picked.getDoubleExtra("baiduLng", 0), 0.002);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void requestIsAnsweredWithTheNearestSchools() {
        EnrolmentFormTest.signIn("10001", "13800000001");
        CustomApplication.getInstance().setCityInfo(new CityInfo("1", "北京", "010"), false);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FindMySchoolActivity.enter(from, 1, "", "");
        FindMySchoolActivity form = Robolectric.buildActivity(FindMySchoolActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.apply_class_form_name)).setText("李雷");
        ((EditText) form.findViewById(R.id.apply_class_form_tel)).setText("13800000001");
        form.findViewById(R.id.apply_class_form_address).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        FindAddressActivity picker = Robolectric.buildActivity(FindAddressActivity.class, pick.intent).setup().get();
        PoiItem poi = new PoiItem("p1", new LatLonPoint(39.9, 116.4), "王府井", "");
        poi.setProvinceName("北京市");
        poi.setCityName("北京市");
        poi.setAdName("东城区");
        ListView list = (ListView) picker.findViewById(R.id.find_address_list);
        ((PoiAdapter) list.getAdapter()).setContents(Collections.singletonList(poi));
        list.performItemClick(null, 0, 0);
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        submit(form);

        final FindMySchoolActivity sent = form;
        Await.until("the request kept", () -> shadowOf(sent).peekNextStartedActivity() != null);
        ConsultationResultActivity result = Robolectric.buildActivity(ConsultationResultActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        final RecyclerView found = (RecyclerView) result.findViewById(R.id.recyclerView);
        // with the clock running: after a failed or empty answer the page asks again 2 s later
        Await.untilWithFrames("the schools", () -> found.getAdapter().getItemCount() > 0);
        List<String> schools = new ArrayList<String>();
        for (int i = 0; i < found.getAdapter().getItemCount(); i++) {
            Object item = ((DataListAdapter) found.getAdapter()).getItem(i);
            if (item instanceof School) {
                schools.add(((School) item).getName());
            }
        }
        assertEquals(Arrays.asList("东城驾校", "东方驾校", "朝阳陪练中心"), schools);
    }

    static void submit(Activity form) {
        form.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
