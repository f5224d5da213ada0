package cn.branonex.drivingtest.ui.bbs.information;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.ui.fragment.InfoVideoFragment;
import cn.branonex.drivingtest.ui.fragment.InformationListFragment;
import cn.branonex.drivingtest.ui.fragment.home.ForumTopicListFragment;

import org.junit.Before;
import org.junit.Test;
import stubserver.StubServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * News and info videos: each list asks the server for its first page; when the network fails the
 * list stays empty and its host is told that loading finished (to stop its refresh indicator).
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

    private static int count(Fragment list) {
        android.widget.ListView view = (android.widget.ListView) list.getView().findViewById(cn.branonex.drivingtest.R.id.listView);
        return view.getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }
}
