package cn.branonex.drivingtest;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test suite): runs the app in Robolectric from the
 * manifest's launcher activity, through the splash, to the main screen, for a returning user who
 * has chosen a licence type and a city, and prints each screen it reaches with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() {
        StubServer.get();
        // frames only as the clock advances: the profile tab's meteors animate without end, and an
        // unpaused choreographer would run their frames (and its clock) within a single idle
        ShadowChoreographer.setPaused(true);
        android.content.Context app = RuntimeEnvironment.getApplication();
        PrefsProvider.getAppPrefs().putInt(SettingsPrefs.lastVersionCodeKey, AppUtils.getVersionCode(app));
        // the city as SetCarTypeActivity keeps it: 北京, a city of its own province
        PrefsProvider.getAppPrefs().putString("prefs_city_name", "北京");
        PrefsProvider.getAppPrefs().putString("prefs_city_id", "1");
        PrefsProvider.getAppPrefs().putString("prefs_city_fid", "1");
        PrefsProvider.getAppPrefs().putString("prefs_province_name", "北京");
        PrefsProvider.getAppPrefs().putString("prefs_province_id_new", "1");
        PrefsProvider.getAppPrefs().putString("prefs_province_fid", "0");
        PrefsProvider.getAppPrefs().saveCarType(1);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        Intent next = new Intent().setClassName(app, found.get(0).activityInfo.name);
        for (int screen = 0; screen < 5 && next != null; screen++) {
            Class<? extends Activity> type;
            try {
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            Activity activity = Robolectric.buildActivity(type, next).create().start().resume().visible().get();
            settle();
            print(activity);
            if (activity instanceof SlidingMainActivity) {
                // each tab of the main screen, chosen as the user does, with what the server answered; then the
                // first tab again, whose subject pages have their answers by then
                for (int tab : new int[]{R.id.main_tab_sign, R.id.main_tab_baojia, R.id.main_tab_community, R.id.main_tab_my,
                        R.id.main_tab_testing}) {
                    activity.findViewById(tab).performClick();
                    settle();
                    print(activity);
                }
                break;
            }
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Lets the server's answers arrive (on other threads) and the screen show them, for 3 s of real time
     * (and of the screen's clock, which runs its animations). */
    private static void settle() {
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void print(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getName());
        System.out.println("   " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
