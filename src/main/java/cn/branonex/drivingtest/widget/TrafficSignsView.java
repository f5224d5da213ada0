/*
 * An entry row with a title and an arrow. Tapping anywhere on the row starts
 * TrafficSignsListActivity with a plain intent. The subject passed to setSubject is stored but not
 * put into the intent, so every subject opens the same list.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.ui.TrafficSignsListActivity;

/**
 * 专项练习页的“交通标志”入口：点击打开交通标志分类列表（各科目相同）。
 */
public class TrafficSignsView extends LinearLayout {

    private SubjectLevel subject = SubjectLevel.Subject_1;

    public TrafficSignsView(Context context) {
        this(context, null);
    }

    public TrafficSignsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp of padding on all sides, e.g. 24 px at density 2.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText("交通标志");
        titleView.setTextColor(Color.parseColor("#333333"));
        // Weight 1 stretches the title so the arrow stays at the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView arrowView = new TextView(context);
        arrowView.setText(">");
        arrowView.setTextColor(Color.parseColor("#999999"));
        addView(arrowView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity from the view's own context and adds no extras.
                getContext().startActivity(new Intent(getContext(), TrafficSignsListActivity.class));
            }
        });
    }

    /**
     * null falls back to Subject_1.
     */
    public void setSubject(SubjectLevel subject) {
        this.subject = subject == null ? SubjectLevel.Subject_1 : subject;
    }
}
