/*
 * Shows fixed notes on self-study direct exams as plain text rows in a shared simple layout. Below
 * them is a button that opens SelfExamApplyWebAct to book.
 */
package cn.branonex.drivingtest.ui.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.BaseActivity;

/**
 * 自学直考须知：条件、流程和注意事项，底部可去预约（SelfExamApplyWebAct）。
 */
public class SelfStraightExamTipsAct extends BaseActivity {

    /**
     * Each entry becomes one TextView, shown in array order.
     */
    static final String[] TIPS = {
            "一、什么是自学直考：符合条件的人员可使用自备的机动车自学驾驶，直接申请考试，不必到驾校学习。",
            "二、申请条件：申请小型汽车、小型自动挡汽车驾驶证，并已取得学习驾驶证明。",
            "三、随车指导人员：须取得相应准驾车型驾驶证 5 年以上，且近 3 个记分周期内没有满分记录。",
            "四、学车车辆：使用加装安全辅助装置并经检验合格的自备机动车，按规定粘贴学车专用标识。",
            "五、注意事项：在规定的路线、时间内学习驾驶，随车指导人员须全程陪同。"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_simple);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("自学直考");

        // The rows are built in code and appended after whatever the layout already holds.
        LinearLayout content = (LinearLayout) findViewById(R.id.practice_simple_content);
        for (String tip : TIPS) {
            TextView text = new TextView(this);
            text.setText(tip);
            // Padding values are raw pixels.
            text.setPadding(0, 8, 0, 8);
            content.addView(text);
        }
        // The button is added after the loop, so it always sits below the last note.
        Button apply = new Button(this);
        apply.setText("立即预约");
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelfStraightExamTipsAct.this, SelfExamApplyWebAct.class));
            }
        });
        content.addView(apply);
    }
}
