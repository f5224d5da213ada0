/*
 * Plays a PK room through the app and through a plain java.net.http WebSocket client acting as a
 * second player. Before sign-in, the room button leads to LoginWithCodeActivity. After sign-in and
 * the bus connecting, it creates a room whose password Friend joins with command 10003. After a
 * status poll is checked, 开始PK leads through the guide, exam and result screens, and Friend's
 * 10010 message brings the final result. Friend's 10001 message then creates a second room, whose
 * password, copied as an invitation to the clipboard, makes the entry screen offer to join it.
 * opened drains every started intent of an activity, so each call follows the action that starts
 * the wanted screen.
 */
package cn.branonex.drivingtest.ui.pkgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CoreTestApplication;
import cn.branonex.drivingtest.database.DbAccessorQuestionsTest;
import cn.branonex.drivingtest.model.pkgame.PKGameModel;
import cn.branonex.drivingtest.model.pkgame.PKMessage;
import cn.branonex.drivingtest.model.pkgame.PKSocketListener;
import cn.branonex.drivingtest.pksocket.BusManager;
import cn.branonex.drivingtest.ui.LayoutScreensTest;
import cn.branonex.drivingtest.ui.LoginWithCodeActivity;
import cn.branonex.drivingtest.ui.apply.EnrolmentFormTest;
import cn.branonex.drivingtest.ui.question.PracticeJobsTest;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;

import stubserver.Await;
import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Against the stand-in game server: a user who signs in from the room button is known to it and creates a room
 * (its password shown); a friend (a plain WebSocket client standing for the other phone) joins with the password, counted
 * as one friend also after the room's status poll, and the owner's 开始PK starts the room's game of the 15 questions a
 * room of length 1 announces, which runs to a result; then the friend's copied invitation on the clipboard lets the
 * user join the friend's room (共15题) from the PK entry screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class PkRoomJobTest {

    /** The other phone: a WebSocket client of the game server signed in as a user of the store. */
    static final class Friend implements WebSocket.Listener {
        /**
         * Written on the WebSocket's thread and read and cleared by the test thread, hence a
         * copy-on-write list.
         */
        final List<JsonObject> heard = new CopyOnWriteArrayList<>();
        /**
         * A text message can arrive in several frames; they gather here until last is true, then
         * parse as one JSON object.
         */
        final StringBuilder part = new StringBuilder();
        final WebSocket socket;

        Friend(String uid) throws Exception {
            // Puts the token into the store's sessions under the uid, so the same token on the URL
            // identifies this user.
            StubServer.get().store.sessions.put("token-" + uid, uid);
            // get() blocks until the handshake completes, so send works as soon as the constructor
            // returns.
            socket = HttpClient.newHttpClient().newWebSocketBuilder()
                    .buildAsync(URI.create("ws://ws.pkserver.example:12345/?token=token-" + uid), this).get();
        }

        @Override
        public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
            part.append(data);
            if (last) {
                heard.add(Json.GSON.fromJson(part.toString(), JsonObject.class));
                part.setLength(0);
            }
            // The WebSocket delivers only as many messages as requested, so without request(1)
            // nothing after this one would arrive.
            webSocket.request(1);
            // A null result lets the WebSocket reuse the data at once; part already holds a copy.
            return null;
        }

        JsonObject send(String message, final int answer) {
            socket.sendText(message, true).join();
            // A one-element array carries the reply out of the lambda, which cannot assign a
            // local.
            final JsonObject[] reply = new JsonObject[1];
            Await.until("the game server's " + answer, () -> {
                for (JsonObject m : heard) {
                    // Keeps the last message with the wanted cmd, so a later answer of the same
                    // kind replaces an earlier one.
                    reply[0] = m.get("cmd").getAsInt() == answer ? m : reply[0];
                }
                return reply[0] != null;
            });
            // Everything heard is dropped, so the next send's wait cannot match an answer from
            // this exchange.
            heard.clear();
            return reply[0];
        }
    }

    /**
     * Each poll drains all pending started intents and keeps the last whose class matches; intents
     * for other screens are discarded. The matching intent is then built and set up as the new
     * activity.
     */
    static <T extends Activity> T opened(final Activity from, final Class<T> type) {
        final Intent[] found = new Intent[1];
        Await.until(type.getSimpleName(), () -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                found[0] = i.getComponent().getClassName().equals(type.getName()) ? i : found[0];
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    static Rect rect(View view) {
        Rect seen = new Rect();
        // Fails the test unless some part of the view is visible.
        assertTrue(view.getGlobalVisibleRect(seen));
        return seen;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Hears the room status polls' answers (10011) the app gets. */
    static final class Polls implements PKSocketListener {
        final List<PKMessage> heard = new CopyOnWriteArrayList<>();

        @Override
        public void onMessage(PKMessage result) {
            // Only status-poll answers are kept; every other command is ignored.
            if (result.getCmd() == 10011) {
                heard.add(result);
            }
        }

        @Override
        public void onOpen(Response response) {
        }

        @Override
        public void onError(String message) {
        }

        @Override
        public void onReconnect() {
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void roomIsCreatedPlayedToAResultAndJoinedFromACopiedInvitation() throws Exception {
        // StubServer is obtained before the app makes any request.
        StubServer.get();
        // The question bank is imported so the exam has questions to load.
        DbAccessorQuestionsTest.importQuestionBank();
        ActivityController<DrivingTestPKGameActivity> entry = Robolectric.buildActivity(DrivingTestPKGameActivity.class).setup();
        // With no user signed in, this first tap is expected to open the login screen.
        entry.get().roomButton.performClick();
        opened(entry.get(), LoginWithCodeActivity.class);
        EnrolmentFormTest.signIn("10001", "13800000001");
        // Pausing and resuming the entry screen lets it act on the new sign-in; the room button is
        // tapped again only once BusManager reports a connection.
        entry.pause().resume();
        Await.until("the game server", () -> BusManager.getInstance().isConnected());
        entry.get().roomButton.performClick();
        PkGameStartActivity room = opened(entry.get(), PkGameStartActivity.class);
        // The label is stripped so only the password is left, which must be digits only.
        String password = text(room, R.id.tvRoomPwd).replace("房间密码: ", "");
        assertTrue(password, password.matches("\\d+"));
        assertEquals("开始PK", room.tvStartPK.getText().toString());
        assertEquals(View.VISIBLE, room.tvStartPK.getVisibility());

        Friend friend = new Friend("10002");
        // Friend joins by sending the password with command 10003 and waits for the server's 10003
        // answer.
        friend.send("{\"cmd\":10003,\"key\":\"" + password + "\"}", 10003);
        Await.until("the friend in the room", () -> text(room, R.id.tvFriendsCountEnter).equals("1位好友已加入"));
        Polls polls = new Polls();
        BusManager.getInstance().register(polls);
        // idleFor runs 6 seconds of scheduled main-looper work in virtual time, enough for the
        // room's status poll to fire; the count is then checked again after the poll's answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));    // the room's status poll
        Await.until("the room's status", () -> !polls.heard.isEmpty());
        assertEquals("1位好友已加入", text(room, R.id.tvFriendsCountEnter));
        assertTrue(room.tvStartPK.isEnabled());
        // the member list under its header, the friend's row on screen, takes the page down to 开始PK at its foot
        int header = room.listView.getHeaderViewsCount();
        // The list's rows are drawn asynchronously, so the friend's row, the first child after the
        // headers, is waited on before any bounds are read.
        PracticeJobsTest.awaitDrawn(room, "the friend's row", () -> room.listView.getChildCount() > header
                && LayoutScreensTest.onScreen(room.listView.getChildAt(header)));
        // The list's bottom equals the button's top, so the two stack with no gap.
        assertEquals(rect(room.tvStartPK).top, rect(room.listView).bottom);
        // The button's bottom equals the content view's bottom, putting it at the foot of the
        // page.
        assertEquals(rect(room.findViewById(android.R.id.content)).bottom, rect(room.tvStartPK).bottom);
        PracticeJobsTest.tapShown(room.tvStartPK);
        PKGameGuideActivity guide = opened(room, PKGameGuideActivity.class);
        // the user and the friend, each named, either side of VS
        PracticeJobsTest.awaitDrawn(guide, "the guide", () -> LayoutScreensTest.onScreen(guide.vsView));
        // Left to right: my avatar, VS, the other avatar, with no overlap between neighbours.
        assertTrue(rect(guide.ivMyHead).right <= rect(guide.vsView).left && rect(guide.vsView).right <= rect(guide.ivOtherHead).left);
        assertTrue(LayoutScreensTest.onScreen(guide.tvMyName) && LayoutScreensTest.onScreen(guide.tvOtherName));
        // Five seconds of looper time cover the countdown before the exam screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));    // 3, 2, 1, go
        PKGameExamActivity exam = opened(guide, PKGameExamActivity.class);
        // The game model handed to the exam holds the question list, whose size sets how many
        // answers are given.
        PKGameModel game = exam.getIntent().getParcelableExtra(PKGameExamActivity.EXTRA_PK_GAME_MODEL);
        Await.until("the paper", () -> exam.questions != null);   // loaded on a background thread
        assertEquals(15, exam.questions.size());
        PracticeJobsTest.answerRight(exam, game.questions.size());
        PKGameMyResultActivity mine = opened(exam, PKGameMyResultActivity.class);
        // the two players either side of VS, above the result rows
        PracticeJobsTest.awaitDrawn(mine, "the result screen", () -> LayoutScreensTest.onScreen(mine.resultView));
        Rect me = rect(mine.ivHead), vs = rect(mine.vsView), other = rect(mine.ivOtherHead);
        assertTrue(me.right <= vs.left && vs.right <= other.left && Math.max(me.bottom, other.bottom) <= rect(mine.resultView).top);
        // Friend reports its own result with command 10010, which the result screen waits on
        // before opening the final one.
        friend.send("{\"cmd\":10010,\"right\":1}", 10010);
        PKGameRealResultActivity end = opened(mine, PKGameRealResultActivity.class);
        // The winner line is the first child of practice_simple_content.
        String winner = ((TextView) ((LinearLayout) end.findViewById(R.id.practice_simple_content)).getChildAt(0)).getText().toString();
        assertEquals("胜者：学车小王", winner);

        // Friend creates its own room with command 10001; the answer's data.key is that room's
        // password.
        String theirs = friend.send("{\"cmd\":10001,\"course\":1,\"time\":1}", 10001).getAsJsonObject("data").get("key").getAsString();
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).setText("房间密码：" + theirs
                + "\n驾校李教练邀你来挑战：科一PK赛\n点此下载或打开APP http://download.example 也可复制本信息，打开<星途学驾宝>进入PK赛");
        // Resuming the entry screen makes it read the clipboard. The invitation uses a full-width
        // colon after 房间密码, while the room screen shows a half-width one.
        entry.pause().resume();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog joins the inviter's name and the password taken from the clipboard text.
        assertEquals("驾校李教练邀你来挑战，房间密码：" + theirs, shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        PkGameStartActivity joined = opened(entry.get(), PkGameStartActivity.class);
        // The joined room shows the friend's password, proving the dialog used the copied key.
        assertEquals("房间密码: " + theirs, text(joined, R.id.tvRoomPwd));
        assertTrue(text(joined, R.id.tvTitle).startsWith("科一"));
        assertEquals("共15题", text(joined, R.id.tvQueCount));
        // Stops the bus connection opened during the test.
        BusManager.getInstance().stop();
    }
}
