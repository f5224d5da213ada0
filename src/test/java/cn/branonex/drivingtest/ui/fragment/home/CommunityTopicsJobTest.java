package cn.branonex.drivingtest.ui.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.baojia.CarPriceJobTest;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.model.forum.KYQForumModel;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;
import cn.branonex.drivingtest.ui.LayoutScreensTest;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.bbs.forum.ForumMainAreaActivity;
import cn.branonex.drivingtest.ui.bbs.forum.ForumSingleActivity;
import cn.branonex.drivingtest.ui.bbs.forum.PostTopicJobTest;
import cn.branonex.drivingtest.ui.bbs.forum.ReplyTopicJobTest;
import cn.branonex.drivingtest.ui.bbs.forum.TopicsListActivity;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.ui.question.PracticeJobsTest;
import cn.branonex.drivingtest.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Await;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Against the stand-in server: the community tab's circles and featured topics (the pinned one first, the
 * most answered next, a second page by the pos cursor, each of a circle), and a tapped topic opens with its replies;
 * a like is counted, and the author's page lists their topics. A featured topic with three photos opens from a tap on its title; 车友说 lists it
 * ending with its three photos, and its ad row, without an ad, takes no room. The featured list's ad row, scrolled to, opens its ad's page.
 * A user line shows no empty badge box: none in the featured rows; 学员赵六's row in his topic's circle shows his 管理员 badge. The circle's
 * name on a topic opened from a list of its circle's topics (精选's too) closes the topic; on one opened with no circle it opens 考试圈.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTopicsJobTest {
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The community tab's featured topics, once they are listed. */
    public static FeaturedTopicFragment openFeatured() {
        PrefsProvider.getAppPrefs().putInt(SettingsPrefs.lastVersionCodeKey,
                AppUtils.getVersionCode(RuntimeEnvironment.getApplication()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlidingMainActivity.class)
                .putExtra("destination_tab", "destination_explore");
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class, intent).setup().get();
        CLCommunityFragment community = (CLCommunityFragment) main.getSupportFragmentManager().findFragmentByTag("tab_community");
        Await.until("the community tabs", () -> community.mViewPager.getAdapter() != null && featured(community) != null);
        FeaturedTopicFragment featured = featured(community);
        Await.until("the featured topics", () -> featured.topicAdapter.getCount() > 0);
        return featured;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void featuredTopicsPageAndATopicOpensWithItsReplies() {
        FeaturedTopicFragment featured = openFeatured();
        SlidingMainActivity main = (SlidingMainActivity) featured.getActivity();
        CLCommunityFragment community = (CLCommunityFragment) featured.getParentFragment();
        GridView circles = (GridView) community.mCommunityTopicView.findViewById(R.id.community_topic_gridView);
        assertEquals(3, circles.getAdapter().getCount()); // the user's city's circle and those of every city
        assertEquals("北京考友圈", ((KYQForumModel) circles.getAdapter().getItem(0)).getTitle());
        View circlesBox = community.mCommunityTopicView.findViewById(R.id.community_topic_container); // the box the view shows or hides
        PracticeJobsTest.awaitDrawn(main, "the circles in their box", () -> LayoutScreensTest.onScreen(circlesBox) && LayoutScreensTest.onScreen(circles));
        // the circles stand side by side in a row, each with its icon
        for (int i = 0; i < circles.getChildCount(); i++) {
            View circle = circles.getChildAt(i);
            assertTrue(i + "", circle.getTop() == circles.getChildAt(0).getTop() && (i == 0 || circle.getLeft() >= circles.getChildAt(i - 1).getRight()));
            assertTrue(i + "", LayoutScreensTest.onScreen(circle.findViewById(R.id.icon_view)) && LayoutScreensTest.onScreen(circle.findViewById(R.id.title_view)));
        }

        assertEquals("科目二五项要点总结", ((ForumTopicModel) featured.topicAdapter.getItem(0)).getTitle()); // pinned
        assertEquals("倒车入库总压线怎么办？", ((ForumTopicModel) featured.topicAdapter.getItem(1)).getTitle()); // 3 replies
        assertEquals(21, featured.topicAdapter.getCount()); // 20 topics and an ad row
        featured.loadTopics();
        Await.until("the second page", () -> featured.topicAdapter.getCount() == 42); // 20 more and an ad row
        for (int i = 0; i < featured.topicAdapter.getCount(); i++) { // each topic of a circle: none of the threads of videos, lives and questions
            ForumTopicModel topic = (ForumTopicModel) featured.topicAdapter.getItem(i);
            assertTrue(topic.getTid(), topic.viewType == 1 || topic.getFid() != null); // or the ad row
        }

        ListView list = (ListView) featured.getView().findViewById(R.id.listView);
        int row = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ForumSingleActivity.class.getName(), open.getComponent().getClassName());
        ForumSingleActivity topic = Robolectric.buildActivity(ForumSingleActivity.class, open).setup().get();
        ListView replies = (ListView) topic.findViewById(R.id.tieba_single_listview);
        Await.until("the topic and its replies", () -> rows(replies) == 3);
        assertEquals("倒车入库总压线怎么办？", ((TextView) topic.findViewById(R.id.single_title)).getText().toString());
        assertEquals(View.VISIBLE, replies.getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void featuredAdRowOpensTheAdsPage() {
        FeaturedTopicFragment featured = openFeatured();
        ListView topics = (ListView) featured.getView().findViewById(R.id.listView);
        topics.setSelection(topics.getHeaderViewsCount() + 3); // down to the page's fourth row, the ad's
        PracticeJobsTest.awaitDrawn(featured.getActivity(), "the ad in its row", () -> {
            View ad = CarPriceJobTest.find(topics, "新手练车指南");
            return ad != null && LayoutScreensTest.onScreen(ad);
        });
        PracticeJobsTest.tapShown(CarPriceJobTest.row(topics, "新手练车指南"));
        Intent open = shadowOf(featured.getActivity()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://h5.example/2016/app/practice_guide.html", open.getStringExtra("url"));
    }

    @Test
    public void aLikeCountsAndTheAuthorsPageListsTheirTopics() {
        PostTopicJobTest.signIn("10003");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ForumSingleActivity topic = ReplyTopicJobTest.openTopic(feed, "104");
        assertEquals("0人赞过", likes(topic));
        topic.findViewById(R.id.zan_icon_iv).performClick();
        Await.until("the like kept", () -> StubServer.get().store.find("forum_topics", "tid", "104").has("admirers"));
        assertEquals("1人赞过", likes(ReplyTopicJobTest.openTopic(feed, "104")));

        topic.findViewById(R.id.uimg).performClick(); // the author's avatar
        PersonCenterActivity author = Robolectric.buildActivity(PersonCenterActivity.class,
                shadowOf(topic).getNextStartedActivity()).setup().get();
        TextView topics = (TextView) author.findViewById(R.id.person_topics);
        Await.until("the author's page", () -> topics.getText().length() > 0);
        assertEquals("学车小王", ((TextView) author.findViewById(R.id.person_nick)).getText().toString());
        assertEquals("话题 8", topics.getText().toString());
        topics.performClick();
        TopicsListActivity list = Robolectric.buildActivity(TopicsListActivity.class,
                shadowOf(author).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.topics_list);
        Await.until("the author's topics", () -> rows(rows) == 8);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void carOwnersTalkListsATopicWithItsThreePhotos() {
        FeaturedTopicFragment featured = openFeatured();
        ListView topics = (ListView) featured.getView().findViewById(R.id.listView);
        int shown = PostTopicJobTest.row(topics, "10003", "8462"); // topic 127
        topics.setSelection(shown);
        PracticeJobsTest.awaitDrawn(featured.getActivity(), "the featured topic with three photos", () -> topics.getFirstVisiblePosition() == shown);
        PracticeJobsTest.touchShown(topics.getChildAt(0).findViewById(R.id.title)); // its title, above its photos, opens it
        Intent open = shadowOf(featured.getActivity()).getNextStartedActivity();
        assertEquals(ForumSingleActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("127", open.getStringExtra("tag_tiezi_id"));

        CLCommunityFragment community = (CLCommunityFragment) featured.getParentFragment();
        PracticeJobsTest.tapShown(CarPriceJobTest.row(community.mTabs, "车友说"));
        MainTopicFragment talk = page(community, MainTopicFragment.class);
        int[] left = new int[2];
        PracticeJobsTest.awaitDrawn(community.getActivity(), "the topic with three photos", () -> {
            View row = CarPriceJobTest.find(talk.getView(), "科目一考前一周怎么复习");
            talk.getView().getLocationOnScreen(left); // the page slid in
            return row != null && LayoutScreensTest.onScreen(row) && left[0] == 0;
        });
        View row = (View) CarPriceJobTest.find(talk.getView(), "科目一考前一周怎么复习").getParent();
        ViewGroup photos = (ViewGroup) row.findViewById(R.id.main_info_img_container);
        for (int i = 0; i < 3; i++) {
            assertTrue(LayoutScreensTest.onScreen(photos.getChildAt(i)));
        }
        assertEquals(row.getHeight(), photos.getBottom()); // the row ends with its thumbnails
        ListView list = (ListView) talk.getView().findViewById(R.id.listView);
        list.setSelection(list.getHeaderViewsCount() + 2); // on to the fourth row, the ad's, which the stand-in leaves without an ad
        PracticeJobsTest.awaitDrawn(community.getActivity(), "the ad's row", () -> list.getFirstVisiblePosition() == list.getHeaderViewsCount() + 2);
        assertEquals(0, list.getChildAt(1).getHeight());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void userLinesShowNoEmptyBadgeAndTheAdminsRowHisBadge() {
        FeaturedTopicFragment featured = openFeatured();
        ListView topics = (ListView) featured.getView().findViewById(R.id.listView);
        PracticeJobsTest.awaitDrawn(featured.getActivity(), "the featured rows", () -> topics.getChildCount() > topics.getHeaderViewsCount()
                && LayoutScreensTest.onScreen(topics.getChildAt(topics.getHeaderViewsCount()).findViewById(R.id.user_info)));
        for (int i = 0; i < topics.getChildCount(); i++) { // plain users' rows on screen
            if (topics.getChildAt(i).findViewById(R.id.user_info) != null) {
                assertNoEmptyBadge(topics.getChildAt(i));
            }
        }
        int shown = PostTopicJobTest.row(topics, "10004", "8462");
        topics.setSelection(shown); // 学员赵六's topic in 考试圈
        PracticeJobsTest.awaitDrawn(featured.getActivity(), "学员赵六's topic", () -> topics.getFirstVisiblePosition() == shown);
        assertNoEmptyBadge(topics.getChildAt(0));
        PracticeJobsTest.touchShown(topics.getChildAt(0).findViewById(R.id.title));
        ForumSingleActivity topic = Robolectric.buildActivity(ForumSingleActivity.class,
                shadowOf(featured.getActivity()).getNextStartedActivity()).setup().get();
        Await.until("the topic", () -> ((TextView) topic.findViewById(R.id.single_title)).getText().length() > 0);
        PracticeJobsTest.tapShown(topic.findViewById(R.id.forum_name)); // opened with its circle's fid, as every list row does: back to the list
        assertTrue(topic.isFinishing());
        assertNull(shadowOf(topic).getNextStartedActivity());
        ForumSingleActivity linked = ReplyTopicJobTest.openTopic(featured.getActivity(), "126"); // opened with no circle, as a link is
        PracticeJobsTest.tapShown(linked.findViewById(R.id.forum_name)); // its circle
        Intent opened = shadowOf(linked).getNextStartedActivity();
        assertEquals("8462", opened.getStringExtra(ForumMainAreaActivity.TAG_FORUM_MODEL_MAIN));
        ForumMainAreaActivity circle = Robolectric.buildActivity(ForumMainAreaActivity.class, opened).setup().get();
        ListView rows = (ListView) circle.findViewById(R.id.listView);
        Await.until("the circle's topics", () -> PostTopicJobTest.row(rows, "10004", "8462") >= 0 && CarPriceJobTest.find(circle.findViewById(R.id.abs_toolbar), "考试圈") != null); // titled by its forum
        assertEquals(3, rows(rows)); // 考试圈's own three, no topic of another circle
        int his = PostTopicJobTest.row(rows, "10004", "8462");
        rows.setSelection(his);
        PracticeJobsTest.awaitDrawn(circle, "学员赵六's row", () -> rows.getFirstVisiblePosition() <= his && his <= rows.getLastVisiblePosition());
        ImageView badge = (ImageView) rows.getChildAt(his - rows.getFirstVisiblePosition()).findViewById(R.id.user_info).findViewById(R.id.manager_icon);
        assertTrue(LayoutScreensTest.onScreen(badge));
        assertNull(badge.getDrawable()); // nothing over it
        assertEquals(colour(circle.getDrawable(R.drawable.forum_generic_manager_icon)), LayoutScreensTest.fill(badge)); // 管理员
    }

    /** No badge of the row's user line stands shown as an empty box, the layout's placeholder. */
    public static void assertNoEmptyBadge(View row) {
        View line = row.findViewById(R.id.user_info);
        int empty = colour(row.getContext().getDrawable(R.drawable.layouts_image_placeholder));
        for (int id : new int[] {R.id.usex, R.id.che_icon, R.id.bazhu_icon, R.id.manager_icon, R.id.sub_huiz_icon}) {
            ImageView badge = (ImageView) line.findViewById(id);
            assertFalse(badge.getResources().getResourceEntryName(id), badge.isShown()
                    && badge.getDrawable() instanceof GradientDrawable && colour(badge.getDrawable()) == empty);
        }
    }

    private static int colour(Drawable shape) {
        return ((GradientDrawable) shape).getColor().getDefaultColor();
    }

    private static String likes(ForumSingleActivity topic) {
        return ((TextView) topic.findViewById(R.id.zan_man_layout).findViewById(R.id.person_num_tv)).getText().toString();
    }

    private static FeaturedTopicFragment featured(CLCommunityFragment community) {
        return page(community, FeaturedTopicFragment.class);
    }

    /** The community's feed of that type, once its view is made. */
    private static <T extends Fragment> T page(CLCommunityFragment community, Class<T> type) {
        for (Fragment f : community.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }
}
