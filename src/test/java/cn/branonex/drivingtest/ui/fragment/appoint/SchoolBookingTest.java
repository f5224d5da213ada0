package cn.branonex.drivingtest.ui.fragment.appoint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.appointment.SubjectAppointFragmentActivity;
import cn.branonex.drivingtest.ui.apply.EnrolmentFormTest;
import cn.branonex.drivingtest.ui.fragment.Subject14FragmentAppointment;
import cn.branonex.drivingtest.ui.fragment.SubjectMockFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.Await;

import static cn.branonex.drivingtest.ui.LayoutScreensTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Exam and mock-exam bookings of a student whose school opens those steps (the server's seed): from the 学车 tab's
 * 科二 appointment page, the last place of an exam session (named as the student enrolled, 联系领考员 dialling the
 * session's guide) and then a mock exam, whose places are counted apart, are booked; the 科一 exam by its app
 * link; 科四's step is the school's own, and its page shows the school's readme.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class SchoolBookingTest {

    static TextView label(View view, String words) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(words)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = label(((ViewGroup) view).getChildAt(i), words);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The fill that a session cell's state background shows now (free, chosen, full or past). */
    static int shade(View cell) {
        return ((ColorDrawable) cell.getBackground().getCurrent()).getColor();
    }

    /** 李四 of 阳光驾校 signed in, once the app holds his school's steps and their readmes; the main screen. */
    static ActivityController<SlidingMainActivity> student() {
        EnrolmentFormTest.signIn("10002", "13800000002");
        CustomApplication.getInstance().refreshMyStatus();
        Await.until("my school's steps", () -> CustomApplication.getInstance().isAppointmentActive() && CustomApplication.getInstance().getFlowLinkTip("403") != null);
        ShadowChoreographer.setPaused(true);    // the testing tab animates without end (see LoginWithCodeJobTest)
        return Robolectric.buildActivity(SlidingMainActivity.class).setup();
    }

    /** The appointment page that an app link opens through the main screen. */
    static AppCompatActivity linked(ActivityController<SlidingMainActivity> main, String link) {
        Activity outside = Robolectric.buildActivity(WebActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        main.newIntent(SubjectTwoAppointmentJobTest.next(outside, SlidingMainActivity.class));
        return SubjectTwoAppointmentJobTest.open(main.get(), SubjectAppointFragmentActivity.class);
    }

    static <T> T page(AppCompatActivity activity, Class<T> type) {
        final Object[] found = new Object[1];
        Await.untilWithFrames(type.getSimpleName(), () -> (found[0] = SubjectTwoAppointmentJobTest.find(activity.getSupportFragmentManager(), type)) != null);
        return type.cast(found[0]);
    }

    /** Books the first session that shows those words on the exam page, and waits for the booking it shows. */
    static View bookExam(Subject14FragmentAppointment exam, String words) {
        final View view = exam.getView();
        Await.untilWithFrames("the exam sessions", () -> label(view, words) != null);
        TextView place = (TextView) view.findViewById(R.id.appoint_subject14_place_title); // the chosen session's place, under its caption
        assertFalse(place.isShown());
        tap(label(view, words));
        assertTrue(place.isShown() && place.getText().length() > 0);
        tap(view.findViewById(R.id.appoint_subject14_action));
        Await.untilWithFrames("the booked exam", () -> view.findViewById(R.id.appoint_subject14_success).getVisibility() == View.VISIBLE);
        return view;
    }

    @Test
    public void lastPlaceOfAnExamSessionAndAMockExamAreBookedFromTheSubjectTwoPage() {
        AppCompatActivity page = SubjectTwoAppointmentJobTest.subjectTwoAppointments(student());
        tap(label(page.findViewById(R.id.tabs), "预约考试"));
        View booked = bookExam(page(page, Subject14FragmentAppointment.class), "剩1名额");
        assertEquals("小汤山考场", ((TextView) booked.findViewById(R.id.appoint_subject14_success_place)).getText().toString());
        assertEquals("李四", ((TextView) booked.findViewById(R.id.appoint_subject14_success_name)).getText().toString()); // as enrolled

        tap(booked.findViewById(R.id.appoint_subject14_action)); // 确认参加
        TextView guide = (TextView) booked.findViewById(R.id.appoint_subject14_action_no);
        Await.untilWithFrames("the guide's button", () -> "联系领考员".equals(guide.getText().toString()));
        tap(guide);
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13910000002", dial.getDataString()); // 小汤山考场's exam guide

        tap(label(page.findViewById(R.id.tabs), "预约模拟考试"));
        final View mock = page(page, SubjectMockFragment.class).getView();
        final RecyclerView grid = (RecyclerView) mock.findViewById(R.id.appoint_subject_mock_grid);
        // two days (a header and a session each): in 4 days, 09:00, still 19 of 20 (the exam's places are apart); in 6 days, 14:00, 5 of 20
        Await.untilWithFrames("the mock exam sessions", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        assertEquals("19/20", SubjectTwoAppointmentJobTest.text(grid, 1));
        assertEquals("5/20", SubjectTwoAppointmentJobTest.text(grid, 3));
        tap(SubjectTwoAppointmentJobTest.cell(grid, 3).findViewById(R.id.appoint_grid_item));
        tap(mock.findViewById(R.id.appoint_subject_mock_action_confirm));
        Await.untilWithFrames("the booked mock exam", () -> mock.findViewById(R.id.appoint_subject_mock_success).getVisibility() == View.VISIBLE);
        assertEquals("小汤山考场", ((TextView) mock.findViewById(R.id.appoint_subject_mock_success_place)).getText().toString());
        assertEquals("14:00 - 16:00", ((TextView) mock.findViewById(R.id.appoint_subject_mock_success_time)).getText().toString());
    }

    @Test
    public void subjectOneExamIsBookedByItsLinkAndSubjectFourShowsTheSchoolsReadme() {
        ActivityController<SlidingMainActivity> main = student();
        Subject14FragmentAppointment one = page(linked(main, "kaojiazhao://appointment/exam/1"), Subject14FragmentAppointment.class);
        Await.untilWithFrames("a full session", () -> label(one.getView(), "已约满") != null);
        assertNotEquals(shade(label(one.getView(), "剩18名额")), shade(label(one.getView(), "已约满"))); // it looks apart from a free one
        View booked = bookExam(one, "剩18名额");
        assertEquals("海淀考试中心", ((TextView) booked.findViewById(R.id.appoint_subject14_success_place)).getText().toString());

        final AppCompatActivity four = linked(main, "kaojiazhao://appointment/exam/4");
        final WebView[] readme = new WebView[1];
        Await.untilWithFrames("the readme", () -> (readme[0] = (WebView) four.findViewById(R.id.webview)) != null && shadowOf(readme[0]).getLastLoadDataWithBaseURL() != null);
        assertTrue(readme[0].isShown());
        assertTrue(shadowOf(readme[0]).getLastLoadDataWithBaseURL().data.startsWith("科四考试由驾校统一报名"));
    }
}
