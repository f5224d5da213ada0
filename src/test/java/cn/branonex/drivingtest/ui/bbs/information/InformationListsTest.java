package cn.branonex.drivingtest.ui.bbs.information;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.ui.fragment.InfoVideoFragment;
import cn.branonex.drivingtest.ui.fragment.InformationListFragment;
import cn.branonex.drivingtest.ui.fragment.home.ForumTopicListFragment;
import cn.branonex.drivingtest.widget.newvideo.DratetiaPtrRefresh;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import stubserver.StubServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * News and info videos: each list asks the server for its first page; when the network fails the
 * list stays empty and its host is told that loading finished (to stop its refresh indicator).
 * The videos' pull-to-refresh frame leaves a sideways drag over a scrolling row to the row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class InformationListsTest {

    /** The cases here are the app's own, with no answer from a server: the stand-in server of this JVM is stopped. */
    @Before
    public void withoutServer() {
        StubServer.get().stop();
    }

    @Test
    public void newsAndVideoListsEndTheirLoadWhenTheNetworkFails() throws Exception {
        final int[] finished = new int[1];
        ForumTopicListFragment.OnLoadFinishedListener host = new ForumTopicListFragment.OnLoadFinishedListener() {
            @Override
            public void onLoadFinished() {
                finished[0]++;
            }
        };
        InformationListFragment news = InformationListFragment.newInstance(0);
        news.setListener(host);
        InfoVideoFragment videos = InfoVideoFragment.newInstance(1);
        videos.setListener(host);

        AppCompatActivity tab = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        tab.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, news).add(android.R.id.content, videos).commitNow();
        for (int i = 0; i < 100 && finished[0] < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, finished[0]);
        assertEquals(0, count(news));
    }

    @Test
    public void aSidewaysDragOverAScrollingRowBelowAToolbarIsNotTakenForAPull() throws Exception {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout page = new LinearLayout(screen);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(new View(screen), LinearLayout.LayoutParams.MATCH_PARENT, 100);
        DratetiaPtrRefresh frame = new DratetiaPtrRefresh(screen);
        FrameLayout content = new FrameLayout(screen);
        HorizontalScrollView row = new HorizontalScrollView(screen);
        row.addView(new View(screen), 2000, 200);
        content.addView(row, FrameLayout.LayoutParams.MATCH_PARENT, 200);
        frame.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // as when inflated: the frame takes its header and content
        Method finishInflate = View.class.getDeclaredMethod("onFinishInflate");
        finishInflate.setAccessible(true);
        finishInflate.invoke(frame);
        page.addView(frame, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        screen.setContentView(page);
        ShadowLooper.idleMainLooper();

        // over the row, 100 across and 40 down
        frame.dispatchTouchEvent(touch(frame, MotionEvent.ACTION_DOWN, 50, 50));
        frame.dispatchTouchEvent(touch(frame, MotionEvent.ACTION_MOVE, 150, 90));
        assertEquals(0, content.getTop());
    }

    /** A touch at a point of the view, with its screen position as raw coordinates. */
    private static MotionEvent touch(View view, int action, int x, int y) {
        int[] origin = new int[2];
        view.getLocationOnScreen(origin);
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, origin[0] + x, origin[1] + y, 0);
        event.offsetLocation(-origin[0], -origin[1]);
        return event;
    }

    private static int count(Fragment list) {
        android.widget.ListView view = (android.widget.ListView) list.getView().findViewById(cn.branonex.drivingtest.R.id.listView);
        return view.getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }
}
