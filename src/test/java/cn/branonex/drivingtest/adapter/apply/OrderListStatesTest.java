/*
 * Feeds four orders that differ only in status, balance owed, enroll time and comment id to
 * OrderListAdapter, then checks each inflated row: which actions it shows, their labels and the
 * description line. Each row is built with a null convertView into a bare FrameLayout, so every
 * call inflates a new view and row recycling is not covered. Under Robolectric, CustomApplication
 * supplies the layout and the label resources.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * My orders: what a row offers follows the order's state. An unpaid order can be paid, a paid one
 * only while a balance is owed, and an enrolled one can be rated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class OrderListStatesTest {

    /**
     * Every shown field besides the four arguments is fixed, so rows differ only in state. The id
     * is "o" plus the status, so both status-1 orders share "o1", and the status text is picked
     * only by status 0 versus anything else.
     */
    static Order order(int status, float balance, long enrollTime, String commentId) {
        Order order = new Order();
        order.setId("o" + status);
        order.setStatus(status);
        order.setStatusStr(status == 0 ? "待支付" : "已报名");
        order.setClassName("C1 标准班");
        order.setSchoolName("东方驾校");
        order.setCityName("北京");
        order.setTotalFee(3999);
        order.setNeedBalance(balance);
        order.setEnrollTime(enrollTime);
        order.setCommentId(commentId);
        return order;
    }

    @Test
    public void rowActionsFollowTheOrderState() {
        // Index 1 owes 2000 and carries comment id "0"; index 2 owes nothing and carries "88". The
        // asserts below expect "0" to get the rate label and "88" the view-own-comment label.
        OrderListAdapter adapter = new OrderListAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                order(0, 0, 0, null),
                order(1, 2000, 1500000000L, "0"),
                order(1, 0, 1500000000L, "88"),
                order(2, 0, 0, null)));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        // The description is city, school and fee joined by spaces, and a total fee of 3999 is
        // expected to print as 3999 with no decimal part.
        View unpaid = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.apply_order_item_pay).getVisibility());
        assertEquals("立即支付", ((TextView) unpaid.findViewById(R.id.apply_order_item_pay)).getText().toString());
        assertEquals(View.GONE, unpaid.findViewById(R.id.apply_order_item_comment).getVisibility());
        assertEquals("北京 东方驾校 学费3999元", ((TextView) unpaid.findViewById(R.id.apply_order_item_desc)).getText().toString());

        View owing = adapter.getView(1, null, parent);
        assertEquals("支付尾款", ((TextView) owing.findViewById(R.id.apply_order_item_pay)).getText().toString());
        assertEquals("我要评价", ((TextView) owing.findViewById(R.id.apply_order_item_comment)).getText().toString());

        View rated = adapter.getView(2, null, parent);
        assertEquals(View.GONE, rated.findViewById(R.id.apply_order_item_pay).getVisibility());
        assertEquals("我的评价", ((TextView) rated.findViewById(R.id.apply_order_item_comment)).getText().toString());

        View closed = adapter.getView(3, null, parent);
        assertEquals(View.GONE, closed.findViewById(R.id.apply_order_item_pay).getVisibility());
        assertEquals(View.GONE, closed.findViewById(R.id.apply_order_item_comment).getVisibility());
        assertEquals(View.VISIBLE, closed.findViewById(R.id.apply_order_item_arrow).getVisibility());
    }
}
