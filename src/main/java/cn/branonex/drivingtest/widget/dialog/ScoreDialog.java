/*
 * Shows a driving-exam result popup with score, elapsed time and avatar, and decides how often it
 * may appear. Callers first ask shouldShow, which counts results in shared preferences. They then
 * call showResult, which fills the views, records the show time and displays the dialog. The
 * confirm button opens BaoJiaMainActivity and logs two analytics events; the close view only
 * dismisses.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.BaoJiaMainActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.TextHelper;

public class ScoreDialog extends Dialog implements View.OnClickListener {

    View deleteView;
    TextView sureButton;

    TextView descText, scoreText, timeText;
    ImageView avatarImage;

    public ScoreDialog(Context context) {
        super(context, R.style.bbs_guide_dialog);
        initViews();
    }

    void initViews(){
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int w = dm.widthPixels;

        // Width is 6/7 of the screen width. It is multiplied before dividing, so integer division
        // rounds once: 1080 px gives 6480/7 = 925 px.
        getWindow().setLayout(w * 6/ 7, WindowManager.LayoutParams.WRAP_CONTENT);

        setContentView(R.layout.widget_question_analyse_dialog);

        deleteView = findViewById(R.id.delete_view);
        sureButton = (TextView) findViewById(R.id.btn_sure);

        scoreText = (TextView) findViewById(R.id.score_tv);
        timeText = (TextView) findViewById(R.id.time_tv);
        descText = (TextView) findViewById(R.id.desc_tv);
        avatarImage = (ImageView) findViewById(R.id.u_img_iv);

        deleteView.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    public void showResult(int score, int time, String avatarUrl) {

        // 90 is the pass mark here, and it also picks which counter shouldShow advances.
        if (score >= 90) {
            descText.setText("哟呵！驾照分分钟到手的节奏啊！\n猜你还缺一辆帅气的座驾？");
            sureButton.setText("走！看新车去");
        } else {
            descText.setText("明明这么努力了，还没及格！\n别想静静，带你去看帅气的新车可好？");
            sureButton.setText("走起！我要散散心");
        }

        scoreText.setText(TextHelper.colorDigits(score + "分", 0xFFFF5252, 36));
        // Time is in seconds. 125 gives min 2 and sec 5, so "2分5秒"; 45 gives min 0, so only "45秒".
        int min = time / 60;
        int sec = time % 60;
        String timeStr;
        if (min == 0) {
            timeStr = sec + "秒";
        } else {
            timeStr = min + "分" + sec + "秒";
        }
        timeText.setText(TextHelper.colorDigits(timeStr, 0xFF4D4D4D, 36));

        ImageLoaderHelper.displayImage(ImageUrlHelper.appendSizeSuffix(4,
                avatarUrl), avatarImage, true, true, R.drawable.exam_avatar_default, null);

        // The stored time restarts the one-week wait that shouldShow checks.
        PrefsProvider.getCommonPrefs().putLong("prefs_score_open_time", System.currentTimeMillis());

        show();
    }

    // 距上次弹出满一周后，不及格每2次、及格每5次弹出一次
    public static boolean shouldShow(int score) {
        // shouldShow never writes the time itself; only showResult does. A true result that is not
        // followed by showResult therefore leaves the week gate open.
        long lastTime = PrefsProvider.getCommonPrefs().getLong("prefs_score_open_time", 0L);
        long cur = System.currentTimeMillis();
        boolean result = false;
        // One week in milliseconds is 604800000, which fits in an int, so the product does not
        // overflow. Within a week of the last show nothing is counted and the result stays false.
        if (cur - lastTime >= 7 * 24 * 3600 * 1000) {
            if (score < 90) {
                int countFail = PrefsProvider.getCommonPrefs().getInt("prefs_score_90", 0);
                countFail++;
                // Fail counter: when 1 is stored, the next fail makes 2, stores 2 % 2 = 0 and
                // returns true, so every second fail after the week shows the dialog.
                if (countFail >= 2) {
                    PrefsProvider.getCommonPrefs().putInt("prefs_score_90", countFail % 2);
                    result = true;
                } else {
                    PrefsProvider.getCommonPrefs().putInt("prefs_score_90", countFail);
                }
            } else {
                int countPass = PrefsProvider.getCommonPrefs().getInt("prefs_score_more_90", 0);
                countPass++;
                // The pass counter works the same way with 5: the fifth counted pass stores 0 and
                // returns true.
                if (countPass >= 5) {
                    PrefsProvider.getCommonPrefs().putInt("prefs_score_more_90", countPass % 5);
                    result = true;
                } else {
                    PrefsProvider.getCommonPrefs().putInt("prefs_score_more_90", countPass);
                }

            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if (v == deleteView) {
            dismiss();
        } else if (v == sureButton) {
            Intent intent = new Intent(v.getContext(), BaoJiaMainActivity.class);
            getContext().startActivity(intent);
            dismiss();
            Analytics.trackEvent(CustomApplication.getInstance(),
                    "510_course4_exam_recommend", "弹框");
            Analytics.trackEvent(CustomApplication.getInstance(), "510_course4_exam_pop");
        }
    }
}
