/*
 * Entry screen for quiz PK matches: the user picks subject 1 or 4, starts random matching, creates
 * a room, or joins a room from an invitation found on the clipboard. The screen keeps the shared
 * BusManager socket connected and stays registered as its listener from onCreate to onDestroy.
 * onResume reconnects when the stored login token differs from the one the connection was started
 * with. Room creation and joining are sent through PKGameRequests, and the replies come back
 * through onMessage, which opens the room screen. The chosen subject is kept in the common prefs
 * under "pkcourse".
 */
package cn.branonex.drivingtest.ui.pkgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.pkgame.PKData;
import cn.branonex.drivingtest.model.pkgame.PKGameRequests;
import cn.branonex.drivingtest.model.pkgame.PKMessage;
import cn.branonex.drivingtest.model.pkgame.PKSocketListener;
import cn.branonex.drivingtest.pksocket.BusManager;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.TextHelper;

import okhttp3.Response;

/**
 * 学员PK赛入口：随机匹配对手（匹配不到时和机器人比），或创建房间邀请好友；剪贴板里有好友的邀请时可加入其房间。
 * extra：subject（科目值，缺省为上次 PK 的科目）。
 */
public class DrivingTestPKGameActivity extends BaseActivity implements View.OnClickListener, PKSocketListener {

    public static final String EXTRA_SUBJECT = "subject";

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DrivingTestPKGameActivity.class));
    }

    /**
     * The subject buttons set only 1 or 4, but the intent extra or the stored pref can supply any
     * value.
     */
    int course;
    Button subject1Button, subject4Button, randomButton, roomButton;
    /**
     * Stays null when the connection was already open at creation; if a token exists, the first
     * onResume then sees a difference and restarts the connection.
     */
    String socketToken;         // 连接时的登录令牌（BusManager 只在连接时读一次）
    /**
     * Remembers the last clipboard text that was offered, so the same invitation does not pop up
     * again on every resume.
     */
    String offeredInvitation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_simple);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("驾考PK赛");
        // An explicit extra wins over the stored pref, and the default is 1.
        course = getIntent().getIntExtra(EXTRA_SUBJECT, PrefsProvider.getCommonPrefs().getInt("pkcourse", 1));

        LinearLayout content = (LinearLayout) findViewById(R.id.practice_simple_content);
        TextView intro = new TextView(this);
        intro.setText("和其他学员比一比：同一套题，答对多的胜，答对一样多时用时少的胜。");
        intro.setPadding(0, 8, 0, 16);
        content.addView(intro);
        subject1Button = addButton(content, "科目一");
        subject4Button = addButton(content, "科目四");
        randomButton = addButton(content, "随机匹配");
        roomButton = addButton(content, "创建房间，邀请好友");
        // Has to follow the button creation, because showCourse enables and disables those
        // buttons.
        showCourse();
        if (!BusManager.getInstance().isConnected()) {
            BusManager.getInstance().start();   // 随机匹配和房间的消息都走这条连接
            socketToken = PrefsProvider.getUserPrefs().getToken();
        }
        // Registers whether or not this screen opened the connection; onDestroy unregisters it.
        BusManager.getInstance().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 登录（如从房间按钮去登录）后重新连接，游戏服务器才认得用户
        String token = PrefsProvider.getUserPrefs().getToken();
        // TextUtils.equals accepts nulls, so going from logged out to logged in changes null to a
        // token and forces a reconnect.
        if (!TextUtils.equals(token, socketToken)) {
            BusManager.getInstance().stop();
            BusManager.getInstance().start();
            socketToken = token;
        }
        // Runs on every resume, so an invitation copied while the app was in the background is
        // noticed when the user comes back.
        offerInvitation();
    }

    @Override
    protected void onDestroy() {
        BusManager.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * 剪贴板里的邀请（ShareHelper.buildPkInviteShare 的文字）：提示加入好友的房间
     */
    void offerInvitation() {
        CharSequence clip = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).getText();
        final String text = clip == null ? "" : clip.toString();
        // Only text starting with the room-password prefix counts, and text equal to the last
        // offer is skipped.
        if (!text.startsWith("房间密码：") || text.equals(offeredInvitation)) {
            return;
        }
        // Recorded before the dialog is shown, so cancelling also keeps this invitation from being
        // offered again.
        offeredInvitation = text;
        final String password = TextHelper.extractRoomPassword(text);
        new AlertDialog.Builder(this).setTitle("PK赛邀请")
                .setMessage(TextHelper.extractChallengeInvitee(text) + "邀你来挑战，房间密码：" + password)
                .setNegativeButton("取消", null)
                .setPositiveButton("加入房间", (dialog, which) -> {
                    // Login is checked at tap time; if the user is redirected to log in, nothing
                    // is sent, and the same clipboard text will not be offered again afterwards.
                    if (LoginChecker.checkLoginOrRedirect(this)) {
                        // The room reply arrives later through onMessage.
                        PKGameRequests.enterRoom(password, null);
                    }
                }).show();
    }

    Button addButton(LinearLayout content, String text) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(this);
        content.addView(button);
        return button;
    }

    void showCourse() {
        // The current subject's button is disabled to mark it as selected: course 1 disables 科目一
        // and enables 科目四, and any other value does the reverse.
        subject1Button.setEnabled(course != 1);
        subject4Button.setEnabled(course == 1);
    }

    @Override
    public void onClick(View v) {
        if (v == subject1Button || v == subject4Button) {
            course = v == subject1Button ? 1 : 4;
            // Saved so the next visit without an extra starts on the same subject.
            PrefsProvider.getCommonPrefs().putInt("pkcourse", course);
            showCourse();
        } else if (v == randomButton) {
            RandomGameGuideActivity.start(this, course, 0);
        } else if (v == roomButton) {
            // Room creation needs a login; random matching goes ahead without one.
            if (LoginChecker.checkLoginOrRedirect(this)) {
                PKGameRequests.createRoom(1, course, PrefsProvider.getB2().getCertType(), null);
            }
        }
    }

    /**
     * 创建或进入房间的回复带着房间：打开房间页
     */
    @Override
    public void onMessage(PKMessage message) {
        int cmd = message.getCmd();
        // Only new-room and join-room replies are turned into room data; every other message is
        // ignored.
        PKData room = cmd == PKGameRequests.CMD_NEW_ROOM || cmd == PKGameRequests.CMD_JOIN_ROOM ? message.toPKData() : null;
        if (room != null) {
            // The mode tells the room screen whether this user created the room or joined it.
            PkGameStartActivity.launch(this, room, cmd == PKGameRequests.CMD_NEW_ROOM
                    ? PkGameStartActivity.MODE_CREATE : PkGameStartActivity.MODE_JOIN);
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
