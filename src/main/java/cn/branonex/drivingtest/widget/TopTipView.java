/*
 * A horizontal tip bar, hidden until show is called, holding a stretching orange message and a
 * grey close mark. show sets the text and a click handler that opens this app's notification
 * settings through PushGuideDialog and then hides the bar. Tapping the close mark only hides the
 * bar. Each show call replaces the previous text and handler.
 */
package cn.branonex.drivingtest.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.widget.dialog.PushGuideDialog;

/**
 * 顶部提示条（如“开启消息推送”）：点击提示打开本应用的通知设置，点“×”关闭。
 */
public class TopTipView extends LinearLayout {

    private final TextView tipView;

    public TopTipView(Context context) {
        this(context, null);
    }

    public TopTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#FFF8E1"));
        // 10 dp of padding, e.g. 20 px at density 2. The same value is used around the bar and as
        // the gap left of the close mark.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        tipView = new TextView(context);
        tipView.setTextColor(Color.parseColor("#FF9800"));
        // Weight 1 lets the message take all the width the close mark does not need.
        addView(tipView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView closeView = new TextView(context);
        closeView.setText("×");
        closeView.setTextColor(Color.parseColor("#999999"));
        closeView.setPadding(padding, 0, 0, 0);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The bar starts hidden; only show makes it visible.
        setVisibility(GONE);
    }

    /**
     * The handler captures activity and reads its package name only when the tip is tapped, not
     * when show is called.
     */
    public void show(String tip, final Activity activity) {
        tipView.setText(tip);
        tipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PushGuideDialog.openAppNotificationSettings(activity, activity.getPackageName());
                setVisibility(GONE);
            }
        });
        setVisibility(VISIBLE);
    }
}
