/*
 * Shows the test-arrangement message saved for the bound coach and opens the test-arrangement
 * screen when tapped. Every constructor runs initView, which inflates the layout, installs the
 * click listener and fills the text once. refreshText must be called again after the stored
 * message changes, as setSubject does and as MyCoachView does after binding the coach.
 */
package cn.branonex.drivingtest.widget.mycoach;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.MyTestArrangeActivity;
import cn.branonex.drivingtest.utils.Analytics;

public class TestArrangeWarnView extends LinearLayout{

    private TextView warnText;

    private int subject;

    public TestArrangeWarnView(Context context) {
        super(context);
        initView(context);
    }

    public TestArrangeWarnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TestArrangeWarnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public TestArrangeWarnView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_test_arrange, this);

        warnText = (TextView) findViewById(R.id.tv_text);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hosting context is cast to an Activity, so this view must be placed in an
                // Activity context.
                MyTestArrangeActivity.start((Activity)getContext());
                trackClick("我的考试安排");
            }
        });

        // Filling the text during construction means a message is shown before any outside refresh
        // call.
        refreshText();
    }


    public void refreshText(){
        // A missing or empty stored message falls back to a fixed notice that the coach has not
        // yet arranged an exam.
        String text = PrefsProvider.getL().getString("sc_bind_coachexam", "");
        if (!TextUtils.isEmpty(text)) {
            warnText.setText(text);
        } else {
            warnText.setText("教练还未安排你参加考试");
        }
    }

    public void setSubject(int subject) {
        // The subject affects only the analytics tag; the displayed text does not depend on it.
        this.subject = subject;

        refreshText();
    }

    private void trackClick(String event) {
        String tag = "660_course1_theory";
        // This uses the same mapping as MyCoachView: subjects 1 to 5 get their own tag, so 2 gives
        // "660_course2_theory". Any other value, including the default 0, gets the course-one tag.
        if (subject == 1) {
            tag = "660_course1_theory";
        } else if (subject == 2) {
            tag = "660_course2_theory";
        } else if (subject == 3) {
            tag = "660_course3_theory";
        } else if (subject == 4) {
            tag = "660_course4_theory";
        } else if (subject == 5) {
            tag = "660_course5_theory";
        }
        Analytics.trackEvent(CustomApplication.getInstance(), tag, event);
    }
}
