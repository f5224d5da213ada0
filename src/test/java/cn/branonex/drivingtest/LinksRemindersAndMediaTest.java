/*
 * Exercises jobs that begin outside a screen or play media, each test building its own state. The
 * evening reminder is made due by shifting the default time zone so the local hour is 21, and an
 * @After restores the zone. The link tests resolve browsable intents against the manifest and
 * build the matched router. The download test reports mobile data and free space before
 * confirming. The voice tests give every sound a fixed length and step the prompts by advancing
 * the looper's clock.
 */
package cn.branonex.drivingtest;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import stubserver.Await;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.wrap.DataListResponse;
import com.android.volley.extend.ResponseListener;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.download.DownloadService;
import cn.branonex.drivingtest.model.LiveItem;
import cn.branonex.drivingtest.model.Video;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.receiver.DrivingReceiver;
import cn.branonex.drivingtest.ui.CommonDratetiaSchemeActivity;
import cn.branonex.drivingtest.ui.DrivingTestSchemeActivity;
import cn.branonex.drivingtest.ui.LayoutScreensTest;
import cn.branonex.drivingtest.ui.LiveActivity;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.SubjectVoiceActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.alarmclock.AlarmClockHelper;
import cn.branonex.drivingtest.ui.apply.VideoListActivity;
import cn.branonex.drivingtest.ui.question.OrderPracticeActivity;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs that start from outside a screen or play media: the evening message from the server's list,
 * the app's link schemes, a video download confirmed on mobile data and its badge, and the
 * subject-3 light exam stepping through its spoken prompts.
 */
@RunWith(RobolectricTestRunner.class)
public class LinksRemindersAndMediaTest {

    /**
     * The zone in force before a test. eveningMessage replaces the default, and restoreZone puts
     * this one back so later tests keep their clock.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void eveningMessageFromTheServersListIsShownOnce() throws Exception {
        // Sets Robolectric's clock to the real wall time, so the UTC hour read below is also the
        // app's current hour.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Hours to add to UTC for the local hour to be 21, kept in 0..23. At 05 UTC, (21 - 5) % 24
        // = 16. At 23 UTC, (21 - 23) % 24 = -2, and adding 24 then taking % 24 gives 22.
        int offset = ((21 - utcHour) % 24 + 24) % 24;
        // Offsets over 12 are turned negative so the zone stays within -11..+12. So 16 becomes
        // GMT-08:00 and 22 becomes GMT-02:00, each putting its UTC hour at 21 local; %+03d writes
        // the sign and two digits.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
        // the start asked the stand-in server for xc_v1/student/pushList and stored the messages already due
        Await.until("the evening messages stored", () -> CustomApplication.getInstance().getDataManager().getAnnouncement() != null);

        // The alarm's broadcast is handed straight to the receiver. The notification it posts
        // under id 7 must carry the stored message's title.
        new DrivingReceiver().onReceive(app(), new Intent(AlarmClockHelper.ACTION_ALARM));
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("今晚练一套模拟题", shadowOf(shadowOf(notifications).getNotification(7)).getContentTitle().toString());

        // the same list fetched again at a later start is not stored again
        final boolean[] fetched = {false};
        // Sends the same list request again, tagged again, and stores its answer as the start did.
        // The flag lets the test wait for the callback.
        ApiRequests.addToRequestQueue(ApiRequests.localMsgs(new ResponseListener<DataListResponse>() {
            @Override
            public void onResponse(DataListResponse response) {
                CustomApplication.getInstance().getDataManager().saveAnnouncements(response.getData());
                fetched[0] = true;
            }
        }), "again");
        Await.until("the list fetched again", () -> fetched[0]);
        // Saving the same list a second time leaves no message due, so a repeated fetch cannot
        // bring the reminder back.
        assertNull(CustomApplication.getInstance().getDataManager().getAnnouncement());
    }

    /**
     * Builds the VIEW intent a browser sends for the link and asks the package manager which
     * activity takes it, failing with the link as message if none or another does. The returned
     * intent names that activity so it can be built directly.
     */
    static Intent resolve(String link, Class<?> expected) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(link, info);
        assertEquals(link, expected.getName(), info.activityInfo.name);
        return intent.setClassName(app(), info.activityInfo.name);
    }

    @Test
    public void eachSchemesLinkOpensItsScreen() {
        WebActivity router = Robolectric.buildActivity(WebActivity.class,
                resolve("kaojiazhao://practice?course=1", WebActivity.class)).create().get();
        // The router forwards the practice link when created: course=1 arrives as the subject
        // extra 1, and the router then finishes.
        Intent practice = shadowOf(router).getNextStartedActivity();
        assertEquals(OrderPracticeActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals(1, practice.getIntExtra("subject", -1));
        assertTrue(router.isFinishing());

        DrivingTestSchemeActivity subject = Robolectric.buildActivity(DrivingTestSchemeActivity.class,
                resolve("kaojiazhao://kemu_two", DrivingTestSchemeActivity.class)).create().get();
        Intent main = shadowOf(subject).getNextStartedActivity();
        assertEquals(SlidingMainActivity.class.getName(), main.getComponent().getClassName());
        // kemu_two leads to the main screen with extra_subject 2.
        assertEquals(2, main.getIntExtra("extra_subject", -1));

        // For these two schemes only the manifest match is checked; no screen is built.
        resolve("dratetia://topic/12", CommonDratetiaSchemeActivity.class);
        resolve("driving://apply/main", CommonDratetiaSchemeActivity.class);
    }

    /** A practice or mock-exam link that names no subject opens nothing, and its router closes. */
    @Test
    public void practiceLinkWithoutASubjectOpensNothing() {
        // Each link gets its own router instance, driven only through create.
        for (String link : new String[] {"kaojiazhao://practice/myWrong", "kaojiazhao://mockExam/score"}) {
            WebActivity router = Robolectric.buildActivity(WebActivity.class, resolve(link, WebActivity.class)).create().get();
            assertNull(link, shadowOf(router).getNextStartedActivity());
            assertTrue(link, router.isFinishing());
        }
    }

    @Test
    public void videoDownloadConfirmedOnMobileDataStartsAndShowsTheBadge() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is reported as connected mobile data, which brings up the
        // confirmation dialog read below.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Both storage roots report 1000 total, free and available blocks for the download to
        // find.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        Video video = new Video();
        video.setId("31");
        video.setTitle("倒车入库");
        video.setCourse(2);
        video.setFilesize("2048");
        video.setVideoUrl("https://video.drivingtest.example/31.mp4");
        // The video travels under the same extra key that the live test uses for a LiveItem.
        Intent intent = new Intent(app(), LiveActivity.class).putExtra("live_activity_extra_video", video);
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        live.findViewById(R.id.layout_live_header_download).performClick();
        // Runs the click's posted work so the dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog notOnWifi = (AlertDialog) ShadowDialog.getLatestDialog();
        notOnWifi.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains started services until the download service appears or none are left;
        // assertNotNull then fails if it never came.
        Intent started;
        do { // the job library may start its own service first
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !DownloadService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        // The id is read as an int extra, so the video's id 31 is compared through its text.
        assertEquals("31", String.valueOf(started.getIntExtra("cn.branonex.drivingtest.download.extra.id", -1)));

        // A separate list screen, built afterwards, shows the downloaded badge from what the
        // confirmed download left.
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.abs_downloaded_indicator).getVisibility());
    }

    /** A live whose stream has ended shows the player's 播放 in its middle, to play it again. */
    @Test
    public void endedLiveOffersToPlayAgain() {
        LiveItem item = new LiveItem();
        item.setId("401");
        item.setTitle("科目二直播答疑");
        item.setLiveUrl("http://live.studyapp.example/401.m3u8");
        Intent intent = new Intent(app(), LiveActivity.class).putExtra("live_activity_extra_video", item);
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        // Lets the screen's posted set-up run before the play button is first checked.
        shadowOf(Looper.getMainLooper()).idle();
        View play = live.findViewById(R.id.live_controller).findViewById(R.id.controller_center_play);
        assertFalse(play.isShown());
        // The video view's completion listener is called by hand, with no player, as the end of
        // the stream.
        shadowOf((VideoView) live.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(play.isShown());
    }

    /** The 灯光/语音 page at its tab, every sound playing 6 s, its grid laid out. */
    private static SubjectVoiceActivity voiceScreen(int tab) {
        // Every data source gets 6000 ms of length and no preparation delay, so playback timing
        // depends only on the looper's clock.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(6000, 0);
            }
        });
        Intent intent = new Intent(app(), SubjectVoiceActivity.class).putExtra(SubjectVoiceActivity.EXTRA_TAB, tab);
        SubjectVoiceActivity screen = Robolectric.buildActivity(SubjectVoiceActivity.class, intent).setup().get();
        // 100 ms of the looper's clock lets a frame lay the grid out before it is measured.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        return screen;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void lightExamStepsThroughItsPrompts() {
        SubjectVoiceActivity screen = voiceScreen(0);
        ViewGroup grid = (ViewGroup) screen.findViewById(R.id.subject_voice_grid);
        // Tab 0 is the light exam, whose grid holds eight simulations.
        assertEquals(8, grid.getChildCount());
        // 48 dp in pixels: 48 × 3 = 144 at xxhdpi.
        float tapWidth = 48 * screen.getResources().getDisplayMetrics().density;
        for (int i = 0; i < 8; i++) {   // 模拟1…模拟8 on screen, each its name over a cell a finger can tap
            TextView name = (TextView) grid.getChildAt(i).findViewById(R.id.subject_voice_item_title);
            assertEquals("模拟" + (i + 1), name.getText().toString());
            // Each name must be visible and its cell at least that wide, the common minimum touch
            // target.
            assertTrue(LayoutScreensTest.onScreen(name) && grid.getChildAt(i).getWidth() >= tapWidth);
        }
        View cell = grid.getChildAt(0); // 模拟1: the grid finds the cell from where it is touched
        // The cell's left and top are in the grid's own coordinates, so these give the centre of
        // 模拟1 as the grid receives touches.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        // A down at 0 ms and an up at 10 ms at the same point make a tap. The grid resolves the
        // tapped item itself, unlike performItemClick, which names the position.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        ListView prompts = (ListView) screen.findViewById(R.id.subject_light_list);
        // Choosing 模拟1 fills the prompt list with six prompts, whose titles are numbered from 1.
        assertEquals(6, prompts.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row to read.
        View first = prompts.getAdapter().getView(0, null, prompts);
        assertTrue(((TextView) first.findViewById(R.id.light_item_title)).getText().toString().startsWith("1. "));
        // After 2.5 s of the looper's clock the list has selected position 2, and 3 s later
        // position 5, the last of the six.
        shadowOf(Looper.getMainLooper()).idleFor(2500, TimeUnit.MILLISECONDS);
        assertEquals(2, prompts.getSelectedItemPosition());
        shadowOf(Looper.getMainLooper()).idleFor(3000, TimeUnit.MILLISECONDS);
        assertEquals(5, prompts.getSelectedItemPosition());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void voicePromptShowsItsWaveWhilePlaying() {
        // Tab 1 shows the voice prompts in the same grid id.
        GridView prompts = (GridView) voiceScreen(1).findViewById(R.id.subject_voice_grid);
        View first = prompts.getChildAt(0);   // 考试准备
        assertTrue(LayoutScreensTest.onScreen(first));
        prompts.performItemClick(first, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        // The row at position 0 is looked up again after the click and the 100 ms of clock. It
        // must then show its wave and hide its icon.
        View playing = prompts.getChildAt(0);
        assertTrue(LayoutScreensTest.onScreen(playing.findViewById(R.id.subject_voice_item_wave)));
        assertFalse(playing.findViewById(R.id.subject_voice_item_icon).isShown());
    }
}
