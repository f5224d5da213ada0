/*
 * Starts the main screen straight on the community tab, with the last version code and the forum
 * menu's cache stored first, then runs the main looper until the feed pager gets its adapter and
 * checks its pages.
 */
package cn.branonex.drivingtest.ui.fragment.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The community tab, opened by the link destination the app uses, shows its four feeds (featured
 * topics, headlines, videos, car owners' talk) and opens the first, offline, from the forum menu
 * that an earlier start cached.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityFeedTest {

    @Test
    public void communityTabShowsItsFourFeeds() throws InterruptedException {
        // Stores the running version code as the last one recorded, the state an earlier start of
        // this version leaves.
        PrefsProvider.getAppPrefs().putInt(SettingsPrefs.lastVersionCodeKey,
                AppUtils.getVersionCode(RuntimeEnvironment.getApplication()));
        // An empty JSON object stands as the cached forum menu.
        PrefsProvider.getSettingsPrefs().putString("kyq_gridview_data_cache", "{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlidingMainActivity.class)
                .putExtra("destination_tab", "destination_explore");
        // setup() runs create, start and resume, so the extra's tab is chosen before the checks
        // below.
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class, intent).setup().get();
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("tab_community");
        assertTrue(page instanceof CLCommunityFragment && page.isAdded() && !page.isHidden());
        ViewPager feeds = ((CLCommunityFragment) page).mViewPager;
        // At most 100 rounds of 100 ms, about ten seconds: each sleep lets background work finish,
        // then idle() runs what it posted to the main thread, where the adapter is set; if it
        // never comes, the count below fails on a null adapter.
        for (int i = 0; i < 100 && feeds.getAdapter() == null; i++) {   // the menu request fails first
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, feeds.getAdapter().getCount());
        assertEquals("精选话题", feeds.getAdapter().getPageTitle(0).toString());
        assertEquals("车友说", feeds.getAdapter().getPageTitle(3).toString());
        // The pager opens on the first feed.
        assertEquals(0, feeds.getCurrentItem());
    }
}
