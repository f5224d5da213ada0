/*
 * Drives the shell's screens as a user does. Each test stores its own preferences, then builds
 * activities in turn with Robolectric; the intent one screen starts is used to build the next, and
 * results go back through receiveResult. Server answers come from StubServer and are awaited by
 * polling conditions. Tests that open the main screen then wait for its question-bank import, so
 * it does not run into the next test. Shared helpers tap a list row only when it is wholly shown,
 * tap a located-city row, read assets whole and collect share labels.
 */
package cn.branonex.drivingtest;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.branonex.baojia.CarPriceJobTest;
import cn.branonex.drivingtest.app.CoreTestApplication;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.share.ShareConfig;
import cn.branonex.drivingtest.ui.CityListActivity;
import cn.branonex.drivingtest.ui.LayoutScreensTest;
import cn.branonex.drivingtest.ui.LoginWithCodeActivity;
import cn.branonex.drivingtest.ui.SchoolActivity;
import cn.branonex.drivingtest.ui.SettingActivity;
import cn.branonex.drivingtest.ui.ShareActivity;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.apply.ApplyCityListActivity;
import cn.branonex.drivingtest.ui.question.PracticeJobsTest;
import cn.branonex.drivingtest.utils.CitySelector;
import com.amap.api.location.AMapLocation;

import org.junit.Test;
import stubserver.Await;
import stubserver.Route;
import stubserver.StubServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import cn.branonex.drivingtest.share.ShareHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs through their screens: the first start's guide and the bank counted on the set-up screen, choosing the licence
 * type and study phase, the city of a new user on the setup screen (the located one from the location row), the city from the main screen (a municipality too),
 * the sign-up tab, the phone checks of the code log-in form, the settings screen and the share panel handing a share
 * to the WeChat SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    @Test
    public void firstStartOpensTheGuideOnlyOnce() throws Exception {
        // fresh install (no last version code); the stored online config asks for the welcome
        // pages (its accessor is package-private, as the config library keeps it)
        Constructor<?> accessor = Class.forName("com.dratetia.support.clonlineconfig.OnlineConfigDbAccessor")
                .getDeclaredConstructor(Context.class);
        // The constructor and saveConfig are not public, so both are opened by reflection;
        // saveConfig takes a group, a key and a value.
        accessor.setAccessible(true);
        Object db = accessor.newInstance(RuntimeEnvironment.getApplication());
        Method save = db.getClass().getDeclaredMethod("saveConfig", String.class, String.class, String.class);
        save.setAccessible(true);
        save.invoke(db, "common", "kjz_is_need_welcomepage", "0");
        // The city is stored so that the set-up screen later counts 北京's local questions.
        PrefsProvider.getAppPrefs().putString("prefs_city_id", "1");
        PrefsProvider.getAppPrefs().putString("prefs_city_name", "北京");
        CoreTestApplication.freshDatabase();   // this install opens its own database
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        // Two seconds of the looper's clock run the start page's posted work before its started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(AppHelpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AppHelpActivity.TYPE_DEFAULT, next.getIntExtra(AppHelpActivity.EXTRA_TYPE, -1));
        assertTrue(start.isFinishing());
        // the guide's last page leads to the set-up screen, which counts the bank prepared from the start
        AppHelpActivity guide = Robolectric.buildActivity(AppHelpActivity.class, next).setup().get();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.view_pager);
        // Moving to the last page is what starts the set-up screen; its intent is taken from the
        // guide's shadow.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        SetCarTypeActivity setup = Robolectric.buildActivity(SetCarTypeActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        TextView local = (TextView) setup.findViewById(R.id.location_topic_count);
        // The local count is waited for, and the two subject counts are read once it shows.
        Await.until("北京's local questions", () -> "本地题2道".equals(local.getText().toString()));
        assertEquals("科一97题，科四49题", ((TextView) setup.findViewById(R.id.car_type_question_count)).getText().toString());

        // once the main screen has been reached, a later start of this version skips the guide
        PrefsProvider.getAppPrefs().setPullUpHintShown(true);
        // The main screen is only set up, not used; building it counts as reaching it.
        Robolectric.buildActivity(SlidingMainActivity.class).setup();
        StartPageActivity again = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Only the guide is ruled out; which screen the second start opens instead is not checked.
        assertFalse(AppHelpActivity.class.getName().equals(
                shadowOf(again).getNextStartedActivity().getComponent().getClassName()));
        // Polls at most 100 times, 10 s of real time, while the import flag stays set.
        for (int i = 0; i < 100 && CustomApplication.getInstance().dbLoading; i++) {
            Thread.sleep(100); // the main screen's question bank import ends before the next test
        }
    }

    @Test
    public void choosingTruckAndPhaseOpensTheMainScreenOnThatPhase() {
        // A city is stored before the screen opens, so choosing a type and a phase is all that is
        // left.
        PrefsProvider.getAppPrefs().putString("prefs_city_id", "1");
        PrefsProvider.getAppPrefs().putString("prefs_city_name", "北京");
        SetCarTypeActivity screen = Robolectric.buildActivity(SetCarTypeActivity.class).setup().get();
        // Choosing the truck selects its view at once, before any phase is picked.
        screen.findViewById(R.id.car_type_truck).performClick();
        assertTrue(screen.findViewById(R.id.car_type_truck).isSelected());
        GridView phases = (GridView) screen.findViewById(R.id.grid_view_study_phase);
        phases.performItemClick(null, 1, 1); // 科目一
        // the save button waits for the chosen type's question counts
        for (int i = 0; i < 40 && !screen.findViewById(R.id.chooseCarType_sure).isEnabled(); i++) {
            // Each round advances the looper 100 ms, at most 40 rounds, 4 s in all.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(screen.findViewById(R.id.chooseCarType_sure).isEnabled());
        screen.findViewById(R.id.chooseCarType_sure).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SlidingMainActivity.class.getName(), next.getComponent().getClassName());
        // The chosen phase picks the sign-up tab and tab index 0 on the main screen. The stored
        // car type becomes 4, and the city stored before is kept.
        assertEquals("destination_sign", next.getStringExtra("destination_tab"));
        assertEquals(0, next.getIntExtra("extra_set_type_go_tab_index", -1));
        assertEquals(4, PrefsProvider.getAppPrefs().getCarType());
        assertEquals("1", PrefsProvider.getAppPrefs().getString("prefs_city_id", null));
    }

    @Test
    public void editingASetupOfAProvinceOnlySavesAndReturns() {
        // a setup kept with a province only (广东's bank is the province's), as the screen saves it
        PrefsProvider.getAppPrefs().putString("prefs_province_name", "广东");
        PrefsProvider.getAppPrefs().putString("prefs_province_id_new", "19");
        PrefsProvider.getAppPrefs().putString("prefs_province_fid", "0");
        PrefsProvider.getAppPrefs().saveCarType(1);
        // Opened with extra_edit_car_type true, the screen works as an editor of the stored setup.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), SetCarTypeActivity.class).putExtra("extra_edit_car_type", true);
        SetCarTypeActivity screen = Robolectric.buildActivity(SetCarTypeActivity.class, edit).setup().get();
        View save = screen.findViewById(R.id.chooseCarType_sure);
        // Waits for the save button to be enabled, which the counts of the province's bank bring
        // about.
        Await.untilWithFrames("the bank's counts", save::isEnabled);
        save.performClick();

        // the edit screen has no study phase to choose: saving goes back to where it was opened
        assertTrue(screen.isFinishing());
        // The result is OK, and the province id 19 stays as stored.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("19", PrefsProvider.getAppPrefs().getString("prefs_province_id_new", null));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // the phone: the lists must show their rows
    public void cityChosenFromTheMainScreenBecomesTheCurrentCity() throws Exception {
        // The pull-up hint is marked shown before each main screen is built in these tests.
        PrefsProvider.getAppPrefs().setPullUpHintShown(true);
        // the city list as the app keeps it once fetched (here: its bundled copy)
        java.util.Scanner asset = new java.util.Scanner(RuntimeEnvironment.getApplication().getAssets().open("citys.txt"), "UTF-8");
        PrefsProvider.getAppPrefs().saveCityListJson(asset.useDelimiter("\\A").next());
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class).setup().get();
        // The city title starts the list for a result; the request is kept so the answer can be
        // handed back later.
        main.findViewById(R.id.abs_city).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CityListActivity.class.getName(), request.intent.getComponent().getClassName());

        CityListActivity list = Robolectric.buildActivity(CityListActivity.class, request.intent).setup().get();
        // Tapping a province slides its city list in over the province list; the test waits until
        // the list has no horizontal offset left.
        tapRow((ListView) list.findViewById(R.id.city_listview), "浙江");
        ListView cities = (ListView) list.findViewById(R.id.city_sub_list);
        Await.untilWithFrames("the province's cities slid in", () -> cities.getTranslationX() == 0);
        View hangzhou = tapRow(cities, "杭州");
        // The row's visible rect in window coordinates shows where the sliding list settled.
        Rect seen = new Rect();
        hangzhou.getGlobalVisibleRect(seen);
        assertTrue(seen.toShortString(), seen.left > 0 && seen.right == list.getWindow().getDecorView().getWidth()); // over the provinces' right side
        assertTrue(list.isFinishing());

        // The list's result code and intent are delivered back to the main screen, as the system
        // would deliver them. The main screen then stores the city and shows its name.
        shadowOf(main).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Both the city id and the province id read 11 after choosing 杭州 under 浙江.
        assertEquals("11", PrefsProvider.getAppPrefs().getString("prefs_city_id", null));
        assertEquals("11", PrefsProvider.getAppPrefs().getString("prefs_province_id_new", null));
        assertEquals("杭州", ((TextView) main.findViewById(R.id.abs_city)).getText().toString());
        for (int i = 0; i < 100 && CustomApplication.getInstance().dbLoading; i++) {
            Thread.sleep(100); // the main screen's question bank import ends before the next test
        }
    }

    /** The city list, turned with the phone, still shows one list of provinces, not a second over it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void cityListTurnedShowsOneList() throws Exception {
        PrefsProvider.getAppPrefs().saveCityListJson(asset("citys.txt"));
        // recreate() destroys and rebuilds the activity, as a rotation does, after a first set-up.
        CityListActivity list = Robolectric.buildActivity(CityListActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); // a frame lays the list out
        // The content holds exactly one child, so the rebuilt screen did not add a second province
        // list to the one it restored.
        assertEquals(1, ((ViewGroup) list.findViewById(R.id.citylist_content)).getChildCount());
        assertTrue(LayoutScreensTest.onScreen(list.findViewById(R.id.city_listview)));
    }

    /** A school chosen after the city list was turned with the phone comes back with the province and city picked before. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void schoolChosenAfterTheCityListTurnedKeepsItsCity() throws Exception {
        PrefsProvider.getAppPrefs().saveCityListJson(asset("citys.txt"));
        // The list is opened in school mode, so choosing a city goes on to the school screen for a
        // result instead of finishing.
        ActivityController<CityListActivity> page = Robolectric.buildActivity(CityListActivity.class,
                new Intent().putExtra(CityListActivity.SHOW_SCHOOL_EXTRA, true)).setup();
        tapRow((ListView) page.get().findViewById(R.id.city_listview), "浙江");
        ListView cities = (ListView) page.get().findViewById(R.id.city_sub_list);
        Await.untilWithFrames("the province's cities slid in", () -> cities.getTranslationX() == 0);
        tapRow(cities, "杭州");
        ShadowActivity.IntentForResult request = shadowOf(page.get()).getNextStartedActivityForResult();
        SchoolActivity schools = Robolectric.buildActivity(SchoolActivity.class, request.intent).setup().get();
        // The no-school row is found by the app's own string rather than by a fixed text.
        tapRow((ListView) schools.findViewById(android.R.id.list), schools.getString(R.string.no_school));

        // The list is recreated while the school screen is open, and the school screen's result
        // then goes to the new instance. The province and city must survive the rebuild.
        CityListActivity list = page.recreate().get(); // turned while the schools were open
        shadowOf(list).receiveResult(request.intent, shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        assertTrue(list.isFinishing());
        assertEquals("11", shadowOf(list).getResultIntent().getStringExtra(CityListActivity.PROVINCE_ID_EXTRA));
        assertEquals("杭州", shadowOf(list).getResultIntent().getStringExtra(CityListActivity.CITY_NAME_EXTRA));
        // Choosing no school gives the school id -1.
        assertEquals("-1", shadowOf(list).getResultIntent().getStringExtra(CityListActivity.SCHOOL_ID_EXTRA));
    }

    /**
     * Reads a bundled asset into one string, used here as the city list JSON that the app keeps
     * after fetching it.
     */
    static String asset(String name) throws Exception {
        java.util.Scanner in = new java.util.Scanner(RuntimeEnvironment.getApplication().getAssets().open(name), "UTF-8");
        return in.useDelimiter("\\A").next();
    }

    /**
     * Polls the application's import flag up to 100 times, 100 ms of real sleep apart, so at most
     * 10 s. It returns early once the flag clears and does not fail if it never does.
     */
    static void awaitQuestionImport() throws InterruptedException {
        for (int i = 0; i < 100 && CustomApplication.getInstance().dbLoading; i++) {
            Thread.sleep(100); // the main screen's question bank import ends before the next test
        }
    }

    /** Taps the list's row that shows the name, whole on the screen as the list lays it out. */
    public static View tapRow(ListView list, String name) {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); // a frame lays the list out
        // Only the children the list has laid out are searched, so a row scrolled off screen is
        // never found and ends in the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Child index plus the first visible position gives the adapter position that
            // performItemClick needs.
            int position = list.getFirstVisiblePosition() + i;
            View text = CarPriceJobTest.find(row, name);
            // Header rows are skipped even if they show the name, and the text must equal the name
            // exactly, not only contain it.
            if (position >= list.getHeaderViewsCount() && text != null && name.equals(((TextView) text).getText().toString())) {
                Rect seen = new Rect();
                // The row must be on screen and wholly visible: its visible rect's height must
                // equal its laid-out height, so a row cut by the list's edge fails.
                assertTrue(name, LayoutScreensTest.onScreen(row) && row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight());
                // The click goes through the list with the row's adapter position and id, as a tap
                // on it would.
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return row;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // the phone: the lists must show their rows
    public void newUserWithoutLocationChoosesACityOnTheSetupScreen() throws Exception {
        // no city stored and no location fix; the city list comes from the stand-in server
        SetCarTypeActivity setup = Robolectric.buildActivity(SetCarTypeActivity.class).setup().get();
        // The school row of a new user's setup leads to the city picker.
        PracticeJobsTest.tapShown(setup.findViewById(R.id.car_type_school));
        Intent next = shadowOf(setup).getNextStartedActivity();
        assertEquals(ApplyCityListActivity.class.getName(), next.getComponent().getClassName());

        ApplyCityListActivity list = Robolectric.buildActivity(ApplyCityListActivity.class, next).setup().get();
        ListView cities = (ListView) list.findViewById(R.id.apply_city_list);
        // the rows, and the province tree the choice is saved with: without a location the picker shows nothing of the
        // tree, and the tree that the app keeps may come from a request of an earlier screen, so the wait reads its selector
        Await.until("the server's city lists", () -> cities.getCount() > 2
                && ReflectionHelpers.<CitySelector>getField(list, "cityLocator").isLoaded());
        tapRow(cities, "上海");
        assertTrue(list.isFinishing());
        // The chosen city becomes the application's city at once; the setup screen's text shows it
        // after the main looper runs.
        assertEquals("上海", CustomApplication.getInstance().getCityInfo().getCityName());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上海", ((TextView) setup.findViewById(R.id.car_type_school_text)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // the phone: the location row above the hot cities
    public void newUserWithALocationFixTakesTheLocatedCityOnTheSetupScreen() {
        // A location naming 上海市 with city code 021 is stored before the setup screen is built.
        AMapLocation here = new AMapLocation("");
        here.setCity("上海市");
        here.setCityCode("021");
        PrefsProvider.getLocationPrefs().saveAmapLocation(here);
        SetCarTypeActivity setup = Robolectric.buildActivity(SetCarTypeActivity.class).setup().get();
        PracticeJobsTest.tapShown(setup.findViewById(R.id.car_type_school));
        // The picker is built from the intent the setup screen started.
        ApplyCityListActivity list = Robolectric.buildActivity(ApplyCityListActivity.class, shadowOf(setup).getNextStartedActivity()).setup().get();
        Await.until("the hot cities", () -> ((ListView) list.findViewById(R.id.apply_city_list)).getCount() > 2); // the header is whole once they fill its grid
        tapLocatedCity(list, R.id.apply_city_location, R.id.apply_city_location_container);
        assertEquals("9", CustomApplication.getInstance().getCityInfo().getCityId()); // 上海's id in the list
    }

    /** Waits for the located city (上海) in a city picker, checks it reads in the row that takes the tap, and taps the row. */
    private static void tapLocatedCity(Activity picker, int city, int row) {
        TextView location = (TextView) picker.findViewById(city);
        // The location text is waited for as 上海, not as the stored location's 上海市.
        Await.until("the located city", () -> "上海".equals(location.getText().toString()));
        Rect rowSeen = new Rect(), citySeen = new Rect();
        // Both the city text and its row must have visible rects, and the text must sit wholly
        // inside the row, so a tap on the row is a tap on what the user reads.
        assertTrue(LayoutScreensTest.onScreen(location) && location.getGlobalVisibleRect(citySeen) && picker.findViewById(row).getGlobalVisibleRect(rowSeen));
        assertTrue(rowSeen.contains(citySeen));
        PracticeJobsTest.tapShown(picker.findViewById(row));
        // Taking the located city closes the picker.
        assertTrue(picker.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // the phone: the lists must show their rows
    public void municipalityChosenFromTheMainScreenIsKeptAfterARestart() throws Exception {
        PrefsProvider.getAppPrefs().setPullUpHintShown(true);
        PrefsProvider.getAppPrefs().saveCityListJson(asset("citys.txt"));
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class).setup().get();
        main.findViewById(R.id.abs_city).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        CityListActivity list = Robolectric.buildActivity(CityListActivity.class, request.intent).setup().get();
        // 北京 stands in the province list itself; a tap there finishes the list with no city list
        // sliding in.
        tapRow((ListView) list.findViewById(R.id.city_listview), "北京");
        assertTrue(list.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("1", PrefsProvider.getAppPrefs().getString("prefs_city_id", null));
        // Waits for the question-bank import before the main screen is built again.
        awaitQuestionImport();

        // a later start shows the stored city in the title
        SlidingMainActivity again = Robolectric.buildActivity(SlidingMainActivity.class).setup().get();
        assertEquals("北京", ((TextView) again.findViewById(R.id.abs_city)).getText().toString());
        awaitQuestionImport();

        // with a location fix the picker's 定位 row reads the located city, and a tap there takes it
        AMapLocation here = new AMapLocation("");
        // This location names only a province and a city, both 上海市.
        here.setProvince("上海市");
        here.setCity("上海市");
        PrefsProvider.getLocationPrefs().saveAmapLocation(here);
        // tapShown opens the picker again, from the restarted main screen.
        PracticeJobsTest.tapShown(again.findViewById(R.id.abs_city));
        request = shadowOf(again).getNextStartedActivityForResult();
        CityListActivity picker = Robolectric.buildActivity(CityListActivity.class, request.intent).setup().get();
        tapLocatedCity(picker, R.id.city_location, R.id.location_container);
        shadowOf(again).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // 上海's id in the stored list is 9, as in the setup test, and the title shows the name
        // without 市.
        assertEquals("9", PrefsProvider.getAppPrefs().getString("prefs_city_id", null));
        assertEquals("上海", ((TextView) again.findViewById(R.id.abs_city)).getText().toString());
        awaitQuestionImport();
    }

    @Test
    public void signUpTabShowsItsImagesInTheScreensRatio() throws Exception {
        PrefsProvider.getAppPrefs().setPullUpHintShown(true);
        // Sets the city straight on the application, not through a picker.
        CustomApplication.getInstance().setCityInfo(new CityInfo("87", "杭州", "0571"), false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlidingMainActivity.class)
                .putExtra(SlidingMainActivity.EXTRA_DESTINATION_TAB, "destination_sign");
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_sign)).isChecked());
        View footer = main.findViewById(R.id.footer_iv);
        assertTrue(footer.getWidth() > 0);
        // The height must equal the width times the given ratio, truncated toward zero by the int
        // cast, so a product just under a whole number loses a pixel.
        assertEquals((int) (footer.getWidth() * 0.4814814814814815f), footer.getHeight());
        awaitQuestionImport();
    }

    /** The system's picture store, holding one screenshot taken just now. */
    public static class ScreenshotStore extends android.content.ContentProvider {
        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor's columns are the projection the caller asks for. The row fills them in
            // order with a file name, a path and the time in seconds, the unit of the media
            // store's date columns, so the picture reads as just added.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            cursor.addRow(new Object[]{"Screenshot_1.png", "/sdcard/Pictures/Screenshots/Screenshot_1.png",
                    System.currentTimeMillis() / 1000});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // onCreate returns true so the provider counts as loaded; insert, delete and update
            // change nothing.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void screenshotOpensTheShareScreenOnTheCurrentPage() {
        // Registers the store under the authority media, which the system's picture URIs use, so
        // queries for them reach it.
        Robolectric.setupContentProvider(ScreenshotStore.class, "media");
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Posts a change for one picture under the external images URI, as the system does when a
        // picture is saved; the open page then answers it.
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(
                Uri.parse(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/5"), null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen receives a file URI built from the path in the store's row.
        assertEquals(Uri.fromFile(new File("/sdcard/Pictures/Screenshots/Screenshot_1.png")),
                share.getParcelableExtra(ShareActivity.EXTRA_SHARE_URI));
    }

    @Test
    public void codeLoginChecksThePhoneNumber() {
        LoginWithCodeActivity login = Robolectric.buildActivity(LoginWithCodeActivity.class).setup().get();
        login.findViewById(R.id.login_send).performClick();
        // With an empty field the send button asks for a number; 12345 is then rejected as the
        // wrong format.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.login_phone)).setText("12345");
        login.findViewById(R.id.login_send).performClick();
        assertEquals("手机号码格式不对", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsShowRowsAndStoreTheNotificationSwitch() {
        // With a blank study plan title, the alarm row reads 未参加.
        PrefsProvider.getAppPrefs().putString("prefs_study_plan_title", "");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未参加", ((TextView) settings.findViewById(R.id.activity_setting_alarm_text)).getText().toString());
        assertTrue(((TextView) settings.findViewById(R.id.activity_setting_version_text)).getText().toString().startsWith("v"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.activity_setting_clean).getVisibility());
        SwitchCompat notificationSwitch = (SwitchCompat) settings.findViewById(R.id.mine_notification_switch);
        // never written: the switch shows on
        assertTrue(notificationSwitch.isChecked());
        notificationSwitch.performClick();
        assertFalse(notificationSwitch.isChecked());
        // The click writes false at once under show_notification_center in the common prefs; the
        // read's default, true, is what a never-written switch shows.
        assertFalse(PrefsProvider.getCommonPrefs().getBoolean("show_notification_center", true));
        // 600 ms of the looper's clock runs what the click posted before a second settings screen
        // is built.
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        // a new settings screen reads the stored value back
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((SwitchCompat) again.findViewById(R.id.mine_notification_switch)).isChecked());
    }

    @Test
    public void clearCacheAsksAboutTheCacheThenEmptiesIt() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.cache");
        // 2 << 20 bytes is 2,097,152, two megabytes, so the size text ends in MB.
        Files.write(cached.toPath(), new byte[2 << 20]);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = (TextView) settings.findViewById(R.id.activity_setting_clean_text);
        Await.until("the cache's size", () -> size.getText().toString().endsWith("MB"));
        settings.findViewById(R.id.activity_setting_clean).performClick(); // 清除缓存
        shadowOf(Looper.getMainLooper()).idle();
        // The clean row first asks through an alert dialog; only its positive button empties the
        // cache.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定清除缓存吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The emptied cache reads 0K, and the file written above is gone.
        Await.until("the emptied cache", () -> "0K".equals(size.getText().toString()));
        assertFalse(cached.exists());
    }

    @Test
    public void versionRowOffersTheServersReleaseOnlyWhenItIsNewer() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The server's stored release is newer than this app at first, so the check shows an
        // update dialog titled with version 1.1.
        settings.findViewById(R.id.activity_setting_version).performClick();
        Await.until("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1", shadowOf(update).getTitle().toString());
        assertEquals("立即更新", update.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // 立即更新 downloads the release from its link, then offers the file to install
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the install intent that the finished download starts from the application
        // context.
        Await.until("the downloaded release", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installed file holds the release body the server sent, so the download wrote what
        // the link served.
        assertEquals("stand-in release 1.1", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));

        // the stored release is this app's own version (1): the check offers nothing
        StubServer.get().store.obj("app_release").addProperty("version_code", 1);
        AtomicInteger asked = new AtomicInteger();
        // Keeps the server's existing route for the release check and wraps it in one that counts
        // each request, then answers the same way.
        Route check = StubServer.get().routed("passport.vendor.example/app/release");
        StubServer.get().route("passport.vendor.example", "app/release", r -> {
            asked.incrementAndGet();
            return check.handle(r);
        });
        settings.findViewById(R.id.activity_setting_version).performClick();
        // Waits until the second check has reached the server once, then runs the looper so any
        // dialog it would show is shown.
        Await.until("the check", () -> asked.get() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the first one, so this check opened none.
        assertSame(update, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // at the phone's width the row lays out all six channels, the sixth at its edge
    public void shareScreenOpensThePanelWithThePassedImageAndTheChannels() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        // A 40 × 30 picture saved as PNG, whose size is later read back from the copy.
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(image);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra(ShareActivity.EXTRA_SHARE_URI, Uri.fromFile(image));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Runs the share screen's posted work so its panel is showing.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog panel = ShadowDialog.getLatestDialog();
        assertNotNull(panel);
        assertTrue(panel.isShowing());
        assertEquals("分享到", ((TextView) panel.findViewById(R.id.share_title)).getText().toString());
        List<String> labels = new ArrayList<>();
        // Labels are taken depth first from the panel's content, in layout order.
        collectLabels((ViewGroup) panel.findViewById(R.id.dialog_content), labels);
        assertEquals(java.util.Arrays.asList("微信", "朋友圈", "微信收藏", "QQ", "QQ空间", "微博"), labels);

        // the panel shares a copy of the caller's image
        Field configField = share.getShareDelegate().getClass().getDeclaredField("config");
        configField.setAccessible(true);
        ShareConfig config = (ShareConfig) configField.get(share.getShareDelegate());
        String path = config.wechat.getLocalImagePath();
        assertTrue(config.wechat.hasImage());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the bounds are decoded, which is enough to see that the copy still measures 40 ×
        // 30.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        assertEquals(40, bounds.outWidth);
        assertEquals(30, bounds.outHeight);
        // The share screen stays open while the panel shows; cancel then hides the panel.
        assertFalse(share.isFinishing());

        panel.findViewById(R.id.share_cancel).performClick();
        assertFalse(panel.isShowing());
    }

    @Test
    public void shareFromThePanelGoesToTheChannelTapped() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(image);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // A resolve entry registered for image SEND intents aimed at that package, so the package
        // manager finds a client to hand the share to.
        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = new ActivityInfo();
        qq.activityInfo.packageName = "com.tencent.mobileqq";
        qq.activityInfo.name = "com.tencent.mobileqq.activity.JumpActivity";
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*")
                .setPackage("com.tencent.mobileqq"), qq);
        // Builds an image share for the file and opens the panel from the settings page, with
        // every other argument null.
        ShareConfig config = ShareHelper.buildImageShare("截屏", Uri.fromFile(image));
        page.getShareDelegate().showShareDialog(null, null, null, null, config, null, null);
        shadowOf(Looper.getMainLooper()).idle(); // the panel's rows laid out
        // The row labelled QQ in the panel's content is tapped through CarPriceJobTest.tap.
        CarPriceJobTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content), "QQ");
        // the QQ task hands the share to the QQ client (the library sets its content on a thread of its own)
        Await.until("the QQ client", () -> shadowOf(page).peekNextStartedActivityForResult() != null);
        Intent sent = shadowOf(page).getNextStartedActivityForResult().intent;
        // The share goes out for a result, aimed at the registered package.
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        // with the screenshot: the stream of the shared copy, through the app's file provider
        assertEquals("image/*", sent.getType());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("cn.branonex.drivingtest.fileprovider", stream.getAuthority());
        // The stream's last segment is the file name of the copy kept in the config, not the
        // caller's file.
        assertEquals(new File(config.qq.getLocalImagePath()).getName(), stream.getLastPathSegment());
    }

    /**
     * Walks the tree depth first, recursing into groups and taking the text of each TextView that
     * is not a group, so labels come out in layout order, empty ones included.
     */
    private static void collectLabels(ViewGroup group, List<String> labels) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                collectLabels((ViewGroup) child, labels);
            } else if (child instanceof TextView) {
                labels.add(((TextView) child).getText().toString());
            }
        }
    }
}
