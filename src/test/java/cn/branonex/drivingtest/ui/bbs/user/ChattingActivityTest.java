package cn.branonex.drivingtest.ui.bbs.user;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.dratetia.UserInfo;

import org.junit.Before;
import org.junit.Test;
import stubserver.StubServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A private chat: a typed message is shown at once while it is sent; when the network fails it is
 * marked failed and offers a resend (the loaded and sent conversation: MessagesJobTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class ChattingActivityTest {

    private static ChattingActivity open() {
        UserInfo friend = new UserInfo();
        friend.setUid("301");
        friend.setName("小王");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class);
        intent.putExtra(ChattingActivity.EXTRA_USER, friend);
        return Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
    }

    /** The cases here are the app's own, with no answer from a server: the stand-in server of this JVM is stopped. */
    @Before
    public void withoutServer() {
        StubServer.get().stop();
    }

    @Test
    public void sentMessageShowsAndIsMarkedFailedWhenTheNetworkFails() throws Exception {
        ChattingActivity chat = open();

        ((EditText) chat.findViewById(R.id.send_input_et)).setText("明天一起练车吗");
        chat.findViewById(R.id.send_view_btn).performClick();
        ListView list = (ListView) chat.findViewById(R.id.chatting_listView);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("", ((EditText) chat.findViewById(R.id.send_input_et)).getText().toString());

        for (int i = 0; i < 100 && !"网络不给力".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("明天一起练车吗", ((TextView) row.findViewById(R.id.chatting_row_text)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.chatting_row_resend_btn).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.chatting_row_progressbar).getVisibility());
    }
}
