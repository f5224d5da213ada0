package cn.branonex.supercoach.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Cache;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiConfig;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.UserInfoPrefs;
import cn.branonex.drivingtest.ui.ContinuousCaptureActivity;
import cn.branonex.supercoach.jsonbean.SuperCoachInfo;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finding and binding my coach: the index leads to the phone search and the scanner; a scanned code
 * without a query is refused, a coach handed in waits for the coach's check, and a bind made
 * elsewhere closes the screen; a bound coach opens his card. A coach's card counts each visit and closes when the network fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class BindMyCoachTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static SuperScanResultActivity scanned(Intent extras) {
        Intent intent = new Intent(CustomApplication.getAppContext(), SuperScanResultActivity.class).putExtras(extras);
        return Robolectric.buildActivity(SuperScanResultActivity.class, intent).setup().get();
    }

    @Test
    public void indexLeadsToPhoneSearchAndScanner() {
        SuperBindIndexCoachActivity index = Robolectric.buildActivity(SuperBindIndexCoachActivity.class).setup().get();
        index.findViewById(R.id.activity_coach_index_mobile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SuperBindCoachListActivity.class.getName(),
                shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        index.findViewById(R.id.activity_coach_index_scanner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ContinuousCaptureActivity.class.getName(),
                shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanResultRefusesABadCodeAndWaitsForTheCoach() {
        SuperScanResultActivity bad = scanned(new Intent().putExtra("bindscanurl", "http://coach.example/bind"));
        assertEquals("您扫描的二维码不正确，\n请扫描超级教练客户端的二维码", text(bad, R.id.activity_scan_result_error));
        assertEquals(View.VISIBLE, bad.findViewById(R.id.activity_scan_result_error_container).getVisibility());

        SuperCoachInfo coach = new SuperCoachInfo();
        coach.cid = "c1";
        coach.name = "王教练";
        coach.schoolname = "阳光驾校";
        SuperScanResultActivity found = scanned(new Intent().putExtra(SuperScanResultActivity.COACHINFO, coach));
        assertEquals("王教练", text(found, R.id.activity_scan_result_name));
        assertEquals("等待教练验证", text(found, R.id.activity_scan_result_bind));
        assertFalse(found.findViewById(R.id.activity_scan_result_bind).isEnabled());
        assertEquals(View.VISIBLE, found.findViewById(R.id.cancel_bd).getVisibility());

        LocalBroadcastManager.getInstance(CustomApplication.getAppContext())
                .sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_SUPER_BIND_COACH"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(found.isFinishing());
    }

    @Test
    public void boundCoachOpensTheCardFromTheScanResult() {
        PrefsProvider.getUserPrefs().put("sc_bind_status", 1);
        PrefsProvider.getUserPrefs().put("sc_bind_coachphone", "13900139000");
        SuperScanResultActivity bound = scanned(new Intent().putExtra(SuperScanResultActivity.COACHPHONE, "13900139000"));
        assertEquals("已绑定", text(bound, R.id.activity_scan_result_bind));

        bound.findViewById(R.id.activity_scan_result_bind).performClick();
        Intent card = shadowOf(bound).getNextStartedActivity();
        assertEquals(SuperVisitingCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("13900139000", card.getStringExtra(SuperVisitingCardActivity.COACH_MOBILE));
    }

    @Test
    public void coachCardCountsVisitsAndClosesWhenTheNetworkFails() throws Exception {
        CustomApplication.getInstance().setCityInfo(new CityInfo("110100", "北京", "010"), false);
        int before = PrefsProvider.getInstance().getInt("ENTERCOACHDETAILCOUNT", 0);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SuperVisitingCardActivity.enter(from, "13800138000", null);
        SuperVisitingCardActivity card = Robolectric.buildActivity(SuperVisitingCardActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(before + 1, PrefsProvider.getInstance().getInt("ENTERCOACHDETAILCOUNT", 0));
        for (int i = 0; i < 100 && !card.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(card.isFinishing());
        assertEquals(card.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshedBindingIsReadAsTheCoachStatus() throws Exception {
        PrefsProvider.getUserPrefs().putString(UserInfoPrefs.AC_TOKEN, "t1");
        PrefsProvider.getUserPrefs().putString(UserInfoPrefs.PHONE, "13800138000");
        // No server: the request falls back to its cached answer (NETWORK_ELSE_CACHE).
        Cache.Entry entry = new Cache.Entry();
        entry.data = ("{\"code\":1,\"data\":{\"token\":\"sc\",\"coach\":{\"cstinfo\":{\"cst_status\":1},"
                + "\"baseinfo\":{\"cid\":\"c1\",\"name\":\"王教练\",\"realmobile\":\"13900139000\"}}}}").getBytes("UTF-8");
        entry.serverDate = System.currentTimeMillis();
        entry.responseHeaders = Collections.singletonMap("Content-Type", "application/json; charset=utf-8");
        ApiConfig.getCache().put(ApiRequests.superMyCoach("13800138000", null).getCacheKey(), entry);

        CustomApplication.getInstance().refreshSuperCoach();
        for (int i = 0; i < 100 && !PrefsProvider.getL().contains(UserInfoPrefs.SC_BIND_COACHPHONE); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("13900139000", PrefsProvider.getL().getString("sc_bind_coachphone", ""));
        assertEquals(1, PrefsProvider.getL().getInt("sc_bind_status", 0));
    }
}
