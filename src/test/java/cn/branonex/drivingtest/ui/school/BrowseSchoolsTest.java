package cn.branonex.drivingtest.ui.school;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.SchoolRankListActivity;
import cn.branonex.drivingtest.ui.apply.ChooseSchoolListActivity;
import cn.branonex.drivingtest.ui.searchschoolandcoach.SearchAllSchoolOrCoachActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing and searching driving schools of the user's city: the lists ask the server and show the
 * network-error state when it can't be reached; the sort tabs switch; the search box keeps the
 * last five words searched, latest first and without repeats; searching schools or coaches wants a word.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class BrowseSchoolsTest {

    CityInfo city;

    @Before
    public void setCity() {
        city = new CityInfo("110100", "北京", "010");
        city.setCertTypeList(new ArrayList<cn.branonex.drivingtest.model.apply.CertTye>());
        city.setDistrictList(new ArrayList<cn.branonex.drivingtest.model.apply.District>());
        city.setSchoolTypeList(new ArrayList<cn.branonex.drivingtest.model.apply.SchoolType>());
        CustomApplication.getInstance().setCityInfo(city, false);
    }

    static void awaitNetworkError(Activity screen) throws InterruptedException {
        View gif = screen.findViewById(R.id.tips_view).findViewById(R.id.state_gif);
        for (int i = 0; i < 100 && gif.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, gif.getVisibility());
    }

    static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.abs_title)).getText().toString();
    }

    @Test
    public void schoolListFailsToNetworkErrorAndSwitchesSort() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseSchoolListActivity.start(from, city, null);
        ChooseSchoolListActivity list = Robolectric.buildActivity(ChooseSchoolListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        awaitNetworkError(list);
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100); // the error's toast may follow the error view
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(ShadowToast.getLatestToast());

        View recommend = list.findViewById(R.id.apply_main_group_order_recommend);
        View fee = list.findViewById(R.id.apply_main_group_order_fee);
        assertTrue(recommend.isSelected());
        fee.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fee.isSelected());
        assertFalse(recommend.isSelected());
    }

    @Test
    public void rankListIsTitledByCityAndFailsToNetworkError() throws Exception {
        SchoolRankListActivity rank = Robolectric.buildActivity(SchoolRankListActivity.class).setup().get();
        assertEquals("北京市驾校排行榜", title(rank));
        awaitNetworkError(rank);

        city.setCityName("上海市");
        assertEquals("上海市驾校排行榜", title(Robolectric.buildActivity(SchoolRankListActivity.class).setup().get()));
    }

    @Test
    public void searchKeepsFiveLatestWordsWithoutRepeats() {
        PrefsProvider.getCommonPrefs().saveSearchRecords(new ArrayList<String>(
                Arrays.asList("阳光驾校", "东方驾校", "海淀驾校", "西城驾校", "朝阳驾校")));
        SearchSchoolActivity search = Robolectric.buildActivity(SearchSchoolActivity.class).setup().get();
        assertEquals(View.VISIBLE, search.findViewById(R.id.activity_search_school_tool_record).getVisibility());

        EditText box = (EditText) search.findViewById(R.id.toolbar_edit);
        box.setText("东方驾校");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        box.setText("通州驾校");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("通州驾校", "东方驾校", "阳光驾校", "海淀驾校", "西城驾校"),
                PrefsProvider.getCommonPrefs().getSearchRecords());
        assertEquals(View.VISIBLE, search.findViewById(R.id.swipe_refresh_layout).getVisibility());
    }

    @Test
    public void searchOfSchoolsOrCoachesWantsAWord() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SearchAllSchoolOrCoachActivity.start(from, SearchAllSchoolOrCoachActivity.SEARCH_TYPE_COACH, null);
        SearchAllSchoolOrCoachActivity search = Robolectric.buildActivity(SearchAllSchoolOrCoachActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        search.findViewById(R.id.tvSearch).performClick();
        assertEquals("请输入想要搜索的内容", ShadowToast.getTextOfLatestToast());

        EditText box = (EditText) search.findViewById(R.id.searchEdt);
        box.setText("王教练");
        assertEquals(View.VISIBLE, search.findViewById(R.id.iv_clear_search).getVisibility());
        search.findViewById(R.id.iv_clear_search).performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.iv_clear_search).getVisibility());
    }
}
