package cn.branonex.drivingtest.ui.pkgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.pksocket.BusManager;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.LoginChecker;

/**
 * 学员PK赛入口：随机匹配对手（匹配不到时和机器人比），或创建房间邀请好友。
 * extra：subject（科目值，缺省为上次 PK 的科目）。
 */
public class DrivingTestPKGameActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_SUBJECT = "subject";

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DrivingTestPKGameActivity.class));
    }

    int course;
    Button subject1Button, subject4Button, randomButton, roomButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_simple);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("驾考PK赛");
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
        showCourse();
        if (!BusManager.getInstance().isConnected()) {
            BusManager.getInstance().start();   // 随机匹配和房间的消息都走这条连接
        }
    }

    Button addButton(LinearLayout content, String text) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(this);
        content.addView(button);
        return button;
    }

    void showCourse() {
        subject1Button.setEnabled(course != 1);
        subject4Button.setEnabled(course == 1);
    }

    @Override
    public void onClick(View v) {
        if (v == subject1Button || v == subject4Button) {
            course = v == subject1Button ? 1 : 4;
            PrefsProvider.getCommonPrefs().putInt("pkcourse", course);
            showCourse();
        } else if (v == randomButton) {
            RandomGameGuideActivity.start(this, course, 0);
        } else if (v == roomButton) {
            if (LoginChecker.checkLoginOrRedirect(this)) {
                PkGameStartActivity.launch(this, null, PkGameStartActivity.MODE_CREATE);
            }
        }
    }
}
