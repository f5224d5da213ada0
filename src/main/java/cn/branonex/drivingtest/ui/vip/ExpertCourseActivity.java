/*
 * Home screen of the VIP stage courses, showing up to six StageItem widgets, one per chapter.
 * onCreate sets up the layout and toolbar. onResume calls refreshStages each time, which reads the
 * chapter list and the current exam progress from the VipExamManager singleton. It then gives each
 * item a state code and a progress string: items before the current stage get state 3, the current
 * stage's item gets 1, and later items get 2.
 */
package cn.branonex.drivingtest.ui.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.vip.VipChapter;
import cn.branonex.drivingtest.model.vip.VipMembership;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.vip.VipExamManager;
import cn.branonex.drivingtest.widget.vip.StageItem;

import java.util.List;

/**
 * VIP阶段课程首页
 *
 */

public class ExpertCourseActivity extends BaseActivity {

    @Bind(R.id.stageItemOne)
    StageItem stageItem1;
    @Bind(R.id.stageItemTwo)
    StageItem stageItem2;
    @Bind(R.id.stageItemThree)
    StageItem stageItem3;
    @Bind(R.id.stageItemFour)
    StageItem stageItem4;
    @Bind(R.id.stageItemFife)
    StageItem stageItem5;
    @Bind(R.id.stageItemSix)
    StageItem stageItem6;

    public static void start (Activity activity, int courseType) {
        Intent intent = new Intent(activity, ExpertCourseActivity.class);
        intent.putExtra(COURSE_TYPE, courseType);
        activity.startActivity(intent);
    }

    /**
     * Intent extra key that start uses to store the course type.
     */
    private static final String COURSE_TYPE = "courseType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expertcourse);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("VIP专家课程");
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshStages();
    }

    private void refreshStages () {
        // Every item is first reset to state 2 with 0/0, so an item without a chapter, or every
        // item when data is missing, never keeps values from an earlier resume.
        stageItem1.setState(2, "0/0");
        stageItem2.setState(2, "0/0");
        stageItem3.setState(2, "0/0");
        stageItem4.setState(2, "0/0");
        stageItem5.setState(2, "0/0");
        stageItem6.setState(2, "0/0");

        List<VipChapter> chapterList = VipExamManager.getInstance().getLessons();
        VipMembership.ExamProgress examProgress = VipExamManager.getInstance().getCurrentCourseInfo();
        // Missing chapters or missing progress ends the refresh here, leaving all six items in the
        // reset state.
        if(chapterList == null || examProgress == null) return;
        int size = chapterList.size();
        // Only indices 0 to 5 have a case, so chapters past the sixth are read but not shown, and
        // a list shorter than six leaves the remaining items in the reset state.
        for (int i = 0; i < size; i++) {
            VipChapter chapter = chapterList.get(i);
            String progressString  = chapter.getProgress();
            switch (i) {
                case 0:
                    // The first item has no state-2 branch: it shows 3 once progress has passed
                    // stage 0 and 1 otherwise, so it is never shown as state 2 when a chapter
                    // exists.
                    stageItem1.setVisibility(View.VISIBLE);
                    if(examProgress.stage > i) { stageItem1.setState(3, progressString); }
                    else  { stageItem1.setState(1, progressString); }
                    break;
                case 1:
                    stageItem2.setVisibility(View.VISIBLE);
                    // Example with examProgress.stage equal to 2: items one and two get 3, item
                    // three gets 1, and items four to six get 2.
                    if(examProgress.stage > i) { stageItem2.setState(3, progressString); }
                    else if(examProgress.stage == i) { stageItem2.setState(1, progressString); }
                    else  { stageItem2.setState(2, progressString); }
                    break;
                case 2:
                    stageItem3.setVisibility(View.VISIBLE);
                    if(examProgress.stage > i) { stageItem3.setState(3, progressString); }
                    else if(examProgress.stage == i) { stageItem3.setState(1, progressString); }
                    else  { stageItem3.setState(2, progressString); }
                    break;
                case 3:
                    stageItem4.setVisibility(View.VISIBLE);
                    if(examProgress.stage > i) { stageItem4.setState(3, progressString); }
                    else if(examProgress.stage == i) { stageItem4.setState(1, progressString); }
                    else  { stageItem4.setState(2, progressString); }
                    break;
                case 4:
                    stageItem5.setVisibility(View.VISIBLE);
                    if(examProgress.stage > i) { stageItem5.setState(3, progressString); }
                    else if(examProgress.stage == i) { stageItem5.setState(1, progressString); }
                    else  { stageItem5.setState(2, progressString); }
                    break;
                case 5:
                    stageItem6.setVisibility(View.VISIBLE);
                    if(examProgress.stage > i) { stageItem6.setState(3, progressString); }
                    else if(examProgress.stage == i) { stageItem6.setState(1, progressString); }
                    else  { stageItem6.setState(2, progressString); }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy clears the six item fields through the view binder.
        ButterKnife.unbind(this);
    }

}
