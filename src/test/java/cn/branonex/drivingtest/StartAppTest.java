package cn.branonex.drivingtest;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;
import cn.branonex.drivingtest.ui.LayoutScreensTest;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import stubserver.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: the launcher screen goes on to the main screen once a licence type and a
 * city are stored, the main screen's five tabs each open their page, and destination_tab picks
 * the tab that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    static final int[] TAB_IDS = {R.id.main_tab_testing, R.id.main_tab_sign, R.id.main_tab_baojia,
            R.id.main_tab_community, R.id.main_tab_my};
    static final String[] TAB_TAGS = {"tab_testing", "tab_sign", "tab_baojia", "tab_community", "tab_my"};
    static final String[] TAB_TEXTS = {"学车", "报名", "报价", "社区", "我的"};

    /**
     * The main screen imports the question bank on a thread of its own; it ends before the next
     * test opens its database.
     */
    @After
    public void waitForQuestionBank() throws InterruptedException {
        for (int i = 0; i < 100 && CustomApplication.getInstance().dbLoading; i++) {
            Thread.sleep(100);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void launcherReachesMainScreenAndEachTabOpens() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CustomApplication);
        // not the first start of this version, with a licence type and a city chosen
        PrefsProvider.getAppPrefs().putInt(SettingsPrefs.lastVersionCodeKey, AppUtils.getVersionCode(app));
        PrefsProvider.getAppPrefs().putString("prefs_city_id", "1");
        PrefsProvider.getAppPrefs().saveCarType(1);

        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        // the splash's ad comes with its 广告 tag at the screen's foot
        final TextView tag = (TextView) start.findViewById(R.id.tag_banner_tv);
        Await.untilWithFrames("the splash's ad", tag::isShown);
        assertTrue(LayoutScreensTest.onScreen(tag) && "广告".equals(tag.getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(SlidingMainActivity.class.getName(), next.getComponent().getClassName());

        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class, next)
                .create().start().resume().get();
        for (int i = 0; i < TAB_IDS.length; i++) {
            RadioButton tab = (RadioButton) main.findViewById(TAB_IDS[i]);
            assertEquals(TAB_TEXTS[i], tab.getText().toString());
            tab.performClick();
            main.getSupportFragmentManager().executePendingTransactions();
            Fragment page = main.getSupportFragmentManager().findFragmentByTag(TAB_TAGS[i]);
            assertTrue(TAB_TAGS[i], page != null && page.isAdded() && !page.isHidden());
        }
    }

    @Test
    public void backDuringTheSplashOpensNoScreen() {
        Context app = RuntimeEnvironment.getApplication();
        PrefsProvider.getAppPrefs().putInt(SettingsPrefs.lastVersionCodeKey, AppUtils.getVersionCode(app));
        PrefsProvider.getAppPrefs().putString("prefs_city_id", "1");
        PrefsProvider.getAppPrefs().saveCarType(1);

        ActivityController<StartPageActivity> splash = Robolectric.buildActivity(StartPageActivity.class).setup();
        // the user leaves with back before the splash's jump; the app stays closed after its delay
        splash.get().onBackPressed();
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void destinationTabChoosesTheTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlidingMainActivity.class)
                .putExtra("destination_tab", "destination_my");
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class, intent)
                .create().start().resume().get();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_my)).isChecked());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab_my").isAdded());
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("tab_testing"));
    }
}
