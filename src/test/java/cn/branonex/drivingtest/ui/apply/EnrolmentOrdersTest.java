package cn.branonex.drivingtest.ui.apply;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.Order;
import cn.branonex.drivingtest.ui.LayoutScreensTest;
import cn.branonex.drivingtest.ui.question.PracticeJobsTest;
import cn.branonex.drivingtest.ui.school.BrowseSchoolsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubserver.Await;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My enrolment orders: the list and a detail from the server; a paid order's refund request and an
 * unpaid order's cancel, each asked on the order's page with its reason, change the order's status on its page and in
 * the list that follows; the pay
 * page of an order that needs the ID number takes only a number with its right check digit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class EnrolmentOrdersTest {

    static Map<String, Order> orders(Activity from) {
        OrderListActivity.start(from);
        final ListView list = (ListView) Robolectric.buildActivity(OrderListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get().findViewById(R.id.listview);
        Await.until("my orders", () -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) instanceof Order);
        Map<String, Order> orders = new HashMap<String, Order>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Order) {
                Order order = (Order) list.getAdapter().getItem(i);
                orders.put(order.getClassName(), order);
            }
        }
        return orders;
    }

    static OrderRefundActivity withReason(Intent intent) {
        OrderRefundActivity close = Robolectric.buildActivity(OrderRefundActivity.class, intent).setup().get();
        close.findViewById(R.id.apply_refund_no_want).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the next click is taken once this one is done
        close.findViewById(R.id.apply_refund_action).performClick();
        return close;
    }

    /** The order page of this order, once loaded; its controller brings the user back to it. */
    static ActivityController<OrderDetailActivity> detail(Activity from, String id) {
        OrderDetailActivity.start(from, id);
        final ActivityController<OrderDetailActivity> page = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        Await.until("the order", () -> ((TextView) page.get().findViewById(R.id.order_detail_title)).length() > 0);
        return page;
    }

    /** At phone size: the paid order's page asks a refund, the unpaid one's cancels it, each tapped on screen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void refundAndCancelChangeTheOrders() {
        EnrolmentFormTest.signIn("10002", "13800000002");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Order> before = orders(from);
        assertEquals("已支付", before.get("C1 标准班").getStatusStr());
        assertEquals("待支付", before.get("C1 经济班").getStatusStr());

        OrderDetailActivity paid = detail(from, "5001").get();
        assertEquals("北京 阳光驾校", ((TextView) paid.findViewById(R.id.order_detail_desc)).getText().toString());
        TextView refundButton = (TextView) paid.findViewById(R.id.order_detail_refund);
        assertEquals("申请退款", refundButton.getText().toString());
        PracticeJobsTest.tapShown(refundButton);
        final OrderRefundActivity refund = withReason(shadowOf(paid).getNextStartedActivity());
        assertEquals("申请退款：3999元", ((TextView) refund.findViewById(R.id.apply_refund_amount)).getText().toString());
        Await.until("the refund's answer", () -> refund.getSupportFragmentManager().getFragments() != null
                && !refund.getSupportFragmentManager().getFragments().isEmpty());

        ActivityController<OrderDetailActivity> unpaid = detail(from, "5000");
        TextView cancelButton = (TextView) unpaid.get().findViewById(R.id.order_detail_refund);
        assertEquals("取消订单", cancelButton.getText().toString());
        PracticeJobsTest.tapShown(cancelButton);
        final OrderRefundActivity cancel = withReason(shadowOf(unpaid.get()).getNextStartedActivity());
        assertEquals("取消订单", ((TextView) cancel.findViewById(R.id.apply_refund_amount)).getText().toString());
        Await.until("the cancel's answer", () -> cancel.isFinishing());
        unpaid.pause().resume(); // back on the order's page, which reloads it
        final TextView status = (TextView) unpaid.get().findViewById(R.id.order_detail_status);
        Await.until("the order cancelled", () -> "已取消".equals(status.getText().toString()));
        assertFalse(cancelButton.isShown());

        Map<String, Order> after = orders(from);
        assertEquals("退款中", after.get("C1 标准班").getStatusStr());
        assertEquals("已取消", after.get("C1 经济班").getStatusStr());
    }

    @Test
    public void payPageTakesAnIdNumberOnlyWithItsRightCheckDigit() {
        EnrolmentFormTest.signIn("10002", "13800000002");
        StubServer.get().store.find("school_orders", "id", "5000").addProperty("need_id_num", 1);   // the school asks for the ID
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ApplyPayActivity.start(from, orders(from).get("C1 经济班"));
        ApplyPayActivity pay = Robolectric.buildActivity(ApplyPayActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        EditText id = (EditText) pay.findViewById(R.id.apply_class_identify_et);
        id.setText("110105199003070018");
        pay.findViewById(R.id.apply_class_pay_go).performClick();
        assertEquals("请填写正确的身份证号", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        id.setText("110105199003070017");
        LayoutScreensTest.tap(pay.findViewById(R.id.apply_class_pay_go)); // lets ButterKnife take the next test's clicks
        assertNull(ShadowToast.getTextOfLatestToast());     // on to the payment
    }

    /** At phone size: the paid order's 我要评价, tapped on its row, opens the form once loaded, and the stars and words are kept. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void paidOrderIsRatedFromItsRow() {
        EnrolmentFormTest.signIn("10004", "13800000004"); // his paid order, which no other test closes
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OrderListActivity.start(from);
        OrderListActivity mine = Robolectric.buildActivity(OrderListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) mine.findViewById(R.id.listview);
        Await.until("my orders", () -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) instanceof Order);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the rows out
        View rate = BrowseSchoolsTest.find(list, "我要评价");
        PracticeJobsTest.tapShown(rate);
        final ApplyCommentActivity form = Robolectric.buildActivity(ApplyCommentActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        final View content = form.findViewById(R.id.content_view);
        Await.until("the order's school", () -> content.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RatingBar stars = (RatingBar) form.findViewById(R.id.apply_comment_rating);
        assertTrue(LayoutScreensTest.onScreen(stars) && stars.getWidth() < content.getWidth());
        stars.setRating(4);
        ((EditText) form.findViewById(R.id.apply_comment_content_input)).setText("教练耐心，场地离家近");
        PracticeJobsTest.tapShown(form.findViewById(R.id.apply_comment_submit));
        Await.until("the rating kept", () -> StubServer.get().store.find("school_comments", "content", "教练耐心，场地离家近") != null);
        assertEquals(4, StubServer.get().store.find("school_comments", "content", "教练耐心，场地离家近").get("stars").getAsInt());
    }
}
