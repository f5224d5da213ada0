/*
 * Opens school and class screens under Robolectric and compares what they show with the
 * StubServer's school 101, its classes, fields, comments and bus stops. open turns a launcher's
 * last started intent into a set-up activity, and other test classes use it too, as they do text.
 * Helpers read list contents, scroll a kind of row to the top and tap it. Two more tests build an
 * ordered class's page through orderedClass and check that both consult paths dial the school.
 */
package cn.branonex.drivingtest.ui.apply;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.appointment.BusStop;
import cn.branonex.drivingtest.model.apply.EventInfo;
import cn.branonex.drivingtest.model.apply.ClassInfo;
import cn.branonex.drivingtest.model.apply.Comment;
import cn.branonex.drivingtest.model.apply.FieldInfo;
import cn.branonex.drivingtest.ui.LayoutScreensTest;
import cn.branonex.drivingtest.ui.appointment.BusActivity;
import cn.branonex.drivingtest.ui.question.PracticeJobsTest;
import cn.branonex.supercoach.ui.FindMySchoolActivity;
import cn.branonex.supercoach.ui.SuperVisitingCardActivity;
import cn.branonex.supercoach.jsonbean.SuperJsonCoachInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Await;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A school's and a class's detail as the server gives them: the school with its classes and latest
 * comments, a class with its price, the school's fields, comments and bus lines; a class opened for an
 * upgrade offers the upgrade, and nothing can be signed up for before the class has loaded. On the phone,
 * the school page's header rates it in five small stars, its event, field, class and coach rows open their
 * screens above the contact bar, and the class page shows both of its grounds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class SchoolAndClassDetailTest {

    /**
     * This takes and consumes the launcher's next started intent, so each call must follow exactly
     * one start.
     */
    static <T extends Activity> T open(Class<T> type, Activity from) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The first text view whose text contains the words. */
    static TextView text(View view, String words) {
        // The search is depth-first and checks the view before its children; it returns the first
        // match, or null when nothing contains the words.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(words)) {
            return (TextView) view;
        }
        // The instanceof test in the loop condition stops the descent at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), words);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A list with no adapter yields an empty list, and items the adapter reports as null are left
     * out.
     */
    static List<Object> items(ListView list) {
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null) {
                items.add(list.getAdapter().getItem(i));
            }
        }
        return items;
    }

    @Test
    public void schoolAndClassDetailShowTheServersSchool() {
        StubServer.get();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchoolDetailActivity.startWithName(from, "101", "list", "", "学车");
        final SchoolDetailActivity school = open(SchoolDetailActivity.class, from);
        // The wait ends once the list view exists on the page.
        Await.until("the school", () -> school.findViewById(R.id.listview) != null);
        assertEquals("阳光驾校", ((TextView) school.findViewById(R.id.abs_title)).getText().toString());
        List<String> shown = new ArrayList<String>();
        // Class names, coach names and comment texts are collected in adapter order, and other
        // kinds are ignored, so the expected list also fixes their order.
        for (Object item : items((ListView) school.findViewById(R.id.listview))) {
            if (item instanceof ClassInfo) {
                shown.add(((ClassInfo) item).getName());
            } else if (item instanceof SuperJsonCoachInfo.InfolistEntity) {
                shown.add(((SuperJsonCoachInfo.InfolistEntity) item).name);
            } else if (item instanceof Comment) {
                shown.add(((Comment) item).getContent());
            }
        }
        assertEquals(Arrays.asList("C1 标准班", "C1 分期班", "C2 自动挡班", "王教练", "张教练", "班车准时，场地大。", "教练耐心，一次通过。"), shown);

        // Class 1011 is C1 标准班, whose price 3999 must appear somewhere in the page's content.
        ClassDetailActivity.start(from, "1011", true, "school", "");
        final ClassDetailActivity detail = open(ClassDetailActivity.class, from);
        Await.until("the class", () -> detail.findViewById(R.id.class_detail_bottom).getVisibility() == View.VISIBLE);
        assertEquals("C1 标准班", ((TextView) detail.findViewById(R.id.abs_title)).getText().toString());
        assertTrue(text(detail.findViewById(android.R.id.content), "3999") != null);

        FieldListActivity.start(from, "101");
        final ListView fields = (ListView) open(FieldListActivity.class, from).findViewById(R.id.listview);
        // The count must be exactly two, not merely at least two.
        Await.until("the fields", () -> items(fields).size() == 2);
        assertEquals("中关村训练场", ((FieldInfo) items(fields).get(0)).getName());

        SchoolCommentListActivity.start(from, "101");
        final ListView comments = (ListView) open(SchoolCommentListActivity.class, from).findViewById(R.id.listview);
        Await.until("the comments", () -> items(comments).size() == 2);
        assertEquals("班车准时，场地大。", ((Comment) items(comments).get(0)).getContent());

        BusActivity.start(from, "101");
        BusActivity bus = open(BusActivity.class, from);
        final ListView stops = (ListView) bus.findViewById(R.id.listview);
        Await.until("the bus stops", () -> items(stops).size() == 2);
        assertEquals("中关村站", ((BusStop) items(stops).get(0)).getName());
        // After appoint_bus_back is tapped, the second stop is read from the same list.
        bus.findViewById(R.id.appoint_bus_back).performClick();
        assertEquals("五道口站", ((BusStop) items(stops).get(1)).getName());
    }

    @Test
    public void classDetailForAnUpgradeWaitsForTheClass() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // StubServer.get() is not called here, and the test relies only on the state before the
        // class loads.
        ClassDetailActivity.startForUpgrade(from, "7", "order-1", 2);
        ClassDetailActivity detail = open(ClassDetailActivity.class, from);
        TextView apply = (TextView) detail.findViewById(R.id.class_detail_apply);
        assertEquals("升级到此班型", apply.getText().toString());
        // With the bottom bar still hidden, the apply tap on the next lines starts nothing.
        assertEquals(View.GONE, detail.findViewById(R.id.class_detail_bottom).getVisibility());

        apply.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(detail).getNextStartedActivity());

        // The same class started the ordinary way shows the ordinary label 立即报名.
        ClassDetailActivity.start(from, "7", true, "school", "");
        assertEquals("立即报名", ((TextView) open(ClassDetailActivity.class, from)
                .findViewById(R.id.class_detail_apply)).getText().toString());
    }

    /** The school page's row of the first item of this kind, scrolled to the top of the list. */
    static View shownRow(Activity page, ListView list, Class<?> kind) {
        // This stops at the first adapter item of the kind.
        int position = 0;
        while (!kind.isInstance(list.getAdapter().getItem(position))) {
            position++;
        }
        // setSelection moves that item to the top. Once the first visible position equals it,
        // child 0 is that row, because child indexes count only the visible rows.
        list.setSelection(position);
        final int at = position;
        PracticeJobsTest.awaitDrawn(page, "the row", () -> list.getFirstVisiblePosition() == at);
        return list.getChildAt(0);
    }

    /** Taps the row's part that the code listens on, and returns the screen it starts. */
    static String opened(Activity page, View part) {
        // Only the listener-bearing part is tapped, and the screen it starts is taken from the
        // page's shadow.
        PracticeJobsTest.tapShown(part);
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void schoolPageRowsOpenTheirScreensAndTheClassShowsBothGrounds() {
        StubServer.get();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchoolDetailActivity.startWithName(from, "101", "list", "", "学车");
        final SchoolDetailActivity school = open(SchoolDetailActivity.class, from);
        // untilWithFrames also waits until the list holds more than three items.
        Await.untilWithFrames("the school", () -> school.findViewById(R.id.listview) != null
                && ((ListView) school.findViewById(R.id.listview)).getCount() > 3);
        ListView list = (ListView) school.findViewById(R.id.listview);
        assertTrue(LayoutScreensTest.onScreen(school.findViewById(R.id.apply_school_online)));   // 在线咨询
        assertTrue(LayoutScreensTest.onScreen(school.findViewById(R.id.apply_school_call)));     // 电话
        RatingBar stars = (RatingBar) school.findViewById(R.id.apply_school_rating);              // the header's five small stars
        // Five stars narrower than half the list's width means the header uses small stars.
        assertTrue(LayoutScreensTest.onScreen(stars) && stars.getNumStars() == 5 && stars.getWidth() * 2 < list.getWidth());

        assertEquals(FindMySchoolActivity.class.getName(), opened(school, shownRow(school, list, EventInfo.class).findViewById(R.id.container)));
        View fields = shownRow(school, list, FieldInfo.class);
        // The field row has two listeners: its content opens the map, and tv_feedetail opens the
        // field list.
        assertEquals(MapActivity.class.getName(), opened(school, fields.findViewById(R.id.content_container)));
        assertEquals(FieldListActivity.class.getName(), opened(school, fields.findViewById(R.id.tv_feedetail))); // 2个场地
        assertEquals(SuperVisitingCardActivity.class.getName(),
                opened(school, shownRow(school, list, SuperJsonCoachInfo.InfolistEntity.class).findViewById(R.id.content_container)));
        // The class row's tap starts ClassDetailActivity, which the next line builds from the
        // school page.
        PracticeJobsTest.tapShown(shownRow(school, list, ClassInfo.class).findViewById(R.id.content_container));

        final ClassDetailActivity detail = open(ClassDetailActivity.class, school);
        Await.untilWithFrames("the class", () -> detail.findViewById(R.id.class_detail_bottom).getVisibility() == View.VISIBLE);
        LinearLayout grounds = (LinearLayout) detail.findViewById(R.id.ll_field);
        assertEquals(2, grounds.getChildCount());
        for (int i = 0; i < grounds.getChildCount(); i++) {
            View ground = grounds.getChildAt(i);
            // The immediate flag asks the scrolling parent to jump to the ground, and awaitDrawn
            // then waits until it is on screen.
            ground.requestRectangleOnScreen(new Rect(0, 0, ground.getWidth(), ground.getHeight()), true); // the page scrolls to it
            PracticeJobsTest.awaitDrawn(detail, "the ground", () -> LayoutScreensTest.onScreen(ground));
        }
        View pictures = grounds.getChildAt(0).findViewById(R.id.apply_place_item_imgs); // 中关村训练场's one picture
        assertTrue(LayoutScreensTest.onScreen(pictures.findViewById(R.id.apply_place_item_img_1)));
        // The second ground has no pictures, so its picture strip is gone.
        assertEquals(View.GONE, grounds.getChildAt(1).findViewById(R.id.apply_place_item_imgs).getVisibility()); // 上地训练场 has none
    }

    /** The page of the class of an order of a user who lets the app call, its class loaded. */
    static OrderClassActivity orderedClass() {
        // User 10002 owns order 5001, and the CALL_PHONE grant lets a call go straight to the
        // dialer intent.
        EnrolmentFormTest.signIn("10002", "13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OrderClassActivity.start(from, "5001", false);
        final OrderClassActivity page = open(OrderClassActivity.class, from);
        Await.until("the class", () -> page.findViewById(R.id.content_view).getVisibility() == View.VISIBLE);
        return page;
    }

    /** 在线咨询 of the ordered class's services, confirmed with 咨询, opens the dialer at the school's number. */
    @Test
    public void orderedClassConsultConfirmedDialsTheSchool() {
        OrderClassActivity page = orderedClass();
        // The second argument false goes through the confirmation dialog, whose positive button is
        // tapped once the looper has shown it.
        page.checkCityAndCall(OrderClassActivity.KEY_PHONE_CONSULT, false); // as its services' 在线咨询 does
        shadowOf(Looper.getMainLooper()).idle();
        LayoutScreensTest.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)); // 咨询
        // The dialer intent carries the school's number as a tel: URI.
        assertEquals("tel:010-60000101", shadowOf(page).getNextStartedActivity().getDataString());
    }

    /** 电话咨询 of the ordered class's services opens the dialer at the school's number. */
    @Test
    public void orderedClassPhoneConsultDialsTheSchool() {
        OrderClassActivity page = orderedClass();
        // With true, no dialog appears and the dialer intent is started at once.
        page.checkCityAndCall(OrderClassActivity.KEY_ZIXUN_CONSULT_DIALOG, true); // as its services' 电话咨询 does
        assertEquals("tel:010-60000101", shadowOf(page).getNextStartedActivity().getDataString());
    }
}
