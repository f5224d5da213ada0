/*
 * Robolectric tests drive the app's school screens and check what they list, show and start, while
 * the stub server answers their requests and Await polls until server-filled lists arrive. Before
 * every test, setCity installs city 1 (北京) on the application. Screens open the way the app opens
 * them: a click or a start method records an intent on the caller's shadow, and the test builds
 * the next activity from that intent so its extras arrive. Three static helpers support the
 * checks: one finds a view by its exact text, one reads an action-bar title, and one collects
 * school names from a list's adapter.
 */
package cn.branonex.drivingtest.ui.school;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.baojia.CarPriceJobTest;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ShellJobsTest;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.RankSchoolInfo;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.apply.District;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.ChooseSchoolVO;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.ChooseSchoolActivity;
import cn.branonex.drivingtest.ui.LayoutScreensTest;
import cn.branonex.drivingtest.ui.SchoolRankListActivity;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.apply.ChooseSchoolListActivity;
import cn.branonex.drivingtest.ui.apply.EnrolmentFormTest;
import cn.branonex.drivingtest.ui.apply.SchoolDetailActivity;
import cn.branonex.drivingtest.ui.question.PracticeJobsTest;
import cn.branonex.drivingtest.ui.searchschoolandcoach.SearchAllSchoolOrCoachActivity;
import cn.branonex.supercoach.ui.FindMySchoolActivity;
import cn.branonex.supercoach.ui.SuperVisitingCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Await;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing and searching driving schools of the user's city: the sign-up tab and the city's list show
 * the schools the server picks for the city and district, the sort tabs reorder them; search and the
 * ranking show the server's answer; the search box keeps the
 * last five words searched, latest first and without repeats; searching schools or coaches wants a word.
 * A coach found by search opens his card.
 * A user with no school of his own picks one from the city's schools, listed by letter, and binds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class BrowseSchoolsTest {

    /**
     * The city installed by setCity; the tests read the application's city rather than this field.
     */
    CityInfo city;

    /**
     * Runs before each test, so every test starts with this city in place, its certificate-type,
     * district and school-type lists given as empty lists rather than left to the constructor.
     */
    @Before
    public void setCity() {
        city = new CityInfo("1", "北京", "010");
        city.setCertTypeList(new ArrayList<cn.branonex.drivingtest.model.apply.CertTye>());
        city.setDistrictList(new ArrayList<cn.branonex.drivingtest.model.apply.District>());
        city.setSchoolTypeList(new ArrayList<cn.branonex.drivingtest.model.apply.SchoolType>());
        CustomApplication.getInstance().setCityInfo(city, false);
    }

    /**
     * Depth-first, pre-order search: a TextView, or a subclass such as a Button or EditText,
     * matches when its whole text equals label exactly, and children are tried in index order, so
     * the first match in that order is returned, or null when none matches; label must not be null
     * once a TextView is reached.
     */
    public static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof check sits in the loop condition, so a plain View skips the loop and the
        // cast never runs on it.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Throws NullPointerException if the screen has no view with id abs_title, and
     * ClassCastException if that view isn't a TextView.
     */
    static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.abs_title)).getText().toString();
    }

    /**
     * Reads adapter items, not drawn rows, so schools scrolled off screen still count; for example
     * items [School 阳光驾校, School with a null name, a header object] give [阳光驾校], while a
     * RankSchoolInfo is added whatever its name.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof School && ((School) item).getName() != null) {
                names.add(((School) item).getName());
            } else if (item instanceof RankSchoolInfo) {
                names.add(((RankSchoolInfo) item).getName());
            }
        }
        return names;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // 帮我选驾校, offered after five school pages, on screen
    public void signUpTabListsTheCitysSchoolsToFilterAndSort() throws Exception {
        StubServer.get();
        PrefsProvider.getAppPrefs().putInt("ENTERSCHOOLDETAILCOUNT", 4); // four school pages seen, and the fifth:
        // Built only so its visit is counted; nothing on this screen is checked.
        Robolectric.buildActivity(SchoolDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), SchoolDetailActivity.class)
                .putExtra("school_id", "101")).setup();
        PrefsProvider.getAppPrefs().setPullUpHintShown(true);
        // The stored city id and the application's city are both set to 1, and this CityInfo
        // replaces setCity's without its lists being set here, so the districts read further down
        // are whatever the application's city holds by then.
        PrefsProvider.getAppPrefs().putString("prefs_city_id", "1");
        CustomApplication.getInstance().setCityInfo(new CityInfo("1", "北京", "010"), false);
        // Opens the main screen straight on the sign-up tab through EXTRA_DESTINATION_TAB.
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class,
                new Intent().putExtra(SlidingMainActivity.EXTRA_DESTINATION_TAB, "destination_sign")).setup().get();
        final ListView recommended = (ListView) main.findViewById(R.id.apply_main_school_list);
        // Polls until the recommendation list holds at least one named school, then checks that
        // 阳光驾校 comes first.
        Await.until("the recommended schools", () -> names(recommended).size() > 0);
        assertEquals("阳光驾校", names(recommended).get(0));

        // The click records an intent on the main screen, and the list screen is built from it so
        // it gets whatever extras the main screen put in.
        main.findViewById(R.id.apply_main_school_list_more_container).performClick();
        final ChooseSchoolListActivity list = Robolectric.buildActivity(ChooseSchoolListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView schools = (ListView) list.findViewById(R.id.listView);
        // The wait asks for exactly six names, and the order asserted next is the list's order
        // before any sort tab is used.
        Await.until("the city's schools", () -> names(schools).size() == 6);
        assertEquals(Arrays.asList("阳光驾校", "海淀驾校", "东方驾校", "东城驾校", "朝阳陪练中心", "西山驾校"), names(schools));

        // the sort bar stands in one row over the list, which shows its schools
        PracticeJobsTest.awaitDrawn(list, "the rows", () -> find(schools, "阳光驾校") != null);
        LayoutScreensTest.shot(list, "choose_school_list");
        assertTrue(LayoutScreensTest.onScreen(list.findViewById(R.id.apply_main_group_ll))); // the filter's drop-down is sized by it
        assertTrue(LayoutScreensTest.onScreen(list.findViewById(R.id.apply_main_group_filter_text)));
        assertTrue(LayoutScreensTest.onScreen(find(schools, "西山驾校")));
        // No wait follows the tap on the fee tab, so the new order must already be in the adapter
        // when tapShown returns; only the two ends of the six are checked.
        PracticeJobsTest.tapShown(list.findViewById(R.id.apply_main_group_order_fee));
        assertEquals("朝阳陪练中心", names(schools).get(0));
        assertEquals("东城驾校", names(schools).get(5));

        // 朝阳区 (of the districts the server gave the city) confirmed in the filter: that district's schools
        District chaoyang = null;
        // Keeps the last district named 朝阳区; if the city has none, chaoyang stays null and the
        // broadcast below carries a null district.
        for (District district : CustomApplication.getInstance().getCityInfo().getDistrictList()) {
            chaoyang = "朝阳区".equals(district.getName()) ? district : chaoyang;
        }
        // Sends the local broadcast with the district as its "district" extra; the list then has
        // to reload, hence the wait for two schools.
        LocalBroadcastManager.getInstance(list).sendBroadcast(
                new Intent("cn.branonex.drivingtest.ACTION_APPLY_FILTER_CHANGED").putExtra("district", chaoyang));
        Await.until("the district's schools", () -> names(schools).size() == 2);
        assertEquals(Arrays.asList("朝阳陪练中心", "东方驾校"), names(schools));

        // The help dialog is looked up by its tag on the list screen; had it not been shown,
        // findFragmentByTag would return null and getView would throw, and its showing rests on
        // the visit count set at the start of this test.
        View help = ((android.support.v4.app.DialogFragment) list.getSupportFragmentManager()
                .findFragmentByTag("helpMeChooseSchool dialog")).getView();
        // Tapping the dialog's view with id xxxxx must start FindMySchoolActivity.
        PracticeJobsTest.tapShown(help.findViewById(R.id.xxxxx));
        assertEquals(FindMySchoolActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** The school-or-coach search page of the type, as the app starts it, the words typed in. */
    private static SearchAllSchoolOrCoachActivity search(int type, String words) {
        StubServer.get();
        // A bare Activity acts as the caller so the intent that start builds can be taken from its
        // shadow; null goes in as start's third argument.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SearchAllSchoolOrCoachActivity.start(from, type, null);
        // Built from the captured intent so the type reaches the page as start put it; the words
        // are typed but not submitted, and each caller taps tvSearch itself.
        SearchAllSchoolOrCoachActivity search = Robolectric.buildActivity(SearchAllSchoolOrCoachActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.searchEdt)).setText(words);
        return search;
    }

    @Test
    public void searchAndRankingComeFromTheServer() {
        SearchAllSchoolOrCoachActivity search = search(SearchAllSchoolOrCoachActivity.SEARCH_TYPE_SCHOOL, "东");
        search.findViewById(R.id.tvSearch).performClick();
        final View content = search.findViewById(android.R.id.content);
        // Polls the whole content view until 东方驾校 is drawn; 东城驾校 must be there too, and 阳光驾校,
        // which lacks 东, must not.
        Await.until("the schools found", () -> find(content, "东方驾校") != null);
        assertNotNull(find(content, "东城驾校"));
        assertNull(find(content, "阳光驾校"));
        // the list's title (驾校) heads its first row only
        android.support.v7.widget.RecyclerView found = (android.support.v7.widget.RecyclerView) search.findViewById(R.id.recyclerView);
        int titles = 0;
        for (int i = 0; i < found.getChildCount(); i++) {
            View title = found.getChildAt(i).findViewById(R.id.tvTitle);
            titles += title != null && title.isShown() ? 1 : 0;
        }
        assertEquals(1, titles);
        // find returns the first TextView whose text is exactly 驾校, here the list title, which
        // must be shown.
        assertTrue(find(content, "驾校").isShown());

        // Opened with no intent extras; the expected title holds 北京, the name of the city setCity
        // installed.
        SchoolRankListActivity rank = Robolectric.buildActivity(SchoolRankListActivity.class).setup().get();
        assertEquals("北京市驾校排行榜", title(rank));
        final ListView ranks = (ListView) rank.findViewById(R.id.listview);
        Await.until("the ranking", () -> names(ranks).size() > 0);
        // The ranking has its own order, unlike the list screen's, so the whole list is compared.
        assertEquals(Arrays.asList("阳光驾校", "东城驾校", "东方驾校", "海淀驾校", "朝阳陪练中心", "西山驾校"), names(ranks));
    }

    @Test
    public void searchKeepsFiveLatestWordsWithoutRepeats() {
        // Seeds exactly five records, newest first, so any new word must push one out.
        PrefsProvider.getCommonPrefs().saveSearchRecords(new ArrayList<String>(
                Arrays.asList("阳光驾校", "东方驾校", "海淀驾校", "西城驾校", "朝阳驾校")));
        SearchSchoolActivity search = Robolectric.buildActivity(SearchSchoolActivity.class).setup().get();
        // The record area is visible because records exist.
        assertEquals(View.VISIBLE, search.findViewById(R.id.activity_search_school_tool_record).getVisibility());

        EditText box = (EditText) search.findViewById(R.id.toolbar_edit);
        box.setText("东方驾校");
        // onEditorAction with IME_ACTION_SEARCH is what the keyboard's search key delivers.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        box.setText("通州驾校");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs the work the two searches posted to the main looper before anything is read back.
        shadowOf(Looper.getMainLooper()).idle();

        // Searching 东方驾校 again moves it to the front without a second copy, giving [东方驾校, 阳光驾校,
        // 海淀驾校, 西城驾校, 朝阳驾校]; then 通州驾校 goes in front, making six, and the oldest, 朝阳驾校, drops off
        // to keep five.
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
        // Tapping search with the box still empty raises this toast.
        search.findViewById(R.id.tvSearch).performClick();
        assertEquals("请输入想要搜索的内容", ShadowToast.getTextOfLatestToast());

        EditText box = (EditText) search.findViewById(R.id.searchEdt);
        box.setText("王教练");
        // The clear icon appears once the box has text; tapping it empties the box and hides the
        // icon again.
        assertEquals(View.VISIBLE, search.findViewById(R.id.iv_clear_search).getVisibility());
        search.findViewById(R.id.iv_clear_search).performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.iv_clear_search).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void mySchoolChooserListsTheCitysSchoolsByLetterAndBindsOne() {
        EnrolmentFormTest.signIn("10002", "13800000002");
        ShadowChoreographer.setPaused(true); // the 我的 tab's meteors animate without end: frames come as the clock moves
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class,
                new Intent().putExtra(SlidingMainActivity.EXTRA_DESTINATION_TAB, "destination_my")).setup().get();
        PracticeJobsTest.tapShown(main.findViewById(R.id.bd_school)); // 我的驾校, none bound yet
        final ChooseSchoolActivity chooser = Robolectric.buildActivity(ChooseSchoolActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView schools = (ListView) chooser.findViewById(R.id.activity_select_school_list);
        // Every wait in this test uses untilWithFrames, as frames come only when the clock moves;
        // the count leaves out footer views, so the first six adapter items are the schools.
        Await.untilWithFrames("the city's schools", () -> schools.getCount() - schools.getFooterViewsCount() == 6);
        List<String> byLetter = new ArrayList<String>();
        // Each of the first six items must be a ChooseSchoolVO or the cast throws; letter and name
        // are joined so one list checks both.
        for (int i = 0; i < 6; i++) {
            ChooseSchoolVO school = (ChooseSchoolVO) schools.getAdapter().getItem(i);
            byLetter.add(school.getPinyin_first_char() + school.getName());
        }
        // Sorted by first letter C, D, D, H, X, Y, and the two D schools keep 东方驾校 before 东城驾校.
        assertEquals(Arrays.asList("C朝阳陪练中心", "D东方驾校", "D东城驾校", "H海淀驾校", "X西山驾校", "Y阳光驾校"), byLetter);
        PracticeJobsTest.awaitDrawn(chooser, "the rows", () -> find(schools, "海淀驾校") != null);
        // The letter side bar must be on screen beside the list.
        assertTrue(LayoutScreensTest.onScreen(chooser.findViewById(R.id.sidebar)));

        // Tapping a row asks for confirmation before anything is bound.
        ShellJobsTest.tapRow(schools, "海淀驾校");
        Await.untilWithFrames("the confirm", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要关注该驾校吗？", shadowOf(confirm).getMessage().toString());
        PracticeJobsTest.tapShown(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming finishes the chooser, after which the signed-in user's school id in the user
        // settings becomes 103.
        Await.untilWithFrames("the school bound", () -> chooser.isFinishing());
        Await.untilWithFrames("my school", () -> "103".equals(PrefsProvider.getUserPrefs().getSchoolId()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void coachFoundBySearchOpensHisCard() {
        SearchAllSchoolOrCoachActivity search = search(SearchAllSchoolOrCoachActivity.SEARCH_TYPE_COACH, "张");
        PracticeJobsTest.tapShown(search.findViewById(R.id.tvSearch));
        final View content = search.findViewById(android.R.id.content);
        Await.untilWithFrames("the coaches found", () -> find(content, "张教练") != null);
        // The row returned must be the coach container, as its id llCoachContain shows, so the tap
        // below lands on the whole row.
        View zhang = CarPriceJobTest.row(content, "张教练");
        assertEquals(R.id.llCoachContain, zhang.getId());
        PracticeJobsTest.tapShown(zhang);
        // The tap must start the coach's card with his mobile number as COACH_MOBILE, in plain
        // digits.
        Intent card = shadowOf(search).getNextStartedActivity();
        assertEquals(SuperVisitingCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("13900139002", card.getStringExtra(SuperVisitingCardActivity.COACH_MOBILE));
    }
}
