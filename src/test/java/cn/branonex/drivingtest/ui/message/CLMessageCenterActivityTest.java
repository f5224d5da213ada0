/*
 * Seeds the MessageCenter singleton with two categories, opens the centre activity, checks that
 * its list shows exactly those rows, then follows the second row into MessageActivity and its
 * pager. Every list position is offset by the header count, because adapter positions include
 * header views.
 */
package cn.branonex.drivingtest.ui.message;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.paging.MessageItem;
import cn.branonex.drivingtest.ui.bbs.message.MessageActivity;
import cn.branonex.drivingtest.vip.MessageCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message centre lists the categories MessageCenter holds, and a category opens its messages:
 * the community one as three tabs (replies, private messages, likes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class CLMessageCenterActivityTest {

    /**
     * Fills only the three fields a category row shows; every other field keeps the MessageItem
     * default.
     */
    private static MessageItem item(int type, String title, String detail) {
        MessageItem item = new MessageItem();
        item.setType(type);
        item.setTitle(title);
        item.setDetail(detail);
        return item;
    }

    @Test
    public void storedCategoriesAreListedAndTheCommunityOneOpensItsTabs() {
        List<MessageItem> items = new ArrayList<>();
        items.add(item(1, "系统消息", "科目一考试时间调整"));
        items.add(item(2, "考友圈消息", "小王回复了你的帖子"));
        // The items are stored before the activity is built, so they are already there when the
        // centre first reads them.
        MessageCenter.getInstance().setItems(items);

        CLMessageCenterActivity center = Robolectric.buildActivity(CLMessageCenterActivity.class).setup().get();
        // Notified only after setup, so the list refreshes from the stored items once the activity
        // exists.
        MessageCenter.getInstance().notifyListeners();
        ListView list = (ListView) center.findViewById(R.id.list_view);
        int header = list.getHeaderViewsCount();
        // The adapter count includes header and footer views; subtracting both leaves the stored
        // items, e.g. 1 header + 2 items + 0 footers gives 3 - 1 - 0 = 2.
        assertEquals(2, list.getCount() - header - list.getFooterViewsCount());
        // Position header + 1 is the second stored item, the type 2 one.
        View row = list.getAdapter().getView(header + 1, null, list);
        assertEquals("考友圈消息", ((TextView) row.findViewById(R.id.title_view)).getText().toString());
        assertEquals("小王回复了你的帖子", ((TextView) row.findViewById(R.id.detail_view)).getText().toString());

        // The same adapter position, header included, is passed as both position and id.
        list.performItemClick(row, header + 1, header + 1);
        Intent open = shadowOf(center).getNextStartedActivity();
        assertEquals(MessageActivity.TYPE_FORUM, open.getIntExtra(MessageActivity.EXTRA_TYPE, 0));

        // The pager activity is built from the exact intent the centre started, so the extras
        // under test are the ones it receives.
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        ViewPager pager = (ViewPager) messages.findViewById(R.id.message_pager);
        assertEquals(3, pager.getAdapter().getCount()); // replies, chats, likes: what its row counts
        // Index 1 is the second tab, between replies and likes.
        assertEquals("私信", pager.getAdapter().getPageTitle(1));
    }
}
