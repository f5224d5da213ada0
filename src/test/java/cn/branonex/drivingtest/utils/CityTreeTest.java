/*
 * Robolectric tests read the bundled asset citys.txt before each test and check it as a tree of
 * provinces whose children are cities. CitySelector is given those nodes and must report itself
 * loaded. matchCityId then maps a province and city name pair to a city id and writes the match
 * into the settings. When the pair finds no match, it returns an empty string and leaves those
 * settings unset.
 */
package cn.branonex.drivingtest.utils;

import com.example.http.cache.JsonResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.branonex.drivingtest.app.CoreTestApplication;
import cn.branonex.drivingtest.model.setting.CityInfo2;
import cn.branonex.drivingtest.model.setting.SettingChapterList;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Without the network the city list comes from assets/citys.txt (provinces with their cities);
 * a located "province, city" pair is matched by name into it and remembered in the settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class CityTreeTest {

    /**
     * Reread from the asset before each test, so every test starts from the same tree.
     */
    private List<CityInfo2> provinces;

    @Before
    public void readBundledList() throws Exception {
        // The asset parses as a JsonResult whose data wraps the province list one level deeper,
        // hence getData().getData().
        JsonResult<SettingChapterList> result = FileUtils.readJson(
                RuntimeEnvironment.getApplication().getAssets().open("citys.txt"), SettingChapterList.class);
        provinces = result.getData().getData();
    }

    @Test
    public void bundledListIsATreeOfProvincesAndCities() {
        assertFalse(provinces.isEmpty());
        for (CityInfo2 province : provinces) {
            assertFalse(province.getName(), province.getChildren().isEmpty());
            for (CityInfo2 city : province.getChildren()) {
                // Each city's fid is its province's id, which is what links a city to its
                // province.
                assertEquals(province.getId(), city.getFid());
            }
        }
    }

    @Test
    public void locatedNamesAreMatchedIntoTheTreeAndRemembered() {
        CitySelector selector = new CitySelector(RuntimeEnvironment.getApplication());
        selector.setCityNodes(provinces);
        assertTrue(selector.isLoaded());

        assertEquals("171", selector.matchCityId("广东省", "深圳市"));

        SettingsPrefs prefs = PrefsProvider.getInstance();
        // The stored province name lacks the 省 passed in, and province id and city fid hold the
        // same value, as the tree test requires of a city and its province.
        assertEquals("广东", prefs.getString("prefs_province_name", null));
        assertEquals("19", prefs.getString("prefs_province_id_new", null));
        assertEquals("19", prefs.getString("prefs_city_fid", null));
        assertEquals("深圳市", prefs.getString("prefs_city_name", null));
    }

    @Test
    public void anUnknownPlaceMatchesNothingAndKeepsTheSettings() {
        CitySelector selector = new CitySelector(RuntimeEnvironment.getApplication());
        selector.setCityNodes(provinces);

        assertEquals("", selector.matchCityId("火星省", "奥林匹斯市"));
        // Stays null since settings start empty for each test and the failed match wrote none.
        assertNull(PrefsProvider.getInstance().getString("prefs_province_id_new", null));
        // An empty province name fails even with a city name that matched before.
        assertEquals("", selector.matchCityId("", "深圳市"));
    }
}
