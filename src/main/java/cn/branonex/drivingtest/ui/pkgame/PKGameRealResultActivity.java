/*
 * Shows the outcome of one PK round from a parcelled PKGameModel. start() puts the model into the
 * intent under EXTRA_PK_GAME_MODEL, and onCreate reads it back. onCreate then builds the screen by
 * appending text rows and a button, in order, to one LinearLayout: a winner or draw line, one line
 * per member, and a "play again" button that opens DrivingTestPKGameActivity and closes this
 * screen.
 */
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
import cn.branonex.drivingtest.model.pkgame.MemberItemVO;
import cn.branonex.drivingtest.model.pkgame.PKGameModel;
import cn.branonex.drivingtest.ui.BaseActivity;

/**
 * 一局 PK 的最终结果：胜者，以及每位选手答对的题数和用时。
 */
public class PKGameRealResultActivity extends BaseActivity {

    /**
     * Key shared by start() and onCreate. If the two used different keys, getParcelableExtra would
     * return null and only the "no result" line would show.
     */
    public static final String EXTRA_PK_GAME_MODEL = "pk_game_model";

    public static void start(Activity activity, PKGameModel model) {
        Intent intent = new Intent(activity, PKGameRealResultActivity.class);
        intent.putExtra(EXTRA_PK_GAME_MODEL, model);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_simple);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("PK结果");

        PKGameModel model = getIntent().getParcelableExtra(EXTRA_PK_GAME_MODEL);
        LinearLayout content = (LinearLayout) findViewById(R.id.practice_simple_content);
        // Without a model the screen shows only the message line: no member rows and no replay
        // button.
        if (model == null) {
            addText(content, "没有这局PK的结果", 18);
            return;
        }
        // A null winner is shown as a draw (平局) rather than as an empty name.
        addText(content, model.winner != null ? ("胜者：" + model.winner.name) : "平局", 24);
        if (model.members != null) {
            // Rows follow the iteration order of the members map's values(); nothing here sorts
            // them.
            for (MemberItemVO member : model.members.values()) {
                addText(content, String.format("%s  答对 %d/%d 题  用时 %d 秒", member.name, member.right,
                        member.total, member.used_time), 16);
            }
        }
        Button again = new Button(this);
        again.setText("再来一局");
        again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PKGameRealResultActivity.this, DrivingTestPKGameActivity.class));
                // Finishing after starting the new round removes this result from the back stack,
                // so Back from the new game does not return to it.
                finish();
            }
        });
        content.addView(again);
    }

    /**
     * Each call appends a new TextView at the end, so call order is display order. The size is in
     * sp and the 8 padding is in pixels.
     */
    void addText(LinearLayout content, String text, int sizeSp) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setPadding(0, 8, 0, 8);
        content.addView(view);
    }
}
