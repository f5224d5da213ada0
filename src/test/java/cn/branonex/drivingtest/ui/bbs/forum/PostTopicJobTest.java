package cn.branonex.drivingtest.ui.bbs.forum;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.baojia.CarPriceJobTest;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ShellJobsTest;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumModel;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.CommunityPostOptionActivity;
import cn.branonex.drivingtest.ui.LayoutScreensTest;
import cn.branonex.drivingtest.ui.ask.AnswerTopicSelectActivity;
import cn.branonex.drivingtest.ui.bbs.ServiceSubmitTopic;
import cn.branonex.drivingtest.ui.bbs.forum.mutil_photo.MutilPhotoSelectActivity;
import cn.branonex.drivingtest.ui.bbs.forum.mutil_photo.PhotoViewSelect;
import cn.branonex.drivingtest.ui.bbs.forum.adapter.ForumTopicAdapter;
import cn.branonex.drivingtest.ui.fragment.ForumTopicFragment;
import cn.branonex.drivingtest.ui.fragment.home.CommunityTopicsJobTest;
import cn.branonex.drivingtest.ui.fragment.home.FeaturedTopicFragment;
import cn.branonex.drivingtest.ui.question.PracticeJobsTest;
import cn.branonex.drivingtest.widget.dialog.BottomListDialog;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.wzsearch.ui.tab_forum.question.QuestionActivity;
import cn.branonex.wzsearch.ui.tab_forum.question.QuestionDetailActivity;
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import cn.branonex.wzsearch.ui.tab_forum.widget.ForumSelectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.Await;
import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Against the stand-in server: a signed-in user posts a topic with a photo from the community's
 * post option, picking the forum from the server's list and a tag from the forum's tags, typing into the form's fields on screen, and ticking
 * the photo in the phone's album, which shows its photos several a row; the submit service
 * uploads the photo and sends the topic, and the new topic, with the photo's served URL, heads its
 * forum's list; a question, tagged from the server's tags, heads the question list, opens with its tag and
 * counts an answer; a topic's circle page shows
 * the circle's counts and pins, and a post from it heads its list; a user edits his topic from its page; the poster
 * deletes his topic, which leaves his circle; the circle's moderator pins a topic with the 管理 of its page, which the circle's pins then show,
 * un-pins it and locks it, and edits another user's topic; a poster whom he bans has a question refused, and the featured
 * list and the circle's list offer to lift the ban; the form's 拍摄 loads the video plugin and, with none to load here,
 * shows the failure and its retry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class PostTopicJobTest {
    /** Signs in as the stand-in passport would: a session on the server, its token and user in the app's prefs. */
    public static void signIn(String uid) {
        StubServer.get().store.sessions.put("token-" + uid, uid);
        PrefsProvider.getUserInfoPrefs().saveTokens("token-" + uid, "refresh-" + uid, 0);
        PrefsProvider.getUserInfoPrefs().saveUserInfo(Json.GSON.fromJson(StubServer.get().store.find("users", "uid", uid), UserInfo.class));
    }

    /** Taps the form's field, on screen, and types into it. */
    static void type(Activity form, int field, String text) {
        PracticeJobsTest.tapShown(form.findViewById(field));
        ((EditText) form.findViewById(field)).setText(text);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void postedTopicWithPhotoHeadsItsForum() throws Exception {
        signIn("10003");
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "car.png");
        Files.copy(new File("stubs/server/data/placeholder.png").toPath(), photo.toPath());

        CommunityPostOptionActivity option = Robolectric.buildActivity(CommunityPostOptionActivity.class).setup().get();
        option.findViewById(R.id.community_post_option_post).performClick();
        ForumSendTopicActivity post = Robolectric.buildActivity(ForumSendTopicActivity.class,
                shadowOf(option).getNextStartedActivity()).setup().get();
        PracticeJobsTest.tapShown(post.findViewById(R.id.select_bar_tv)); // the forum picker, filled from the server's forums
        Await.until("the forums", () -> ShadowDialog.getLatestDialog() instanceof ForumSelectDialog && ShadowDialog.getLatestDialog().isShowing());
        GridView forums = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.forum_gridview);
        assertEquals(9, forums.getAdapter().getCount());
        assertEquals("科目二交流", ((ForumModel) forums.getAdapter().getItem(1)).getName());
        forums.performItemClick(forums.getAdapter().getView(1, null, forums), 1, 1);
        PracticeJobsTest.tapShown(post.findViewById(R.id.tag_show_icon)); // the forum's tags, from the server
        ViewPager tagPages = (ViewPager) post.findViewById(R.id.view_pager);
        Await.untilWithFrames("the forum's tags", () -> tagPages.getAdapter().getCount() == 1 && CarPriceJobTest.find(tagPages, "技巧") != null);
        View tag = CarPriceJobTest.find(tagPages, "技巧");
        int unpicked = LayoutScreensTest.fill(tag);
        PracticeJobsTest.tapShown(tag);
        assertTrue(LayoutScreensTest.onScreen(post.findViewById(R.id.tag_bage)));
        assertTrue(LayoutScreensTest.fill(tag) != unpicked); // the picked tag looks apart
        type(post, R.id.topic_content, "今天终于一把过倒库了！");
        PracticeJobsTest.tapShown(post.findViewById(R.id.picture_layout)); // the photo panel, under the typed topic
        PracticeJobsTest.awaitDrawn(post, "the photo panel", () -> LayoutScreensTest.onScreen(post.findViewById(R.id.photo_view))
                && LayoutScreensTest.onScreen(post.findViewById(R.id.topic_content)));
        Robolectric.setupContentProvider(Album.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, which keeps its photos
        PracticeJobsTest.tapShown(CarPriceJobTest.find(post.findViewById(R.id.photo_view), "照片")); // the phone's albums
        Intent albumsOpened = shadowOf(post).getNextStartedActivity();
        assertEquals(MutilPhotoSelectActivity.class.getName(), albumsOpened.getComponent().getClassName());
        MutilPhotoSelectActivity albums = Robolectric.buildActivity(MutilPhotoSelectActivity.class, albumsOpened).setup().get();
        ShellJobsTest.tapRow((ListView) albums.findViewById(R.id.listview), "Camera(4)");
        Intent albumOpened = shadowOf(albums).getNextStartedActivity();
        PhotoViewSelect album = Robolectric.buildActivity(PhotoViewSelect.class, albumOpened).setup().get();
        GridView photos = (GridView) album.findViewById(R.id.gridview);
        PracticeJobsTest.awaitDrawn(album, "the album's photos", () -> photos.getChildCount() == 4);
        assertEquals(photos.getChildAt(0).getTop(), photos.getChildAt(2).getTop()); // thumbnails, several a row
        int cell = Math.round(110 * album.getResources().getDisplayMetrics().density); // each photo a 110dp cell, its picture filling it
        for (int i = 0; i < photos.getChildCount(); i++) {
            assertTrue(photos.getChildAt(i).getHeight() == cell && photos.getChildAt(i).findViewById(R.id.iv).getHeight() == cell);
        }
        PracticeJobsTest.touchShown(photos.getChildAt(0).findViewById(R.id.select_icon)); // the car's tick
        assertTrue(photos.getChildAt(0).findViewById(R.id.select_icon).isSelected());
        assertEquals("1", ((TextView) album.findViewById(R.id.photo_text)).getText().toString());
        PracticeJobsTest.tapShown(album.findViewById(R.id.complete_btn));
        shadowOf(albums).receiveResult(albumOpened, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        shadowOf(post).receiveResult(albumsOpened, Activity.RESULT_OK, shadowOf(albums).getResultIntent());
        shadowOf(app).clearStartedServices();
        ((Toolbar) post.findViewById(R.id.abs_toolbar)).getMenu().performIdentifierAction(R.id.menu_ok_btn, 0);
        int draft = CustomApplication.getHelper().getDraftByState(1).getDid();
        Intent submit = shadowOf(app).getNextStartedService();
        assertEquals(ServiceSubmitTopic.class.getName(), submit.getComponent().getClassName());
        Robolectric.buildService(ServiceSubmitTopic.class, submit).create().startCommand(0, 1);
        Await.until("the topic sent", () -> CustomApplication.getHelper().getDraft(draft) == null);

        ForumMainAreaActivity forum = Robolectric.buildActivity(ForumMainAreaActivity.class, new Intent(app, ForumMainAreaActivity.class)
                .putExtra(ForumMainAreaActivity.TAG_FORUM_MODEL_MAIN, "13")).setup().get();
        LoadMoreListView list = (LoadMoreListView) forum.findViewById(R.id.listView);
        Await.until("the forum's topics", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        ForumTopicModel first = (ForumTopicModel) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("今天终于一把过倒库了！", first.getContent());
        assertEquals("10003", first.getUid());
        assertEquals("3", first.getTag_id()); // 技巧
        assertTrue(first.getImg().get(0).getUrl(), first.getImg().get(0).getUrl().startsWith("http://media.example/forum_files/"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void shootingLoadsTheVideoPluginAndOffersARetryWhenItFails() throws Exception {
        signIn("10003");
        // the plugin's source answers only when the test lets it, and has no library for this build
        java.util.concurrent.Semaphore answers = new java.util.concurrent.Semaphore(0);
        StubServer.get().route("passport.app.example", "app/shared_object", r -> {
            answers.tryAcquire(20, java.util.concurrent.TimeUnit.SECONDS);
            return null; // 404: no library
        });
        CommunityPostOptionActivity option = Robolectric.buildActivity(CommunityPostOptionActivity.class).setup().get();
        option.findViewById(R.id.community_post_option_post).performClick();
        ForumSendTopicActivity post = Robolectric.buildActivity(ForumSendTopicActivity.class,
                shadowOf(option).getNextStartedActivity()).setup().get();
        PracticeJobsTest.tapShown(post.findViewById(R.id.video_layout)); // the video panel: 拍摄 and 本地视频
        PracticeJobsTest.awaitDrawn(post, "the video panel", () -> LayoutScreensTest.onScreen(post.findViewById(R.id.send_video_add)));
        TextView tips = (TextView) post.findViewById(R.id.video_loading_tips);
        try {
            for (int id : new int[] {R.id.send_video_add, R.id.video_loading_layout}) { // 拍摄, then the failure's 点击重新加载
                PracticeJobsTest.tapShown(post.findViewById(id));
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                assertEquals("正在加载小视频插件", tips.getText().toString());
                assertTrue(LayoutScreensTest.onScreen(tips) && LayoutScreensTest.onScreen(post.findViewById(R.id.video_loading)));
                answers.release();
                Await.until("the failure", () -> tips.getText().toString().startsWith("插件加载失败"));
                assertEquals("插件加载失败,请检查您的网络设置\n若网络已打开，点击重新加载", tips.getText().toString());
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                assertTrue(LayoutScreensTest.onScreen(tips));
                assertFalse(post.findViewById(R.id.video_loading).isShown());
            }
            // the panel is drawn plainly over the form, and a touch on a tab's label reaches the tab, not the retry
            android.graphics.drawable.Drawable plain = post.findViewById(R.id.video_loading_layout).getBackground();
            assertTrue(plain != null && plain.getOpacity() == android.graphics.PixelFormat.OPAQUE);
            PracticeJobsTest.touchShown(CarPriceJobTest.find(post.findViewById(R.id.picture_layout), post.getString(R.string.layouts_photo_view)));
            assertTrue(LayoutScreensTest.onScreen(post.findViewById(R.id.photo_view)) // the photo panel
                    && tips.getText().toString().startsWith("插件加载失败") && LayoutScreensTest.onScreen(tips));
        } finally { // the single worker answers every request: no later request waits on this test's hold
            StubServer.get().route("passport.app.example", "app/shared_object", r -> null);
            answers.release(2);
        }
    }

    @Test
    public void circlePageShowsItsCountsAndPinsAndAPostFromItHeadsIt() {
        signIn("10002");
        Application app = RuntimeEnvironment.getApplication();
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ForumSingleActivity topic = ReplyTopicJobTest.openTopic(feed, "104");
        topic.findViewById(R.id.forum_name).performClick(); // 进入圈子
        ForumMainAreaActivity circle = Robolectric.buildActivity(ForumMainAreaActivity.class, shadowOf(topic).getNextStartedActivity()).setup().get();
        LinearLayout pins = (LinearLayout) circle.findViewById(R.id.forum_pins);
        TextView counts = (TextView) circle.findViewById(R.id.forum_stats);
        ListView list = (ListView) circle.findViewById(R.id.listView);
        Await.until("the circle's counts, pins and topics", () -> pins.getChildCount() == 1 && counts.getText().length() > 0
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals("[置顶] 科目二五项要点总结", ((TextView) pins.getChildAt(0)).getText().toString());
        assertTrue(counts.getText().toString(), counts.getText().toString().startsWith("成员 1280 · 话题 "));

        circle.findViewById(R.id.forum_send_topic).performClick();
        ForumSendTopicActivity post = Robolectric.buildActivity(ForumSendTopicActivity.class,
                shadowOf(circle).getNextStartedActivity()).setup().get();
        type(post, R.id.topic_content, "北京考场周末也能约吗？");
        shadowOf(app).clearStartedServices();
        ((Toolbar) post.findViewById(R.id.abs_toolbar)).getMenu().performIdentifierAction(R.id.menu_ok_btn, 0);
        Robolectric.buildService(ServiceSubmitTopic.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Await.until("the post heading the circle", () -> list.getAdapter().getCount() > list.getHeaderViewsCount()
                && "北京考场周末也能约吗？".equals(((ForumTopicModel) list.getAdapter().getItem(list.getHeaderViewsCount())).getContent()));
        assertEquals("12", ((ForumTopicModel) list.getAdapter().getItem(list.getHeaderViewsCount())).getFid());
    }

    @Test
    public void askedQuestionHeadsTheQuestionList() {
        signIn("10003"); // of 广州, asking from 北京 (the city code that the request sends)
        int draft = ask("侧方停车压线扣多少分？");
        Await.until("the question sent", () -> CustomApplication.getHelper().getDraft(draft) == null);

        QuestionActivity questions = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        RecyclerView list = (RecyclerView) questions.findViewById(R.id.question_list);
        Await.until("the questions", () -> list.getAdapter().getItemCount() == 6); // 2 label sections, 3 questions and the closing row
        // after the labels and the answered question
        assertEquals("侧方停车压线扣多少分？", ((ForumTopicModel) ((MultiTypeAdapter) list.getAdapter()).getItem(3)).getContent());
        assertEquals("12", ((ForumTopicModel) ((MultiTypeAdapter) list.getAdapter()).getItem(3)).getFid()); // 北京考友圈
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(3));
        list.getAdapter().bindViewHolder(row, 3);
        row.itemView.findViewById(R.id.row_tem).performClick(); // the question opens with its tag, and an answer counts
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, shadowOf(questions).getNextStartedActivity()).setup().get();
        ListView answers = (ListView) detail.findViewById(R.id.tieba_single_listview);
        View head = answers.getAdapter().getView(0, null, answers);
        Await.until("the question's tag", () -> "#科目二".equals(((TextView) head.findViewById(R.id.title)).getText().toString()));
        assertEquals("回答(0)", ((TextView) head.findViewById(R.id.commentHead)).getText().toString());
        ReplyTopicJobTest.reply(detail, R.id.send_input_et, "扣10分。");
        Await.until("the answer counted", () -> "回答(1)".equals(((TextView) head.findViewById(R.id.commentHead)).getText().toString()));
        assertEquals("回答 1", ((TextView) ((LinearLayout) head.findViewById(R.id.textBottomContain)).getChildAt(2)).getText().toString());
    }

    @Test
    public void editedTopicShowsItsEdit() {
        signIn("10001");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ForumSingleActivity topic = ReplyTopicJobTest.openTopic(feed, "107");
        TextView manage = (TextView) topic.findViewById(R.id.manager_tv);
        Await.until("the topic", () -> "编辑".equals(manage.getText().toString()) && manage.isShown());
        manage.performClick(); // the owner's menu: 编辑, 删除
        Await.until("the menu", () -> ShadowDialog.getLatestDialog() instanceof BottomListDialog);
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_box)).getChildAt(0).performClick();
        ForumSendTopicActivity edit = Robolectric.buildActivity(ForumSendTopicActivity.class, shadowOf(topic).getNextStartedActivity()).setup().get();
        assertEquals("夜间通过路口用远近光交替，记住这个就不会错。", ((EditText) edit.findViewById(R.id.topic_content)).getText().toString());
        type(edit, R.id.topic_title, "科目三灯光口诀（更新）");
        type(edit, R.id.topic_content, "超车时远近光交替，会车用近光。");
        ((Toolbar) edit.findViewById(R.id.abs_toolbar)).getMenu().performIdentifierAction(R.id.menu_ok_btn, 0);
        TextView title = (TextView) topic.findViewById(R.id.single_title);
        Await.until("the topic updated", () -> title.getText().toString().contains("科目三灯光口诀（更新）"));

        ForumSingleActivity again = ReplyTopicJobTest.openTopic(feed, "107");
        TextView content = (TextView) again.findViewById(R.id.my_content);
        Await.until("the topic", () -> content.getText().length() > 0);
        assertEquals("超车时远近光交替，会车用近光。", content.getText().toString());
        assertTrue(((TextView) again.findViewById(R.id.single_title)).getText().toString().contains("科目三灯光口诀（更新）"));
    }

    @Test
    public void posterDeletesHisTopicAndItLeavesTheCircle() {
        signIn("10001");
        assertTrue(circle("12").contains("直角转弯看点"));
        ForumSingleActivity topic = ReplyTopicJobTest.openTopic(Robolectric.buildActivity(Activity.class).setup().get(), "113");
        manage(topic, "删除话题", "删除成功"); // the poster's 编辑 menu
        assertTrue(topic.isFinishing());
        assertFalse(circle("12").contains("直角转弯看点"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void moderatorPinsATopicWhichTheCirclesPinsShowUnpinsAndLocksIt() {
        signIn("10004"); // 北京考友圈's moderator
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        PracticeJobsTest.tapShown(ReplyTopicJobTest.openTopic(feed, "114").findViewById(R.id.manager_tv)); // 管理 on the page of 考试当天流程
        pick("置顶");
        PracticeJobsTest.tapShown(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)); // 确定
        awaitTip("置顶成功");
        assertEquals("[置顶] 考试当天流程", circle("12").get(0));
        manage(ReplyTopicJobTest.openTopic(feed, "114"), "取消置顶", "取消置顶成功");
        assertEquals("[置顶] 科目二五项要点总结", circle("12").get(0));
        assertFalse(circle("12").contains("[置顶] 考试当天流程"));
        manage(ReplyTopicJobTest.openTopic(feed, "114"), "锁定话题", "锁定话题成功");
        ForumSingleActivity locked = ReplyTopicJobTest.openTopic(feed, "114");
        assertEquals(View.VISIBLE, locked.findViewById(R.id.lock_layout).getVisibility()); // 话题已锁定，不能回复
        assertEquals(View.GONE, locked.findViewById(R.id.send_view).getVisibility());
    }

    @Test
    public void moderatorEditsAnotherUsersTopic() {
        signIn("10004"); // 北京考友圈's moderator; the topic is 10002's
        ForumSingleActivity topic = ReplyTopicJobTest.openTopic(Robolectric.buildActivity(Activity.class).setup().get(), "108");
        tap(topic, "编辑话题");
        ForumSendTopicActivity edit = Robolectric.buildActivity(ForumSendTopicActivity.class, shadowOf(topic).getNextStartedActivity()).setup().get();
        type(edit, R.id.topic_title, "侧方停车一把进（版主补充）");
        ((Toolbar) edit.findViewById(R.id.abs_toolbar)).getMenu().performIdentifierAction(R.id.menu_ok_btn, 0);
        TextView title = (TextView) topic.findViewById(R.id.single_title);
        Await.until("the topic updated", () -> title.getText().toString().contains("侧方停车一把进（版主补充）"));
    }

    @Test
    public void bannedPosterIsRefusedAQuestionAndTheCirclesMenuLiftsHisBan() {
        signIn("10004"); // 北京考友圈's moderator bans 学车小王 with the delete of one of his topics
        tap(ReplyTopicJobTest.openTopic(Robolectric.buildActivity(Activity.class).setup().get(), "101"), "删除并关小黑屋");
        pick("广告、骚扰信息"); // the reason
        awaitTip("删除成功");
        signIn("10001"); // his question without a circle would be filed in 北京考友圈
        int draft = ask("倒库看哪个点？");
        ShadowNotificationManager notices = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        Await.until("the refusal", () -> notices.getNotification(0) != null
                && "你已被关小黑屋，暂时不能发言".equals(String.valueOf(shadowOf(notices.getNotification(0)).getContentText())));
        assertEquals(8, CustomApplication.getHelper().getDraft(draft).getState()); // kept, not sent

        signIn("10004");
        FeaturedTopicFragment featured = CommunityTopicsJobTest.openFeatured();
        ListView shown = (ListView) featured.getView().findViewById(R.id.listView);
        while (row(shown, "10001", "12") < 0) { // his topic in the circle: further down once others have posted
            int rows = shown.getAdapter().getCount();
            featured.loadTopics();
            Await.until("the next page", () -> shown.getAdapter().getCount() > rows);
        }
        manageRow(shown, "10001", "12");
        item("取消关闭小黑屋"); // offered in the featured list too
        ShadowDialog.getLatestDialog().dismiss();
        ListView list = (ListView) openCircle("12").findViewById(R.id.listView);
        manageRow(list, "10001", "12"); // his other topic, whose 管理 lifts the ban
        pick("取消关闭小黑屋");
        ForumTopicAdapter topics = (ForumTopicAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        Await.until("the ban lifted", () -> topics.getUserInfo("10001").getIs_ban() == 0);
    }

    @Test
    public void moderatorDeletesAnotherUsersTopicInTheFeaturedListWithAReason() {
        signIn("10004"); // 北京考友圈's moderator; 雨天练车注意事项 is 10002's
        FeaturedTopicFragment featured = CommunityTopicsJobTest.openFeatured();
        ListView shown = (ListView) featured.getView().findViewById(R.id.listView);
        while (topicRow(shown, "105") < 0) {
            int rows = shown.getAdapter().getCount();
            featured.loadTopics();
            Await.until("the next page", () -> shown.getAdapter().getCount() > rows);
        }
        deleteWithAReason(shown, "105");
        Await.until("the topic gone from the list", () -> topicRow(shown, "105") < 0);
    }

    @Test
    public void moderatorDeletesAnotherUsersTopicInTheCircleWithAReason() {
        signIn("10004"); // 北京考友圈's moderator; 驾校怎么选 is 10003's
        ListView list = (ListView) openCircle("12").findViewById(R.id.listView);
        deleteWithAReason(list, "112");
        Await.until("the topic gone from the list", () -> topicRow(list, "112") < 0);
    }

    @Test
    public void circleTopicsByLastReplyComeLatestReplyFirst() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ForumTopicFragment topics = ForumTopicFragment.newInstance("12", null, 1); // 1: by last reply
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, topics).commitNow();
        ListView list = (ListView) topics.getView().findViewById(R.id.listView);
        Await.until("the circle's topics", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        long last = Long.MAX_VALUE;
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            long time = Long.parseLong(((ForumTopicModel) list.getAdapter().getItem(i)).getLast_post_time());
            assertTrue(i + ": " + time + " after " + last, time <= last);
            last = time;
        }
    }

    @Test
    public void aLikeTakenBackInTheCircleIsTakenBackOnTheServer() {
        signIn("10003");
        JsonObject liked = StubServer.get().store.find("forum_topics", "tid", "109"); // 体检要带什么, liked by 10003
        liked.add("admirers", Json.GSON.toJsonTree(new String[] {"10003"}));
        ListView list = (ListView) openCircle("12").findViewById(R.id.listView);
        int row = topicRow(list, "109");
        list.setSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
        PracticeJobsTest.tapShown(list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.right_one_tv));
        Await.until("the like taken back", () -> liked.getAsJsonArray("admirers").size() == 0);
    }

    /** Asks the question from 北京 (the city code that the request sends) with the community's 提问, tags it 科目二 from the server's tags and runs the submit service: the draft's id. */
    static int ask(String question) {
        PrefsProvider.getLocationPrefs().setCustomCityCode("010");
        Application app = RuntimeEnvironment.getApplication();
        CommunityPostOptionActivity option = Robolectric.buildActivity(CommunityPostOptionActivity.class).setup().get();
        option.findViewById(R.id.community_post_option_ask).performClick();
        ForumSendTopicActivity ask = Robolectric.buildActivity(ForumSendTopicActivity.class,
                shadowOf(option).getNextStartedActivity()).setup().get();
        type(ask, R.id.topic_content, question);
        ((Toolbar) ask.findViewById(R.id.abs_toolbar)).getMenu().performIdentifierAction(R.id.menu_ok_btn, 0);
        AnswerTopicSelectActivity tags = Robolectric.buildActivity(AnswerTopicSelectActivity.class,
                shadowOf(ask).getNextStartedActivity()).setup().get(); // the question's tags, from the server
        ListView tagList = (ListView) tags.findViewById(R.id.tag_list);
        Await.until("the tags", () -> tagList.getAdapter().getCount() == 3);
        assertEquals("考试 / 科目二", tagList.getAdapter().getItem(1));
        tagList.performItemClick(tagList.getAdapter().getView(1, null, tagList), 1, 1);
        tags.findViewById(R.id.tag_confirm).performClick();
        shadowOf(app).clearStartedServices();
        ask.onActivityResult(ForumSendTopicActivity.REQUEST_CODE_SELECT_TAG, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        int draft = CustomApplication.getHelper().getDraftByState(1).getDid();
        Robolectric.buildService(ServiceSubmitTopic.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        return draft;
    }

    /** Taps the topic's 管理 (the poster's 编辑) and the menu's item. */
    static void tap(ForumSingleActivity topic, String item) {
        topic.findViewById(R.id.manager_tv).performClick();
        pick(item);
    }

    /** Taps the item of the menu on screen. */
    static void pick(String item) {
        GridView items = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_box);
        items.getAdapter().getView(item(item), null, items).performClick();
    }

    /** The place of the item in the menu on screen, which offers it. */
    static int item(String item) {
        BottomListDialog menu = (BottomListDialog) ShadowDialog.getLatestDialog();
        int i = 0;
        while (!item.equals(menu.getItemText(i))) {
            assertNotNull(item, menu.getItemText(i++));
        }
        return i;
    }

    /** The row of the user's first topic in the forum in a list of topics, or -1. */
    public static int row(ListView list, String uid, String fid) {
        for (int row = list.getHeaderViewsCount(); row < list.getAdapter().getCount(); row++) {
            Object topic = list.getAdapter().getItem(row);
            if (topic instanceof ForumTopicModel && uid.equals(((ForumTopicModel) topic).getUid()) && fid.equals(((ForumTopicModel) topic).getFid())) {
                return row;
            }
        }
        return -1;
    }

    /** Taps the 管理 of the user's first topic in the forum in a list of topics, on screen. */
    static void manageRow(ListView list, String uid, String fid) {
        int row = row(list, uid, fid);
        list.setSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
        PracticeJobsTest.tapShown(list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.manage_view));
    }

    /** The row of the topic in a list of topics, or -1. */
    static int topicRow(ListView list, String tid) {
        for (int row = list.getHeaderViewsCount(); row < list.getAdapter().getCount(); row++) {
            Object topic = list.getAdapter().getItem(row);
            if (topic instanceof ForumTopicModel && tid.equals(((ForumTopicModel) topic).getTid())) {
                return row;
            }
        }
        return -1;
    }

    /** Taps the 管理 of the topic in a list of topics, on screen, 删除话题 and a reason, and waits until the server has deleted it. */
    static void deleteWithAReason(ListView list, String tid) {
        int row = topicRow(list, tid);
        list.setSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
        PracticeJobsTest.tapShown(list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.manage_view));
        pick("删除话题");
        pick("重复帖"); // the reason
        Await.until("the topic deleted", () -> StubServer.get().store.find("forum_topics", "tid", tid) == null);
    }

    /** The phone's pictures: a camera folder of four photos, the first the car's. */
    public static class Album extends ShellJobsTest.ScreenshotStore {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String photo : new String[] {"car.png", "road.png", "lamp.png", "exam.png"}) {
                cursor.addRow(new Object[] {"Camera", new File(RuntimeEnvironment.getApplication().getCacheDir(), photo).getPath()});
            }
            return cursor;
        }
    }

    /** Taps the topic's 管理 (the poster's 编辑), the menu's item and 确定, and waits for the tip that it was done. */
    static void manage(ForumSingleActivity topic, String item, String done) {
        tap(topic, item);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the button's click is handed on through the looper
        awaitTip(done);
    }

    /** Waits for the tip that the action was done. */
    static void awaitTip(String done) {
        Dialog tips = ShadowDialog.getLatestDialog();
        Await.until(done, () -> done.equals(((TextView) tips.findViewById(R.id.loading_tips_tv)).getText().toString()));
    }

    /** The circle's page, once its pins and topics show. */
    static ForumMainAreaActivity openCircle(String fid) {
        Application app = RuntimeEnvironment.getApplication();
        ForumMainAreaActivity circle = Robolectric.buildActivity(ForumMainAreaActivity.class, new Intent(app, ForumMainAreaActivity.class)
                .putExtra(ForumMainAreaActivity.TAG_FORUM_MODEL_MAIN, fid)).setup().get();
        LinearLayout pins = (LinearLayout) circle.findViewById(R.id.forum_pins);
        ListView list = (ListView) circle.findViewById(R.id.listView);
        Await.until("the circle's pins and topics", () -> pins.getChildCount() > 0 && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return circle;
    }

    /** What the circle's page shows: its pins, then the titles of its topics. */
    static List<String> circle(String fid) {
        ForumMainAreaActivity circle = openCircle(fid);
        LinearLayout pins = (LinearLayout) circle.findViewById(R.id.forum_pins);
        ListView list = (ListView) circle.findViewById(R.id.listView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < pins.getChildCount(); i++) {
            shown.add(((TextView) pins.getChildAt(i)).getText().toString());
        }
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            shown.add(((ForumTopicModel) list.getAdapter().getItem(i)).getTitle());
        }
        return shown;
    }
}
