/*
 * Drives the message features end to end against StubServer data. User 10003 first likes topics
 * through tapLike; then user 10001 opens the message centre from the 我的 tab. The test checks the
 * centre's unread badges, each category's page, sending in a conversation, and a system notice's
 * layout and avatar link. Small helpers find a fragment's list inside a MessageActivity, count
 * data rows without headers and footers, and open a chat with a uid. Badges are read before any
 * page is opened, because the last step expects every count to reach 0 once the pages have been
 * visited.
 */
package cn.branonex.drivingtest.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.ui.LayoutScreensTest;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.bbs.forum.ForumSingleActivity;
import cn.branonex.drivingtest.ui.bbs.forum.PostTopicJobTest;
import cn.branonex.drivingtest.ui.bbs.forum.ReplyTopicJobTest;
import cn.branonex.drivingtest.ui.bbs.message.AdmireMeFragment;
import cn.branonex.drivingtest.ui.bbs.message.MessageActivity;
import cn.branonex.drivingtest.ui.bbs.message.MyMessageFragment;
import cn.branonex.drivingtest.ui.bbs.message.SystemNotifyFragment;
import cn.branonex.drivingtest.ui.bbs.user.ChattingActivity;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.ui.question.PracticeJobsTest;
import cn.branonex.drivingtest.vip.MessageCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.Await;
import stubserver.StubServer;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Against the stand-in server: the message centre counts a signed-in user's unread replies, likes,
 * chats and system notices (the 系统消息 row's count and line are those of the page it opens, whose notices show the
 * sender's bar, the notice and its link in that order, and the sender's avatar opens his profile); the community
 * messages list the replies to them, their conversations and
 * others' likes of their topics (newest first, each opening its topic; a like taken back is gone, a
 * topic liked anew is listed once); a sent private message shows
 * in the conversation; the 推荐消息 row counts the unread messages of its list; and once read, the counts
 * fall to 0 and the 我的 tab's 消息 dot, shown while anything is unread, hides.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class MessagesJobTest {
    /**
     * Header and footer views are part of the adapter count, so subtracting them leaves data rows
     * only, e.g. 1 header + 2 messages + 1 footer gives 4 - 1 - 1 = 2.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Each tab of a MessageActivity is a fragment, and two of them use the same list id, so the
     * fragment class picks which list is meant. The first fragment of that class whose view exists
     * supplies the list. The result is null until that view is created, which is why the waits
     * below test for null before counting rows.
     */
    private static ListView list(MessageActivity messages, Class<?> type, int id) {
        for (Fragment f : messages.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return (ListView) f.getView().findViewById(id);
            }
        }
        return null;
    }

    /**
     * Builds a new ChattingActivity for the uid and waits until at least one message row exists,
     * so callers can read the last row at once.
     */
    private static ChattingActivity chatWith(String uid) {
        UserInfo friend = new UserInfo();
        friend.setUid(uid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class).putExtra(ChattingActivity.EXTRA_USER, friend);
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.chatting_listView);
        Await.untilWithFrames("the conversation", () -> rows(list) > 0);
        return chat;
    }

    /**
     * The last data row sits at headers + rows - 1, e.g. 1 header and 3 messages gives position 3.
     */
    private static String lastMessage(ChattingActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.chatting_listView);
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + rows(list) - 1, null, list);
        return ((TextView) row.findViewById(R.id.chatting_row_text)).getText().toString();
    }

    /** Taps the like of a topic this many times (like, take back, ...), each tap answered before the next. */
    private static void tapLike(String tid, int taps) {
        // A bare Activity is built only to have a context to open the topic from.
        ForumSingleActivity topic = ReplyTopicJobTest.openTopic(Robolectric.buildActivity(Activity.class).setup().get(), tid);
        for (int i = 1; i <= taps; i++) {
            topic.findViewById(R.id.zan_icon_iv).performClick();
            // Odd taps like and even taps take the like back, so after tap i the topic's admirers
            // array must hold i % 2 entries: 1 after the first tap, 0 after the second.
            int liked = i % 2;
            // Reads the StubServer store directly; has() covers the moment before the admirers
            // field exists.
            Await.until("the like sent", () -> StubServer.get().store.find("forum_topics", "tid", tid).has("admirers")
                    && StubServer.get().store.find("forum_topics", "tid", tid).getAsJsonArray("admirers").size() == liked);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // the phone: a notice's parts in the order the adapter fills them
    public void unreadMessagesAreListedAndCountsFallOnceRead() {
        // The likes are made as user 10003, so that after the switch to 10001 they count as
        // another user's likes of that user's topics.
        PostTopicJobTest.signIn("10003");
        tapLike("107", 2); // likes 科目三灯光模拟口诀 and takes it back
        tapLike("104", 1); // likes 北京考场预约经验 anew
        PostTopicJobTest.signIn("10001");
        ShadowChoreographer.setPaused(true); // the 我的 tab's meteors animate without end: frames only as the clock runs
        // The destination_tab extra opens the main screen on the 我的 tab, which holds both the
        // message entry and its dot.
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class, new Intent().putExtra("destination_tab", "destination_my")).setup().get();
        View dot = main.findViewById(R.id.fragment_home_message_indicator);
        main.findViewById(R.id.fragment_home_message_view).performClick();
        // The centre is built from the intent that the tab's click started, not launched on its
        // own.
        ActivityController<CLMessageCenterActivity> controller = Robolectric.buildActivity(CLMessageCenterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        CLMessageCenterActivity center = controller.get();
        MessageCenter counts = MessageCenter.getInstance();
        // Index 1 matches the community row at header + 1; a count above 0 shows that the unread
        // numbers have arrived.
        Await.untilWithFrames("the unread counts", () -> counts.getItem(1).getCount() > 0);
        assertTrue(dot.isShown());
        ListView categories = (ListView) center.findViewById(R.id.list_view);
        // Rows follow the category order: system at header, community at header + 1, push at
        // header + 3.
        int community = categories.getHeaderViewsCount() + 1;
        View row = categories.getAdapter().getView(community, null, categories);
        assertEquals("5", ((TextView) row.findViewById(R.id.number_view)).getText().toString()); // 2 replies, 1 chat, 2 likes
        View system = categories.getAdapter().getView(categories.getHeaderViewsCount(), null, categories);
        assertEquals("2", ((TextView) system.findViewById(R.id.number_view)).getText().toString()); // what its page lists
        assertEquals("你的帖子《倒车入库总压线怎么办？》被设为推荐。", ((TextView) system.findViewById(R.id.detail_view)).getText().toString());
        int push = categories.getHeaderViewsCount() + 3;
        View pushes = categories.getAdapter().getView(push, null, categories);
        assertEquals("2", ((TextView) pushes.findViewById(R.id.number_view)).getText().toString()); // what its list holds, unread
        assertEquals("科目四题库已更新，快来练习。", ((TextView) pushes.findViewById(R.id.detail_view)).getText().toString());
        // The icon and width checks need laid-out children, not the detached rows getView builds.
        // With 0 headers, community + 2 is 3, so at least 4 children must exist. getChildAt
        // matches adapter positions only while the list is scrolled to the top.
        Await.untilWithFrames("the rows shown", () -> categories.getChildCount() > community + 2);
        for (int i = 0; i < 4; i++) { // each row named, with its icon
            View shown = categories.getChildAt(categories.getHeaderViewsCount() + i);
            assertEquals(new String[] {"系统消息", "考友圈消息", "推荐福利", "推荐消息"}[i], ((TextView) shown.findViewById(R.id.title_view)).getText().toString());
            assertNotNull(((ImageView) shown.findViewById(R.id.icon_type)).getDrawable());
        }
        // At w360dp and xxhdpi the screen is 1080 px wide, so with a full-width list the badge
        // must be under 135 px.
        assertTrue(categories.getChildAt(community).findViewById(R.id.number_view).getWidth() < categories.getWidth() / 8); // a small badge

        // The detached row view is passed to performItemClick only as an argument to the
        // item-click listener; the position is what selects the community category.
        categories.performItemClick(row, community, community);
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        ViewPager pages = (ViewPager) messages.findViewById(R.id.message_pager);
        // Tab 1 is the private-message tab; the pager may build a fragment only once it is near
        // the current page.
        pages.setCurrentItem(1);
        ArrayList<View> title = new ArrayList<>();
        Await.untilWithFrames("the page's title", () -> {
            title.clear();
            // findViewsWithText searches the whole window, so the wait ends once the first view
            // with that text is visible.
            messages.getWindow().getDecorView().findViewsWithText(title, "私信", View.FIND_VIEWS_WITH_TEXT);
            return !title.isEmpty() && title.get(0).isShown();
        });
        Await.untilWithFrames("replies and conversations", () -> {
            // The replies are found by an activity-wide id, while the likes, which share
            // reply_me_list, are found through AdmireMeFragment.
            ListView replies = (ListView) messages.findViewById(R.id.reply_me_list);
            ListView sessions = list(messages, MyMessageFragment.class, R.id.my_msg_list);
            return rows(replies) == 2 && sessions != null && rows(sessions) == 1;
        });
        // Moving to tab 2 lets the likes fragment be created, so the wait accepts a null list
        // until it is.
        pages.setCurrentItem(2);
        Await.untilWithFrames("the likes", () -> list(messages, AdmireMeFragment.class, R.id.reply_me_list) != null
                && rows(list(messages, AdmireMeFragment.class, R.id.reply_me_list)) == 2);
        ListView likes = list(messages, AdmireMeFragment.class, R.id.reply_me_list);
        for (Fragment f : messages.getSupportFragmentManager().getFragments()) { // no placeholder over the loaded lists
            // Each fragment passes if it has no view, has no alert_img, or keeps it hidden.
            assertTrue(f.getView() == null || f.getView().findViewById(R.id.alert_img) == null || !f.getView().findViewById(R.id.alert_img).isShown());
        }
        // The first data row is the newest like; topic 104 was liked after 107's like was taken
        // back.
        View newest = likes.getAdapter().getView(likes.getHeaderViewsCount(), null, likes);
        assertEquals("北京考场预约经验", ((TextView) newest.findViewById(R.id.title)).getText().toString());
        // The click goes to row_tem inside the row rather than through the list, so the row's own
        // listener starts the topic.
        newest.findViewById(R.id.row_tem).performClick();
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals(ForumSingleActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("104", open.getStringExtra("tag_tiezi_id"));

        ListView sessions = list(messages, MyMessageFragment.class, R.id.my_msg_list);
        assertEquals("驾校李教练", ((TextView) sessions.getAdapter().getView(sessions.getHeaderViewsCount(), null, sessions)
                .findViewById(R.id.msg_name)).getText().toString());

        // The last row before sending is the latest message from 10002.
        ChattingActivity chat = chatWith("10002");
        assertEquals("明天上午来练倒库吗？", lastMessage(chat));
        ((EditText) chat.findViewById(R.id.send_input_et)).setText("好的，九点见");
        chat.findViewById(R.id.send_view_btn).performClick();
        ListView sent = (ListView) chat.findViewById(R.id.chatting_listView);
        // Row header + 1 is the second message, the one just sent; its progress bar turns GONE
        // when the send finishes.
        Await.untilWithFrames("the message sent", () -> sent.getAdapter().getView(sent.getHeaderViewsCount() + 1, null, sent)
                .findViewById(R.id.chatting_row_progressbar).getVisibility() == View.GONE);
        // A second, new chat activity is opened, so the sent text must come back through a fresh
        // load rather than from the sending screen.
        assertEquals("好的，九点见", lastMessage(chatWith("10002")));

        // Position header is the system row, read earlier for its badge.
        categories.performItemClick(system, categories.getHeaderViewsCount(), categories.getHeaderViewsCount());
        MessageActivity systemPage = Robolectric.buildActivity(MessageActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        Await.untilWithFrames("the system messages", () -> list(systemPage, SystemNotifyFragment.class, R.id.my_msg_list) != null
                && rows(list(systemPage, SystemNotifyFragment.class, R.id.my_msg_list)) == 2);
        ListView systemList = list(systemPage, SystemNotifyFragment.class, R.id.my_msg_list);
        View linked = systemList.getAdapter().getView(systemList.getHeaderViewsCount(), null, systemList);
        assertEquals("你的帖子《倒车入库总压线怎么办？》被设为推荐。", ((TextView) linked.findViewById(R.id.sysMsgContent)).getText().toString());
        assertEquals("点击查看详情", ((TextView) linked.findViewById(R.id.click_look_detail)).getText().toString());
        // getCurrent() gives the drawable for the present state when the background is a state
        // list; transparent means the row is not marked.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) linked.getBackground().getCurrent()).getColor()); // a plain row
        Await.untilWithFrames("the notices laid out", () -> systemList.getChildCount() > systemList.getHeaderViewsCount());
        // Child indexes start at the first visible position, so subtracting it gives the child for
        // adapter position header.
        View notice = systemList.getChildAt(systemList.getHeaderViewsCount() - systemList.getFirstVisiblePosition());
        int[] avatar = new int[2];
        notice.findViewById(R.id.sysMsgHeadImage).getLocationOnScreen(avatar);
        int[] at = new int[2];
        // Starting one pixel above the avatar lets a title level with it pass the strict
        // comparison, e.g. avatar top 300 sets top 299 and a title at 300 passes.
        int top = avatar[1] - 1;
        for (int id : new int[] {R.id.sysMsgTitle, R.id.sysMsgTime, R.id.sysMsgContent, R.id.click_look_detail}) {
            View part = notice.findViewById(id); // the sender's bar (name over date beside the avatar), the notice, its link
            part.getLocationOnScreen(at);
            // Each part must be on screen and lower than the one before; the title must also start
            // at or right of the avatar's right edge. The resource entry name labels which part
            // failed.
            assertTrue(part.getResources().getResourceEntryName(id), LayoutScreensTest.onScreen(part) && at[1] > top
                    && (id != R.id.sysMsgTitle || at[0] >= avatar[0] + notice.findViewById(R.id.sysMsgHeadImage).getWidth()));
            top = at[1];
        }
        PracticeJobsTest.tapShown(notice.findViewById(R.id.sysMsgHeadImage)); // the sender's avatar opens his profile
        PersonCenterActivity sender = Robolectric.buildActivity(PersonCenterActivity.class, shadowOf(systemPage).getNextStartedActivity()).setup().get();
        TextView nick = (TextView) sender.findViewById(R.id.person_nick);
        // The profile fills its nickname after setup, so the text is waited on before it is
        // compared.
        Await.untilWithFrames("the sender's profile", () -> nick.getText().length() > 0); // the notices' late avatars may ask for a layout first
        assertEquals("学员赵六", nick.getText().toString());

        categories.performItemClick(pushes, push, push);
        MessageActivity pushPage = Robolectric.buildActivity(MessageActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        // The push page's list lives in KJZReduceFragment under list_view.
        Await.untilWithFrames("the recommended messages", () -> list(pushPage, KJZReduceFragment.class, R.id.list_view) != null
                && rows(list(pushPage, KJZReduceFragment.class, R.id.list_view)) == 2);

        // Pausing and resuming the centre runs its resume path again after every page has been
        // viewed.
        controller.pause().resume();
        // Indices 0, 1 and 3 are the system, community and push rows, whose badges were all above
        // 0 before.
        Await.untilWithFrames("the counts to fall", () -> counts.getItem(1).getCount() == 0 && counts.getItem(0).getCount() == 0
                && counts.getItem(3).getCount() == 0);
        assertFalse(dot.isShown()); // nothing unread
    }
}
