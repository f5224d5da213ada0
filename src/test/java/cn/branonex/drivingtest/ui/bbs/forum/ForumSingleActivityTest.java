package cn.branonex.drivingtest.ui.bbs.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;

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
 * Reading a topic: the topic screen asks for the topic; when the network fails and no copy of it
 * is cached, the reply list is hidden and the network error is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class ForumSingleActivityTest {

    /** The cases here are the app's own, with no answer from a server: the stand-in server of this JVM is stopped. */
    @Before
    public void withoutServer() {
        StubServer.get().stop();
    }

    @Test
    public void topicShowsTheNetworkErrorWhenItCannotBeLoaded() throws Exception {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ForumSingleActivity.openTopic(feed, "777", "12");
        Intent intent = shadowOf(feed).getNextStartedActivity();
        ForumSingleActivity topic = Robolectric.buildActivity(ForumSingleActivity.class, intent).setup().get();

        View error = topic.findViewById(R.id.no_data_tip);
        View replies = topic.findViewById(R.id.tieba_single_listview);
        for (int i = 0; i < 100 && (replies.getVisibility() == View.VISIBLE || error.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, replies.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
    }
}
