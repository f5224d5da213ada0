/*
 * Shows a VIP course promotion screen whose artwork depends on where it was opened from, and hands
 * off to VipCourseActivity when the open image is tapped. The two launch helpers put the course
 * type and an optional origin type into the intent, and onCreate reads them back with defaults 1
 * and 4. The click handler turns these two values into a subject label and a source label and logs
 * an analytics event for the known origins. It then launches the course screen and closes itself.
 */
package cn.branonex.drivingtest.ui.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.Analytics;

public class VipRapidOpeningActivity extends BaseActivity {
    private static final String COURSE_TYPE_EXTRA = "courseType";
    private ImageView openButton;
    private ImageView typeImage;
    private int courseType = 1;
    private ImageView backgroundImage;
    private int fromType;
    private static final String FROM_TYPE_EXTRA = "fromType";

    /**
     * Omits fromType, so onCreate's default treats the launch as origin 4.
     */
    public static void launch(Activity targetActivity, int courseType) {
        Intent intent = new Intent(targetActivity, VipRapidOpeningActivity.class);
        intent.putExtra(VipRapidOpeningActivity.COURSE_TYPE_EXTRA, courseType);
        targetActivity.startActivity(intent);
    }

    public static void launch(Activity targetActivity, int courseType, int fromType) {
        Intent intent = new Intent(targetActivity, VipRapidOpeningActivity.class);
        intent.putExtra(VipRapidOpeningActivity.COURSE_TYPE_EXTRA, courseType);
        intent.putExtra(FROM_TYPE_EXTRA, fromType);
        targetActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viprapidopening);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle("VIP课程");
        this.courseType = getIntent().getIntExtra(COURSE_TYPE_EXTRA, 1);
        this.fromType = getIntent().getIntExtra(FROM_TYPE_EXTRA, 4);
        typeImage = (ImageView) findViewById(R.id.ivType);
        backgroundImage = (ImageView) findViewById(R.id.ivBackground);
        // An OutOfMemoryError while loading the large drawable is caught and printed, which leaves
        // the view without a background instead of crashing the screen.
        try {
            backgroundImage.setBackgroundResource(R.drawable.vip_ad);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        try {
            // Origins 6 and 7 each have their own artwork; every other origin, including the
            // default 4, shows vip_ad_pic1.
            if (this.fromType == 6) {
                typeImage.setBackgroundResource(R.drawable.vip_ad_pic2);
            } else if (this.fromType == 7) {
                typeImage.setBackgroundResource(R.drawable.vip_ad_pic3);
            } else {
                typeImage.setBackgroundResource(R.drawable.vip_ad_pic1);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        openButton = (ImageView) findViewById(R.id.ivOpen);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subject = "科一";
                // A courseType of 1 maps to subject one, and any other value maps to subject four.
                if (courseType == 1) {
                    subject = "科一";
                } else {
                    subject = "科四";
                }
                String resource = "模拟考试";
                // Origins 4, 5 and 6/7 each log an event that names the page and the subject; any
                // other origin logs nothing and passes the default source label.
                if (fromType == 4) {
                    resource = "模拟考试";
                    Analytics.trackEvent(CustomApplication.getInstance(), "674_earn_scene_exam_home", "模拟考试VIP首页" + "-" + subject + "-点击火速开通");
                } else if (fromType == 5) {
                    resource = "考前冲刺";
                    Analytics.trackEvent(CustomApplication.getInstance(), "674_earn_scene_exam_home", "考前冲刺VIP首页" + "-" + subject + "-点击火速开通");
                } else if (fromType == 6 || fromType == 7) {
                    resource = "错题收藏";
                    Analytics.trackEvent(CustomApplication.getInstance(), "678_earn_wrong_fav", "错题收藏" + "-" + subject + "-点击火速开通");
                } else {
                    resource = "默认";
                }
                VipCourseActivity.launch(VipRapidOpeningActivity.this, courseType, fromType, resource);
                // Finishing removes this screen from the back stack, so backing out of the course
                // screen skips it.
                finish();
            }
        });
    }
}
