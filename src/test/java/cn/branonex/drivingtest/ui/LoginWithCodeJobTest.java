package cn.branonex.drivingtest.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.branonex.baojia.CarPriceJobTest;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.SetCarTypeActivity;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.appointment.SubjectAppointFragmentActivity;
import cn.branonex.drivingtest.ui.fragment.appoint.AppointEmptyFragment;
import cn.branonex.drivingtest.ui.question.PracticeJobsTest;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import stubserver.Await;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * After a student of a school signs out in the settings, a new user signs in from the profile tab (its entries on
 * the phone's first screen, 我的题库 opening the licence set-up, the coach tip with no empty badge beside it and
 * 未关注 once it is closed) with the code that the stand-in passport "sent"
 * (获取验证码); a wrong code is refused with the server's message, the profile tab then shows the
 * new user, who has no school, and the appointment link opens the no-school page.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginWithCodeJobTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // the phone: the 我的 tab's entries and the code button on its first screen
    public void newUserSignsInWithTheSentCodeOnly() {
        StubServer server = StubServer.get();
        // frames only as the clock runs: the profile tab's meteors animate without end, and an unpaused
        // choreographer would run their frames (and its clock) within a single idle
        ShadowChoreographer.setPaused(true);
        // 13800000004 signs in (the seed's user 10004, a student of 西山驾校, not a new user), then out in the settings
        int users = server.store.list("users").size();
        LoginWithCodeActivity student = Robolectric.buildActivity(LoginWithCodeActivity.class).setup().get();
        ((EditText) student.findViewById(R.id.login_phone)).setText("13800000004");
        student.findViewById(R.id.login_send).performClick();
        Await.untilWithFrames("his code and the countdown", () -> server.store.obj("login_codes").has("13800000004")
                && !student.findViewById(R.id.login_send).isEnabled());
        ((EditText) student.findViewById(R.id.login_code)).setText(server.store.obj("login_codes").get("13800000004").getAsString());
        student.findViewById(R.id.login_submit).performClick();
        Await.untilWithFrames("his enrolment", () -> CustomApplication.getInstance().getAppointmentInfo() != null);
        assertEquals(users, server.store.list("users").size());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.activity_setting_logout).performClick();
        Await.untilWithFrames("the sign-out question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await.untilWithFrames("the sign-out", settings::isFinishing);
        ActivityController<SlidingMainActivity> main = Robolectric.buildActivity(SlidingMainActivity.class,
                new Intent().putExtra("destination_tab", "destination_my")).setup();
        TextView name = (TextView) main.get().findViewById(R.id.user_name);
        assertEquals("点击登录", name.getText().toString());
        assertFalse(main.get().findViewById(R.id.fragment_home_message_indicator).isShown()); // a guest: no 消息 dot
        View bank = main.get().findViewById(R.id.message_item);
        View welfare = main.get().findViewById(R.id.welfare_view);
        Rect seen = new Rect();
        Await.untilWithFrames("the entries whole under the header", () -> LayoutScreensTest.onScreen(welfare)
                && welfare.getGlobalVisibleRect(seen) && seen.height() == welfare.getHeight());
        assertFalse(main.get().findViewById(R.id.msg_badge_view).isShown()); // no count, no badge
        TextView coachBadge = (TextView) main.get().findViewById(R.id.msg_bind_coach);
        View coachTip = main.get().findViewById(R.id.coach_pop_view);
        Await.untilWithFrames("the coach tip, come to rest", () -> coachTip.isShown() && coachTip.getTranslationY() == 0);
        assertFalse(coachBadge.isShown()); // no empty badge beside the tip
        PracticeJobsTest.tapShown(main.get().findViewById(R.id.pop_close));
        Await.untilWithFrames("the coach badge", () -> LayoutScreensTest.onScreen(coachBadge));
        assertEquals("未关注", coachBadge.getText().toString());
        assertEquals("我的题库", ((TextView) CarPriceJobTest.find(bank, "题库")).getText().toString());
        PracticeJobsTest.tapShown(bank);
        Intent edit = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SetCarTypeActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("extra_edit_car_type", false));
        name.performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginWithCodeActivity.class.getName(), next.getComponent().getClassName());
        main.pause();

        LoginWithCodeActivity login = Robolectric.buildActivity(LoginWithCodeActivity.class, next).setup().get();
        final String phone = "13912345678";
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        TextView send = (TextView) login.findViewById(R.id.login_send);
        assertEquals("获取验证码", send.getText().toString());
        View voice = login.findViewById(R.id.login_voice);
        assertFalse(voice.isShown()); // 语音验证码 only during the countdown
        PracticeJobsTest.tapShown(send);
        Await.untilWithFrames("the code sent and the countdown", () -> server.store.obj("login_codes").has(phone) && !send.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertTrue(send.getText().toString().endsWith("s") && LayoutScreensTest.onScreen(voice)); // 5 s into the countdown
        String code = server.store.obj("login_codes").get(phone).getAsString();

        EditText codeEdit = (EditText) login.findViewById(R.id.login_code);
        codeEdit.setText(code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.login_submit).performClick();
        Await.untilWithFrames("the refusal", () -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(PrefsProvider.getUserPrefs().isLoggedIn());

        codeEdit.setText(code);
        login.findViewById(R.id.login_submit).performClick();
        Await.untilWithFrames("the sign-in", login::isFinishing);
        main.resume();
        Await.untilWithFrames("the profile", () -> "学员5678".equals(name.getText().toString()));
        assertEquals(server.store.find("users", "phone", phone).get("uid").getAsString(), PrefsProvider.getUserPrefs().getUid());
        assertNull("a new phone starts with no school", server.store.find("school_orders", "uid", PrefsProvider.getUserPrefs().getUid()));

        // the new user has no school: the appointment link opens the no-school page
        WebActivity link = Robolectric.buildActivity(WebActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("kaojiazhao://appointment/practice/2"))).setup().get();
        main.newIntent(shadowOf(link).getNextStartedActivity());
        SubjectAppointFragmentActivity page = Robolectric.buildActivity(SubjectAppointFragmentActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.activity_subject_frame_layout) instanceof AppointEmptyFragment);
    }
}
