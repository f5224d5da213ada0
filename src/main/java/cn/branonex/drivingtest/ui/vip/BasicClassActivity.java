/*
 * Shows the lessons of the current VIP stage in a list, plus a button that opens the stage test.
 * onCreate wires the toolbar, adapter and click listener once. onResume calls refreshStage each
 * time the screen returns, and refreshStage reloads the stage from the VipExamManager singleton
 * into stageInfo. The click listener and the button styling test the same condition, all questions
 * of the stage answered, so the button looks enabled exactly when a tap starts the test.
 */
package cn.branonex.drivingtest.ui.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.VipCourseAdapter;
import cn.branonex.drivingtest.model.vip.VipChapter;
import cn.branonex.drivingtest.model.vip.VipLesson;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.question.vip.VipStageTestPracticeActivity;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.vip.VipExamManager;

import java.util.List;

public class BasicClassActivity extends BaseActivity {

    @Bind(R.id.tv_stage_test)
    TextView tvStageTest;
    @Bind(R.id.listView)
    ListView listView;

    private VipChapter stageInfo;

    private VipCourseAdapter adapter;
    /**
     * Opens this screen with no extras; the stage comes from VipExamManager, not from the intent.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity,BasicClassActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basicclass);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The stage index is shown one higher, so stage 0 is titled 第1阶段; refreshStage sets the
        // title again on each resume.
        setTitle(String.format("第%s阶段", VipExamManager.getInstance().getCurrentStage() +1));

        adapter = new VipCourseAdapter(this);
        listView.setAdapter(adapter);

        tvStageTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stageInfo is null until refreshStage finds a current group, and in that case a
                // tap does nothing.
                if (stageInfo != null) {
                    if (stageInfo.getQuestionCount() == stageInfo.mAnsweredQuestionCount) {
                        VipStageTestPracticeActivity.start(BasicClassActivity.this, VipExamManager.getInstance().getExamType());
                    } else {
                        ToastUtils.createCustomToast("请先完成当前阶段的课程。");
                    }
                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshStage();
    }

    private void refreshStage() {
        setTitle(String.format("第%s阶段", VipExamManager.getInstance().getCurrentStage() + 1));
        // A null group leaves the list contents and button look as they were, and makes later taps
        // do nothing.
        stageInfo = VipExamManager.getInstance().getCurrentLessonGroup();
        if (stageInfo != null) {
            List<VipLesson> lessons = stageInfo.lessons;
            adapter.setContents(lessons);
            adapter.notifyDataSetChanged();
            if(stageInfo.getQuestionCount() == stageInfo.mAnsweredQuestionCount) {
                tvStageTest.setTextColor(getResources().getColor(R.color.color_e3bb67));
                tvStageTest.setBackgroundResource(R.drawable.bg_btn_openvip);
            }else {
                tvStageTest.setTextColor(getResources().getColor(R.color.font_dark));
                tvStageTest.setBackgroundColor(getResources().getColor(R.color.font_gray_light));
            }
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

}
