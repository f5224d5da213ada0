/*
 * Checks that the sign-up coach page, once loaded, writes the recommended-coach answer into the
 * store from PrefsProvider.getB2() under KEY_CACHERECOMMENDCOACH. The answer is placed in the
 * Volley cache under the recommendation request's own key, the fragment is attached to a bare
 * activity and told its page loaded, and the main looper is pumped until the preference appears.
 */
package cn.branonex.drivingtest.ui.apply2;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.Cache;
import com.android.volley.extend.GsonHelper;

import cn.branonex.drivingtest.api.ApiConfig;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.ChangeCoachVO;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.prefs.PrefsProvider;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The coach page of the sign-up tabs: the city's recommended coaches are kept for the search
 * screens, which show them when their own search finds nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class SignUpCoachFragmentTest {

    @Test
    public void recommendedCoachesAreKeptForTheSearchScreens() throws Exception {
        // The city code saved here must match the one passed to homeRecommendCoach below, or the
        // fragment's request would build a different cache key and miss the seeded entry.
        PrefsProvider.getDataPrefs().putString("KEY_CITYINFO",
                GsonHelper.getGsonInstance().toJson(new CityInfo("110100", "北京", "010")));
        // No server: the recommendation comes from the request's cache (CACHE_ELSE_NETWORK).
        Cache.Entry entry = new Cache.Entry();
        // Body with code 1 and a single coach, so element 0 of the parsed data is the one asserted
        // at the end.
        entry.data = "{\"code\":1,\"data\":[{\"cid\":\"c1\",\"name\":\"王教练\"}]}".getBytes("UTF-8");
        entry.serverDate = System.currentTimeMillis();
        // The charset in Content-Type lets Volley decode the UTF-8 bytes, so the non-ASCII name
        // survives the round trip.
        entry.responseHeaders = Collections.singletonMap("Content-Type", "application/json; charset=utf-8");
        // The key is taken from a request built by the same factory the fragment uses, so both
        // sides compute an identical key.
        ApiConfig.getCache().put(ApiRequests.homeRecommendCoach("110100", null).getCacheKey(), entry);

        SignUpCoachFragment page = SignUpCoachFragment.newInstance();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.onPageLoaded();
        // At most 100 rounds of 100 ms, about ten seconds; each round idles the main looper so a
        // delivered response callback can run, and the loop exits early once the stored string is
        // no longer empty.
        for (int i = 0; i < 100 && PrefsProvider.getB2().getString("KEY_CACHERECOMMENDCOACH", "").isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ChangeCoachVO kept = GsonHelper.getGsonInstance().fromJson(
                PrefsProvider.getB2().getString("KEY_CACHERECOMMENDCOACH", ""), ChangeCoachVO.class);
        assertEquals("王教练", kept.getData().get(0).name);
    }
}
