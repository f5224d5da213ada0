/*
 * Shows a centered dialog-style activity that asks the user to rate the app. onCreate makes the
 * window as wide as the screen minus 40dp, scales the top image from that width, and picks the
 * message from a string array by the 1-based grade type in the intent. The three click outcomes
 * are: open the app market, postpone (records a flag), or refuse (turns the prompt off for the
 * current version name). Each outcome then finishes the activity.
 */
package cn.branonex.drivingtest.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.AppUtils;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.PhoneUtils;

/**
 * 评论应用评分dialog.
 */
public class CommentAppScoreDialog extends BaseActivity implements View.OnClickListener {

    ImageView topImage;

    ImageView closeImage;

    /**
     * Top image height as a fraction of the window width, so a 1000px-wide window gives a
     * 453px-tall image.
     */
    float widthRatio = 0.45300752F;

    private TextView manyiButton;
    private TextView noButton;
    private TextView contentText;

    private int gradeType;

    public final static String TAG_EXTRA_TYPE = "tag_extra_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 100 when the extra is missing, which shows the fallback text unless the
        // array has at least 100 entries.
        gradeType = getIntent().getIntExtra(TAG_EXTRA_TYPE, 100);
        setContentView(R.layout.activity_comment_app_score);
        getWindow().setGravity(Gravity.CENTER);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int with = dm.widthPixels - DensityUtils.dpToPx(this, 40.0F);
        getWindow().setLayout(with, LinearLayout.LayoutParams.WRAP_CONTENT);

        manyiButton = (TextView)findViewById(R.id.manyi_btn);
        noButton = (TextView)findViewById(R.id.no_btn);
        contentText = (TextView)findViewById(R.id.content);
        topImage = (ImageView)findViewById(R.id.top_iv);
        closeImage = (ImageView)findViewById(R.id.close_iv);

        findViewById(R.id.delete_view).setOnClickListener(this);

        ViewGroup.LayoutParams params = topImage.getLayoutParams();
        // The image keeps the width-to-height ratio set by widthRatio, whatever the screen width.
        params.height = (int) (with * widthRatio);

        manyiButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        noButton.setOnClickListener(this);

        String[] texts = getResources().getStringArray(R.array.grade_app_desc);
        // gradeType is 1-based: type 1 shows texts[0], while 0, negative values or values past the
        // array length show the fallback sentence.
        if (gradeType - 1 < 0 || gradeType - 1 >= texts.length) {
            contentText.setText("嘿，小伙伴！勤练习，多做题，理论考试轻松过！努力加油！鼓励自己！也鼓励下我们好不好？！");
        } else {
            contentText.setText(texts[gradeType - 1]);
        }

    }

    @Override
    public void onClick(View v) {
        if (v == manyiButton) {
            Analytics.trackEvent(this, "520_user_rate", "支持一下");
            PhoneUtils.openAppMarket(this);
            closeDialog(true);
        } else if (v == noButton || closeImage == v) {
            Analytics.trackEvent(this, "520_user_rate", "以后再说");
            // Records that the user chose to postpone rating, for whatever code reads this
            // preference.
            PrefsProvider.getAppPrefs().putBoolean("prefs_first_late_to_comment_app", true);
            closeDialog(true);
        } else if (v.getId() == R.id.delete_view) {
            Analytics.trackEvent(this, "520_user_rate", "残忍拒绝");
            // The key includes the app version name, so a refusal turns off the prompt only for
            // this version; a new version name produces a fresh key that has not been set.
            PrefsProvider.getAppPrefs().putBoolean(
                    "prefs_exam_grade_app_enable_" + AppUtils.getVersionName(CustomApplication.getInstance()),
                    false);
            finish();
        }
    }

    /**
     * The argument is not used; both callers pass true, and this only finishes the activity.
     */
    public void closeDialog(boolean isPositiveButton) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

}
