/*
 * A TextView styled in code as a red rounded pill with white 10sp text. Overriding setText ties
 * visibility to whether any text is present, and setBadgeCount turns a number into that text.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 红色圆角数字角标：数量为0时隐藏，超过99显示“99+”；文字为空时隐藏，有文字（如“未关注”）时显示。
 */
public class BadgeView extends TextView {

    private int badgeCount;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are scaled by density: a minimum width of 16dp, 4dp side padding and an 8dp corner
        // radius.
        float density = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setMinWidth((int) (16 * density));
        setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(8 * density);
        setBackground(background);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Empty or null text hides the view, so a cleared badge takes no space.
        setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setBadgeCount(int count) {
        // badgeCount keeps the raw value. A count above 99 shows "99+" (150 shows "99+"), and zero
        // or a negative count hides the badge.
        badgeCount = count;
        if (count <= 0) {
            setText("");
            setVisibility(GONE);
        } else {
            setText(count > 99 ? "99+" : String.valueOf(count));
            setVisibility(VISIBLE);
        }
    }
}
