/*
 * Drives the enrolment screens under Robolectric against the store reached through
 * StubServer.get(), then checks both what the screens show and what the store kept. signIn writes
 * a session into that store and the matching token and user into the prefs, and
 * EnrolmentOrdersTest and SchoolAndClassDetailTest call it as well. The main test follows each
 * screen's intent in turn: class detail, then form, then phone check, then pay page, then the
 * failed page, then the order list. Each next screen is built from the intent the previous one's
 * shadow recorded. classes reads the offer lists.
 */
package cn.branonex.drivingtest.ui.apply;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.ApplyItem;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.apply.ClassInfo;
import cn.branonex.drivingtest.model.apply.InstallmentObj;
import cn.branonex.drivingtest.model.apply.Order;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.prefs.PrefsProvider;

import cn.branonex.drivingtest.ui.LayoutScreensTest;
import cn.branonex.drivingtest.ui.question.PracticeJobsTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.Await;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Enrolling in a class: the form refuses an empty name and a malformed phone, and sends a
 * well-formed phone of a user without an account to the phone check first; a signed-in user who
 * enrols with another phone and an invitation code (the field under its 邀请码 label) verifies the phone
 * with the code the server sent, the order made keeps the code and is charged what
 * the pay page shows (the first payment of a class that takes no full pay, less his coupon, plus the
 * chosen service, whose ID number it keeps) and stays unpaid (the payment stand-in answers not paid) in
 * the order list; the city's groupon and installment offers come from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class EnrolmentFormTest {

    /** Signs the user in as the app's login keeps it: a session on the server, the token and the user in the prefs. */
    public static void signIn(String uid, String phone) {
        // The session key is the same "token-" + uid string that the next line saves as the token,
        // so the two must stay in step or the server will not recognise the signed-in user.
        StubServer.get().store.sessions.put("token-" + uid, uid);
        // The expiry is in seconds, so milliseconds divided by 1000 plus 86400 puts it one day
        // after now.
        PrefsProvider.getUserPrefs().saveToken("token-" + uid, "refresh-" + uid, System.currentTimeMillis() / 1000 + 86400);
        // The phone saved here is what the enrolment form prefills, as checked in the main test.
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setNick("学员" + uid);
        user.setPhone(phone);
        PrefsProvider.getUserPrefs().saveUserInfo(user);
    }

    /**
     * Because the form's phone differs from the account's, the flow must pass through
     * VerifyPhoneActivity before an order exists.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // the name and phone rows and 提交报名 on screen
    public void enrolmentWithAVerifiedPhoneMakesAnUnpaidOrder() {
        // User 10001's account phone, 13800000001, is later replaced on the form by 13900001111.
        signIn("10001", "13800000001");
        // A bare Activity serves only as a launcher whose shadow records the intents started from
        // it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Class 1012 is the class the final assertions expect to find in the order, C1 分期班 of
        // 阳光驾校.
        ClassDetailActivity.start(from, "1012", true, "school", "");
        final ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The bottom bar becomes visible only once the class has loaded, and tapping apply before
        // then starts nothing, so the test waits for it.
        Await.until("the class", () -> detail.findViewById(R.id.class_detail_bottom).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.class_detail_apply).performClick();
        ApplyFormActivity form = Robolectric.buildActivity(ApplyFormActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The phone field is prefilled from the user info that signIn saved.
        assertEquals("13800000001", ((EditText) form.findViewById(R.id.apply_class_form_tel)).getText().toString());
        // Tapping the row's container rather than the EditText itself must still move focus into
        // the name field.
        PracticeJobsTest.tapShown(form.findViewById(R.id.apply_class_form_name_container));
        assertTrue(form.findViewById(R.id.apply_class_form_name).hasFocus());
        ((EditText) form.findViewById(R.id.apply_class_form_name)).setText("王小明");
        PracticeJobsTest.tapShown(form.findViewById(R.id.apply_class_form_tel_container));
        ((EditText) form.findViewById(R.id.apply_class_form_tel)).setText("13900001111");
        // The invitation field's parent must also hold an on-screen text containing 邀请码, which
        // text() finds by a depth-first search.
        EditText invitation = (EditText) form.findViewById(R.id.apply_class_form_bdcode_edit);
        assertTrue(LayoutScreensTest.onScreen(SchoolAndClassDetailTest.text((View) invitation.getParent(), "邀请码"))); // its label
        PracticeJobsTest.tapShown(invitation);
        invitation.setText("BD8801");
        // Index 1 of each location array is the on-screen y coordinate, so the phone row must sit
        // above the submit button.
        int[] row = new int[2];
        int[] go = new int[2];
        form.findViewById(R.id.apply_class_form_tel_container).getLocationOnScreen(row);
        form.findViewById(R.id.apply_class_form_go).getLocationOnScreen(go);
        assertTrue("the rows come before 提交报名", row[1] < go[1]);
        PracticeJobsTest.tapShown(form.findViewById(R.id.apply_class_form_go));

        // another phone than the account's: the code the server sent for it
        final VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        // The wait needs both the code the server stored under this phone and the send button
        // disabled while its countdown runs.
        Await.until("the code and its countdown", () -> StubServer.get().store.obj("school_phone_codes").has("13900001111")
                && !verify.findViewById(R.id.apply_verify_send).isEnabled());
        ((EditText) verify.findViewById(R.id.apply_verify_code)).setText("000000");
        // The submit button is re-enabled when the answer comes back, so its enabled state marks
        // the end of the refused attempt.
        verify.findViewById(R.id.apply_verify_submit).performClick();
        Await.until("the refusal", () -> verify.findViewById(R.id.apply_verify_submit).isEnabled());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) verify.findViewById(R.id.apply_verify_code)).setText(
                StubServer.get().store.obj("school_phone_codes").get("13900001111").getAsString());
        // This time the code read back from the store is the one the server sent.
        verify.findViewById(R.id.apply_verify_submit).performClick();
        final ApplyFormActivity waiting = form;
        // peekNextStartedActivity leaves the intent in place, so the next line can still take it.
        Await.until("the order", () -> shadowOf(waiting).peekNextStartedActivity() != null);
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(ApplyPayActivity.class.getName(), pay.getComponent().getClassName());

        final ApplyPayActivity payment = Robolectric.buildActivity(ApplyPayActivity.class, pay).setup().get();
        // The price is checked only after the coupon label shows, because the coupon's 100 is part
        // of the total.
        Await.until("the coupon", () -> "立减100元".equals(((TextView) payment.findViewById(R.id.apply_class_pay_coupon)).getText().toString()));
        // the first payment; the class's first service (驾考无忧险 199) comes chosen, which asks for the ID number: 1000 - 100 + 199
        assertEquals("待支付：￥1099", ((TextView) payment.findViewById(R.id.apply_class_pay_price)).getText().toString());
        // the chosen service's mark, tapped off and on again on screen
        TextView mark = (TextView) payment.findViewById(R.id.apply_services_checkbox);
        // The mark's current drawable instance is kept so it can be compared after the service is
        // toggled off.
        Drawable chosen = mark.getCompoundDrawables()[0].getCurrent();
        PracticeJobsTest.tapShown(payment.findViewById(R.id.apply_services_container));
        // Unticking the service removes its 199: 1099 - 199 = 900.
        assertEquals("待支付：￥900", ((TextView) payment.findViewById(R.id.apply_class_pay_price)).getText().toString());
        // The mark is looked up again because its row may have been rebound.
        mark = (TextView) payment.findViewById(R.id.apply_services_checkbox);
        assertTrue(LayoutScreensTest.onScreen(mark) && mark.getCompoundDrawables()[0].getCurrent() != chosen);
        PracticeJobsTest.tapShown(payment.findViewById(R.id.apply_services_container));
        // Ticking the service again restores 1000 - 100 + 199 = 1099.
        assertEquals("待支付：￥1099", ((TextView) payment.findViewById(R.id.apply_class_pay_price)).getText().toString());
        ((EditText) payment.findViewById(R.id.apply_class_identify_et)).setText("11010519491231002X");
        // the pay service answers the order's pay data; the Alipay SDK takes a pay in its first seconds for a repeat
        shadowOf(Looper.getMainLooper()).idleFor(5, java.util.concurrent.TimeUnit.SECONDS);
        // The pay screen finishes once the payment answers, and a not-paid answer sends the user
        // to ApplyFailedActivity.
        payment.findViewById(R.id.apply_class_pay_go).performClick();
        Await.until("the payment's answer", () -> payment.isFinishing());
        assertEquals(ApplyFailedActivity.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
        // The order is found in the store by the name typed on the form; the expected values are
        // service 301, coupon 701, the ID number, and the invitation code.
        JsonObject kept = StubServer.get().store.find("school_orders", "name", "王小明");
        assertEquals(Arrays.asList("301", "701", "11010519491231002X", "BD8801"), Arrays.asList(kept.get("service_ids").getAsString(),
                kept.get("coupon_id").getAsString(), kept.get("id_number").getAsString(), kept.get("inv_code").getAsString()));
        JsonArray charged = StubServer.get().store.list("pay_orders");
        // The last pay order's amount must be exactly 1099, since the delta is 0.
        assertEquals(1099, charged.get(charged.size() - 1).getAsJsonObject().get("amount").getAsDouble(), 0);

        OrderListActivity.start(from);
        final ListView orders = (ListView) Robolectric.buildActivity(OrderListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get().findViewById(R.id.listview);
        // The wait holds until the first item is an Order, not just until the list has some item.
        Await.until("my orders", () -> orders.getAdapter().getCount() > 0 && orders.getAdapter().getItem(0) instanceof Order);
        Order order = (Order) orders.getAdapter().getItem(0);
        shadowOf(Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS); // a frame lays the rows out
        // The row's service slot must be laid out on screen and show the chosen service's name.
        View services = orders.getChildAt(0).findViewById(R.id.apply_order_va_layout); // the row's services, tapped through it
        TextView service = (TextView) services.findViewById(R.id.apply_order_va_holiday); // its type's slot
        assertTrue(LayoutScreensTest.onScreen(services) && LayoutScreensTest.onScreen(service));
        assertEquals("驾考无忧险", service.getText().toString());
        assertEquals("王小明", order.getName());
        assertEquals("13900001111", order.getTel());
        assertEquals("C1 分期班", order.getClassName());
        assertEquals("阳光驾校", order.getSchoolName());
        // Status 0 is the unpaid state, which the order shows as 待支付.
        assertEquals(0, order.getStatus());
        assertEquals("待支付", order.getStatusStr());
    }

    /**
     * The wait passes once the adapter holds more items than its headers and footers together. The
     * method then gathers "school class" strings from ApplyItem and InstallmentObj items only, and
     * skips every other kind.
     */
    static List<String> classes(Activity screen) {
        final ListView list = (ListView) screen.findViewById(R.id.listview);
        Await.until("the offers", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        List<String> classes = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ApplyItem) {
                classes.add(((ApplyItem) item).getSchoolName() + " " + ((ApplyItem) item).getClassName());
            } else if (item instanceof InstallmentObj) {
                classes.add(((InstallmentObj) item).getSchoolName() + " " + ((InstallmentObj) item).getClassName());
            }
        }
        // Sorting lets the expected lists ignore the order in which the server returns the offers.
        Collections.sort(classes);
        return classes;
    }

    @Test
    public void grouponAndInstallmentOffersOfTheCity() {
        StubServer.get();
        // Both offer screens ask the server for the city set here, city "1".
        CustomApplication.getInstance().setCityInfo(new CityInfo("1", "北京", "010"), false);
        // Groupon offers come from ApplyItem rows and installment offers from InstallmentObj rows;
        // both are sorted before comparison.
        assertEquals(Arrays.asList("东方驾校 C1 周末班", "阳光驾校 C1 标准班"),
                classes(Robolectric.buildActivity(GrouponActivity.class).setup().get()));
        assertEquals(Arrays.asList("东城驾校 C1 VIP 班", "阳光驾校 C1 分期班"),
                classes(Robolectric.buildActivity(InstallmentActivity.class).setup().get()));
    }

    /**
     * No one is signed in here, and the class is built locally, so the form's checks run without
     * loading anything from the server.
     */
    @Test
    public void formChecksNameAndPhoneBeforeVerifying() {
        ClassInfo classInfo = new ClassInfo();
        classInfo.setId("42");
        classInfo.setName("C1 标准班");
        classInfo.setCertType("C1");
        classInfo.setPrice(3999);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ApplyFormActivity.start(from, classInfo);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ApplyFormActivity form = Robolectric.buildActivity(ApplyFormActivity.class, intent).setup().get();

        // With the name empty, the name check refuses first and no screen starts; idle() lets the
        // toast appear.
        form.findViewById(R.id.apply_class_form_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        ((EditText) form.findViewById(R.id.apply_class_form_name)).setText("张三");
        ((EditText) form.findViewById(R.id.apply_class_form_tel)).setText("1380013");
        // Once a name is given, the 7-digit phone 1380013 reaches the phone check and is refused.
        form.findViewById(R.id.apply_class_form_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("手机号码格式不对", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        ((EditText) form.findViewById(R.id.apply_class_form_tel)).setText("13800138000");
        // An 11-digit phone passes both checks and starts VerifyPhoneActivity, which receives the
        // typed number as its extra.
        form.findViewById(R.id.apply_class_form_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent verify = shadowOf(form).getNextStartedActivity();
        assertEquals(VerifyPhoneActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("13800138000", verify.getStringExtra(VerifyPhoneActivity.extraPhone));
    }
}
