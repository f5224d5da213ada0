/*
 * Tests the reply dialog under Robolectric, resetting two cached statics before each test so that
 * every test starts from fresh storage. open() starts the dialog from a blank host activity for
 * topic "88" and builds it from the Intent that start() recorded. The tests then click cancel or
 * send, and read the drafts back through CustomApplication.getHelper(). The first test depends on
 * its order: the login redirect only shows while no token is saved, and the empty-text refusal
 * only shows after one is saved.
 */
package cn.branonex.drivingtest.ui.bbs.forum;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.database.ForumDatabaseHelper;
import cn.branonex.drivingtest.model.forum.ForumDraftModel;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.UserInfoPrefs;
import cn.branonex.drivingtest.ui.LoginWithCodeActivity;
import cn.branonex.drivingtest.ui.bbs.ServiceSubmitTopic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Replying to a topic: sending needs a login; a reply closed unsent is kept as a reply draft
 * (stype 2, state 32) and handed back to the topic; a sent reply is a state 1 draft for the submit
 * service, and an empty one is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class SendTopicDialogActivityTest {

    @Before
    public void freshDatabase() throws Exception {
        // Reflection sets ForumDatabaseHelper's static "instance" and CustomApplication's static
        // "draftDao" to null, so a test cannot read drafts through objects that an earlier test
        // left behind.
        Field instance = ForumDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field dao = CustomApplication.class.getDeclaredField("draftDao");
        dao.setAccessible(true);
        dao.set(null, null);
    }

    private SendTopicDialogActivity open() {
        Activity topic = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog is opened through its own start(), so it gets the same extras the app passes;
        // "回复 小王" comes back in lc_tv.
        SendTopicDialogActivity.start(topic, "88", "北京考友圈", null, "回复 小王");
        Intent intent = shadowOf(topic).getNextStartedActivity();
        return Robolectric.buildActivity(SendTopicDialogActivity.class, intent).setup().get();
    }

    @Test
    public void replyNeedsLoginIsKeptWhenClosedAndSentAsDraftForTheService() {
        SendTopicDialogActivity reply = open();
        assertEquals("回复 小王", ((TextView) reply.findViewById(R.id.lc_tv)).getText().toString());
        ((EditText) reply.findViewById(R.id.reply_content_tv)).setText("多练几次就好了");
        // Cancelling with text typed finishes the dialog, hands the text back under
        // RESULT_CONTENT, and stores it as a draft for topic "88" with state 32 and stype 2.
        reply.findViewById(R.id.cance_btn).performClick();
        assertTrue(reply.isFinishing());
        assertEquals("多练几次就好了", shadowOf(reply).getResultIntent().getStringExtra(SendTopicDialogActivity.RESULT_CONTENT));
        ForumDraftModel kept = CustomApplication.getHelper().findDraft("88", null);
        assertEquals(32, kept.getState());
        assertEquals(2, kept.getStype());

        SendTopicDialogActivity second = open();
        // No token has been saved yet, so send opens LoginWithCodeActivity instead of sending.
        second.findViewById(R.id.sure_btn).performClick();
        assertEquals(LoginWithCodeActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        PrefsProvider.getUserInfoPrefs().saveTokens("token", "refresh", 0);
        // commit() writes the user id synchronously, so the next click already sees a signed-in
        // user.
        PrefsProvider.getUserInfoPrefs().getPrefs().edit().putString(UserInfoPrefs.USER_ID, "9").commit();
        ((EditText) second.findViewById(R.id.reply_content_tv)).setText("");
        // Empty text with no picture or voice is refused with the validator's toast, and the
        // dialog stays open.
        second.findViewById(R.id.sure_btn).performClick();
        assertEquals("回复内容为(文字、图片、语音)中至少一种", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());

        ((EditText) second.findViewById(R.id.reply_content_tv)).setText("谢谢！");
        shadowOf(second).clearStartedServices(); // the app's start-up starts android-job's service
        second.findViewById(R.id.sure_btn).performClick();
        assertTrue(second.isFinishing());
        // The sent reply is read back by the kept draft's id, so sending turns that same draft
        // into state 1 with the new text.
        ForumDraftModel sent = CustomApplication.getHelper().getDraft(kept.getDid());
        assertEquals(1, sent.getState());
        assertEquals("谢谢！", sent.getContent());
        assertEquals(ServiceSubmitTopic.class.getName(),
                shadowOf(second).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void reopenedReplyShowsItsDraftWhichClosingKeeps() {
        SendTopicDialogActivity reply = open();
        ((EditText) reply.findViewById(R.id.reply_content_tv)).setText("多练几次就好了");
        reply.findViewById(R.id.cance_btn).performClick();

        // Reopening the same topic fills the input from the kept draft, and closing it again
        // leaves that content stored.
        SendTopicDialogActivity again = open();
        assertEquals("多练几次就好了", ((EditText) again.findViewById(R.id.reply_content_tv)).getText().toString());
        again.findViewById(R.id.cance_btn).performClick();
        assertEquals("多练几次就好了", CustomApplication.getHelper().findDraft("88", null).getContent());
    }
}
