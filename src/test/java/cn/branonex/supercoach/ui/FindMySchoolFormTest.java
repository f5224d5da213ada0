/*
 * Robolectric tests that drive the consultation forms through their screens. Each test opens a
 * form by intent from a bare host activity, fills its fields and picks an address through the
 * address page via pickWangfujing and pick. It then submits and checks the toast, the activity
 * started next, or the record the stub server keeps. Shared state such as the signed-in user, the
 * city and a saved location fix is set before the form is built. The helpers submit and tapRow
 * idle the main looper after their click, so work the click posts has run before the assertions.
 */
package cn.branonex.supercoach.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.PoiAdapter;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.ConsultationResultActivity;
import cn.branonex.drivingtest.ui.FindAddressActivity;
import cn.branonex.drivingtest.ui.LayoutScreensTest;
import cn.branonex.drivingtest.ui.adapter.DataListAdapter;
import cn.branonex.drivingtest.ui.apply.EnrolmentFormTest;
import cn.branonex.drivingtest.ui.apply.VerifyPhoneActivity;
import cn.branonex.drivingtest.ui.question.PracticeJobsTest;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.supercoach.jsonbean.SuperCoachInfo;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Await;
import stubserver.StubServer;

import com.google.gson.JsonObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Asking for a school recommendation: the form wants a real Chinese name, an 11-digit phone and an
 * address, and sends an unchecked phone to verification before the request; the address picked
 * comes back with the Baidu coordinates that the form sends; a signed-in user's request is kept by the
 * server and answered with the schools nearest the address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class FindMySchoolFormTest {

    @Test
    public void formChecksEachFieldInTurn() {
        // FindMySchoolActivity.enter starts the form from the host, and the started intent is
        // taken back to build the form, so the form sees exactly the extras enter put in.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FindMySchoolActivity.enter(from, 1, "7", "");
        Intent intent = shadowOf(from).getNextStartedActivity();
        FindMySchoolActivity form = Robolectric.buildActivity(FindMySchoolActivity.class, intent).setup().get();

        ((EditText) form.findViewById(R.id.apply_class_form_name)).setText("Tom");
        // The form reports one failing field per submit, checked in order, so "Tom" is refused as
        // a name before the phone is looked at.
        submit(form);
        assertEquals("请输入您真实的中文姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.apply_class_form_name)).setText("李雷");
        ((EditText) form.findViewById(R.id.apply_class_form_tel)).setText("138001");
        // "138001" has 6 digits, short of the 11 the form wants.
        submit(form);
        assertEquals("手机号码格式不对", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.apply_class_form_tel)).setText("13800138000");
        ((TextView) form.findViewById(R.id.apply_class_form_address)).setText("");
        submit(form);
        assertEquals("请输入城市及详细地址", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity pops the queue, and nothing was popped after the three failed
        // submits, so null here shows that none of them started an activity.
        assertNull(shadowOf(form).getNextStartedActivity());

        ((TextView) form.findViewById(R.id.apply_class_form_address)).setText("北京 海淀区");
        submit(form);
        // With all three fields valid and a phone not yet checked, submit starts phone
        // verification instead of sending the request.
        Intent verify = shadowOf(form).getNextStartedActivity();
        assertEquals(VerifyPhoneActivity.class.getName(), verify.getComponent().getClassName());
    }

    @Test
    public void pickedAddressComesBackWithBaiduCoordinates() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FindMySchoolActivity.enter(from, 1, "7", "");
        FindMySchoolActivity form = Robolectric.buildActivity(FindMySchoolActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Tapping the address field starts the address page, and its intent is taken from the
        // form's queue to build the picker.
        form.findViewById(R.id.apply_class_form_address).performClick();
        FindAddressActivity picker = Robolectric.buildActivity(FindAddressActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();

        // pick offers a single place at 39.9, 116.4 in the common system and returns the intent
        // the picker set as its result.
        Intent picked = pick(picker, "中关村", "海淀区");
        // BD-09 lies about 0.006 north and 0.0065 east of the common system here
        assertEquals(39.906, picked.getDoubleExtra("baiduLat", 0), 0.002);
        assertEquals(116.4065, picked.getDoubleExtra("baiduLng", 0), 0.002);
        // One pick is enough for the picker to finish itself.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void requestIsAnsweredWithTheNearestSchools() {
        // A signed-in user is set up first, whose phone is the one typed below.
        EnrolmentFormTest.signIn("10001", "13800000001");
        CustomApplication.getInstance().setCityInfo(new CityInfo("1", "北京", "010"), false);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Unlike the first tests, the third argument here is empty rather than "7".
        FindMySchoolActivity.enter(from, 1, "", "");
        FindMySchoolActivity form = Robolectric.buildActivity(FindMySchoolActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.apply_class_form_name)).setText("李雷");
        ((EditText) form.findViewById(R.id.apply_class_form_tel)).setText("13800000001");
        form.findViewById(R.id.apply_class_form_address).performClick();
        pickWangfujing(form);
        // The phone matches the signed-in user's, and the test expects submit to send the request
        // without a verification step; the result page opens once the server keeps it.
        submit(form);

        final FindMySchoolActivity sent = form;
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it to
        // build the result page.
        Await.until("the request kept", () -> shadowOf(sent).peekNextStartedActivity() != null);
        ConsultationResultActivity result = Robolectric.buildActivity(ConsultationResultActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        final RecyclerView found = (RecyclerView) result.findViewById(R.id.recyclerView);
        // with the clock running: after a failed or empty answer the page asks again 2 s later
        Await.untilWithFrames("the schools", () -> found.getAdapter().getItemCount() > 0);
        List<String> schools = new ArrayList<String>();
        for (int i = 0; i < found.getAdapter().getItemCount(); i++) {
            // The adapter can hold items other than School; only School rows are collected, in
            // adapter order, so the assertion checks the order as well as the names.
            Object item = ((DataListAdapter) found.getAdapter()).getItem(i);
            if (item instanceof School) {
                schools.add(((School) item).getName());
            }
        }
        assertEquals(Arrays.asList("东城驾校", "东方驾校", "朝阳陪练中心"), schools);
    }

    /** A location fix in 北京 东城区. */
    private static AMapLocation dongcheng() {
        // A fix built by hand, with an empty provider name, carrying only province, city, district
        // and coordinates.
        AMapLocation here = new AMapLocation("");
        here.setProvince("北京市");
        here.setCity("北京市");
        here.setDistrict("东城区");
        here.setLatitude(39.91);
        here.setLongitude(116.41);
        return here;
    }

    /**
     * At phone size, the consult forms as their callers open them: the school page's 询价 (定向咨询驾校) lists the schools
     * near the user, each row labelled and one ticked, above 提交; the sign-up tab's 一键咨询教练 and the coach card's
     * 报名 (报名咨询, its classes ticked by tap) show their labelled rows and 提交 on screen, and each submits.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void consultFormsShowTheirRowsAndSubmitAtPhoneSize() throws Exception {
        // The targeted form below needs a signed-in user.
        BindMyCoachTest.signIn();
        AMapLocation here = dongcheng();
        // Saving the fix beforehand gives the school form a place to list nearby schools for as
        // soon as it opens.
        PrefsProvider.getLocationPrefs().saveAmapLocation(here);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Mode 3 with school id "101" opens the school page's 询价 form described above.
        FindMySchoolActivity.enter(from, 3, "101", "", "驾校详情", false);
        FindMySchoolActivity school = Robolectric.buildActivity(FindMySchoolActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        final ListView nearby = (ListView) school.findViewById(R.id.apply_main_school_list);
        // More than one school is needed, so that row 1 can be unticked while others stay ticked.
        Await.until("the schools near", () -> nearby.getAdapter().getCount() > 1);
        // Tapping the name row's container, not the field itself, must still move focus into the
        // name field.
        PracticeJobsTest.tapShown(school.findViewById(R.id.apply_class_form_name_container));
        assertTrue(school.findViewById(R.id.apply_class_form_name).hasFocus());
        assertTrue(LayoutScreensTest.onScreen(school.findViewById(R.id.apply_class_form_address)));
        ((EditText) school.findViewById(R.id.apply_class_form_name)).setText("李华");
        // The list reloads for the picked address, and that reload is detected as the first item
        // no longer being the same object.
        final Object before = nearby.getAdapter().getItem(0);
        PracticeJobsTest.tapShown(school.findViewById(R.id.apply_class_form_address));
        pickWangfujing(school);
        Await.until("the schools near the address", () -> nearby.getAdapter().getItem(0) != before);
        tapRow(nearby, 1); // all come ticked: this one is unticked
        // The expected school_id is the page's own school 101, then the id of every still-ticked
        // row in list order, joined by commas; with rows a, b and c and b unticked, it is
        // "101,a,c".
        StringBuilder ticked = new StringBuilder("101");
        for (int i = 0; i < nearby.getAdapter().getCount(); i++) {
            if (i != 1) {
                ticked.append(',').append(((School) nearby.getAdapter().getItem(i)).getId());
            }
        }
        LayoutScreensTest.shot(school, "consult_school");
        PracticeJobsTest.tapShown(school.findViewById(R.id.submit));
        // Polls the stub server's school_leads store until a lead with the typed student name
        // appears.
        Await.until("the consultation", () -> StubServer.get().store.find("school_leads", "student_name", "李华") != null);
        assertEquals(ticked.toString(), StubServer.get().store.find("school_leads", "student_name", "李华").get("school_id").getAsString());

        // The coach form is opened by a plain intent with no extras.
        FindMyCoachActivity coach = Robolectric.buildActivity(FindMyCoachActivity.class,
                new Intent(from, FindMyCoachActivity.class)).setup().get();
        // At phone size these rows must be on screen without any scrolling.
        for (int row : new int[] {R.id.apply_class_form_tel_container, R.id.apply_class_form_address_container,
                R.id.apply_class_form_message_container}) {
            assertTrue(LayoutScreensTest.onScreen(coach.findViewById(row)));
        }
        PracticeJobsTest.tapShown(coach.findViewById(R.id.apply_class_form_name_container));
        ((EditText) coach.findViewById(R.id.apply_class_form_name)).setText("韩梅梅");
        PracticeJobsTest.tapShown(coach.findViewById(R.id.apply_class_form_address));
        pickWangfujing(coach);
        LayoutScreensTest.shot(coach, "consult_coach");
        PracticeJobsTest.tapShown(coach.findViewById(R.id.submit));
        Await.until("the coach consultation", () -> StubServer.get().store.find("school_leads", "student_name", "韩梅梅") != null);

        SuperVisitingCardActivity.enter(from, "13900139001", null);
        final SuperVisitingCardActivity card = BindMyCoachTest.next(SuperVisitingCardActivity.class, from);
        // The 报名 button becomes visible only once the card has loaded.
        Await.until("the card", () -> card.findViewById(R.id.apply_tv).getVisibility() == View.VISIBLE);
        PracticeJobsTest.tapShown(card.findViewById(R.id.apply_tv)); // 报名, in the bar under the card
        SuperApplyActivity apply = BindMyCoachTest.next(SuperApplyActivity.class, card);
        ListView classes = (ListView) apply.findViewById(R.id.activity_visiting_card_class_list);
        // At least two classes are needed, so tapping row 1 can be checked against row 0.
        assertTrue(classes.getAdapter().getCount() > 1);
        tapRow(classes, 1);
        View chosen = classes.getChildAt(1).findViewById(R.id.check_status);
        // The tapped class's check mark is shown and selected, while the untapped row's stays
        // unselected.
        assertTrue(LayoutScreensTest.onScreen(chosen) && chosen.isSelected());
        assertFalse(classes.getChildAt(0).findViewById(R.id.check_status).isSelected());
        // The tips view is expected to be off screen at this size.
        assertFalse(LayoutScreensTest.onScreen(apply.findViewById(R.id.tips_view)));
        ((EditText) apply.findViewById(R.id.activity_apply_name)).setText("王小明");
        PracticeJobsTest.tapShown(apply.findViewById(R.id.apply_class_form_address));
        pickWangfujing(apply);
        LayoutScreensTest.shot(apply, "consult_apply");
        PracticeJobsTest.tapShown(apply.findViewById(R.id.activity_apply_submit));
        // The apply page finishes itself once the application is sent.
        Await.until("the application", () -> apply.isFinishing());
    }

    /** At phone size: the school page's 询价 with no place kept yet shows the schools near the fix that comes later. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void targetedFormShowsTheSchoolsNearALaterFix() throws Exception {
        BindMyCoachTest.signIn();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FindMySchoolActivity.enter(from, 3, "101", "", "驾校详情", false);
        FindMySchoolActivity school = Robolectric.buildActivity(FindMySchoolActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Reads the location manager's private listener by reflection, so the fix is fed in after
        // the form opened and no location was saved beforehand.
        Field fixes = LocationManager.class.getDeclaredField("amapListener"); // the fix, as the location service hands it over
        fixes.setAccessible(true);
        ((AMapLocationListener) fixes.get(LocationManager.getInstance())).onLocationChanged(dongcheng());
        final ListView nearby = (ListView) school.findViewById(R.id.apply_main_school_list);
        Await.until("the schools near", () -> nearby.getAdapter().getCount() > 1);
        // Lets 100 ms of main-looper time pass, so the list is laid out before its position on
        // screen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the screen out
        assertTrue(LayoutScreensTest.onScreen(nearby));
    }

    /** At phone size: the coach card's 报名 form, open when the user signs in before any 提交, stays open and sends nothing. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void applyFormOpenWhenTheUserSignsInStaysOpen() {
        // No user is signed in when the card and its 报名 form open.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SuperVisitingCardActivity.enter(from, "13900139001", null);
        final SuperVisitingCardActivity card = BindMyCoachTest.next(SuperVisitingCardActivity.class, from);
        Await.until("the card", () -> card.findViewById(R.id.apply_tv).getVisibility() == View.VISIBLE);
        PracticeJobsTest.tapShown(card.findViewById(R.id.apply_tv)); // 报名
        SuperApplyActivity apply = BindMyCoachTest.next(SuperApplyActivity.class, card);
        EnrolmentFormTest.signIn("10001", "13800000001");
        // The login-success broadcast is sent on the app's local broadcast manager, as a real
        // sign-in would, to reach any receiver the open form registered.
        LocalBroadcastManager.getInstance(CustomApplication.getAppContext()).sendBroadcast(new Intent("receiver_login_success"));
        // Idling delivers the broadcast before the form's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(apply.isFinishing());
        assertTrue(LayoutScreensTest.onScreen(apply.findViewById(R.id.activity_apply_submit)));
    }

    /** Picks 王府井 on the address page that the form started, and hands the choice back to the form. */
    static void pickWangfujing(Activity form) {
        // The form starts the picker for a result, and the shadow records that start in both its
        // for-result queue and its plain queue.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).getNextStartedActivity(); // the same start
        // The picker is built from the recorded intent, so it sees the extras the form sent.
        FindAddressActivity picker = Robolectric.buildActivity(FindAddressActivity.class, pick.intent).setup().get();
        // receiveResult hands RESULT_OK and the picked intent to the form as the answer to its own
        // request.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, pick(picker, "王府井", "东城区"));
    }

    /** Picks a place of Beijing at 39.9, 116.4 from the address page's list; the choice it hands back. */
    static Intent pick(FindAddressActivity picker, String name, String district) {
        // The place's id "p1" and empty snippet are arbitrary; only the name, coordinates and
        // names of province, city and district matter to the tests.
        PoiItem poi = new PoiItem("p1", new LatLonPoint(39.9, 116.4), name, "");
        poi.setProvinceName("北京市");
        poi.setCityName("北京市");
        poi.setAdName(district);
        ListView list = (ListView) picker.findViewById(R.id.find_address_list);
        ((PoiAdapter) list.getAdapter()).setContents(Collections.singletonList(poi));
        // A null view is passed, so the page's click handling must work from the position alone.
        list.performItemClick(null, 0, 0);
        return shadowOf(picker).getResultIntent();
    }

    /** Taps a list's row where the user sees it. */
    static void tapRow(ListView list, int position) {
        // getChildAt counts only visible children, so the position is offset by the first visible
        // one; position 1 with row 0 at the top gives child 1.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue(LayoutScreensTest.onScreen(row));
        // The row's real item id is passed, as a user tap would pass it.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks submit and idles the main looper, so any toast or started activity is recorded before
     * the caller asserts.
     */
    static void submit(Activity form) {
        form.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
