package cn.branonex.drivingtest;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.LoginWithCodeActivity;
import cn.branonex.drivingtest.ui.SlidingMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of the shell part through their screens: the first start's guide, choosing the licence
 * type and study phase, and the phone checks of the code log-in form.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    @Test
    public void firstStartOpensTheGuide() throws Exception {
        // fresh install (no last version code); the stored online config asks for the welcome
        // pages (its accessor is package-private, as the config library keeps it)
        Constructor<?> accessor = Class.forName("com.dratetia.support.clonlineconfig.OnlineConfigDbAccessor")
                .getDeclaredConstructor(Context.class);
        accessor.setAccessible(true);
        Object db = accessor.newInstance(RuntimeEnvironment.getApplication());
        java.lang.reflect.Method save = db.getClass().getDeclaredMethod("saveConfig", String.class, String.class, String.class);
        save.setAccessible(true);
        save.invoke(db, "common", "kjz_is_need_welcomepage", "0");
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(AppHelpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppHelpActivity.TYPE_DEFAULT, next.getIntExtra(AppHelpActivity.EXTRA_TYPE, -1));
        assertTrue(start.isFinishing());
    }

    @Test
    public void choosingTruckAndPhaseOpensTheMainScreenOnThatPhase() {
        PrefsProvider.getAppPrefs().putString("prefs_city_id", "1");
        PrefsProvider.getAppPrefs().putString("prefs_city_name", "北京");
        SetCarTypeActivity screen = Robolectric.buildActivity(SetCarTypeActivity.class).setup().get();
        screen.findViewById(R.id.car_type_truck).performClick();
        assertTrue(screen.findViewById(R.id.car_type_truck).isSelected());
        GridView phases = (GridView) screen.findViewById(R.id.grid_view_study_phase);
        phases.performItemClick(null, 1, 1); // 科目一
        // the save button waits for the chosen type's question counts
        for (int i = 0; i < 40 && !screen.findViewById(R.id.chooseCarType_sure).isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(screen.findViewById(R.id.chooseCarType_sure).isEnabled());
        screen.findViewById(R.id.chooseCarType_sure).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SlidingMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("destination_sign", next.getStringExtra("destination_tab"));
        assertEquals(0, next.getIntExtra("extra_set_type_go_tab_index", -1));
        assertEquals(4, PrefsProvider.getAppPrefs().getCarType());
        assertEquals("1", PrefsProvider.getAppPrefs().getString("prefs_city_id", null));
    }

    @Test
    public void codeLoginChecksThePhoneNumber() {
        LoginWithCodeActivity login = Robolectric.buildActivity(LoginWithCodeActivity.class).setup().get();
        login.findViewById(R.id.login_send).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) login.findViewById(R.id.login_phone)).setText("12345");
        login.findViewById(R.id.login_send).performClick();
        assertEquals("手机号码格式不对", ShadowToast.getTextOfLatestToast());
    }
}
