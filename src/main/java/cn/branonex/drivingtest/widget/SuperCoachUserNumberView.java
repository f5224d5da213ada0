/*
 * Shows a number such as an enrolment count as a row of fixed-size dark boxes, one box per
 * character.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 报名人数：每位数字一个黑底白字的格子（如“163241”显示成6格）。
 */
public class SuperCoachUserNumberView extends LinearLayout {

    public SuperCoachUserNumberView(Context context) {
        this(context, null);
    }

    public SuperCoachUserNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Rebuilds the row from scratch on each call, so old boxes never linger, and null or empty
     * input leaves the row empty. Every character, digit or not, gets its own 20 by 28 dp box.
     */
    public void setEnrolls(String enrolls) {
        removeAllViews();
        if (TextUtils.isEmpty(enrolls)) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < enrolls.length(); i++) {
            TextView digit = new TextView(getContext());
            digit.setText(String.valueOf(enrolls.charAt(i)));
            digit.setTextColor(Color.WHITE);
            digit.setTypeface(Typeface.DEFAULT_BOLD);
            digit.setGravity(Gravity.CENTER);
            digit.setBackgroundColor(Color.parseColor("#333333"));
            LayoutParams params = new LayoutParams((int) (20 * density), (int) (28 * density));
            // Only the gaps between boxes get a 2 dp margin. So "163241" at density 2 spans 6 x 40
            // + 5 x 4 = 260 px.
            params.leftMargin = i == 0 ? 0 : (int) (2 * density);
            addView(digit, params);
        }
    }
}
