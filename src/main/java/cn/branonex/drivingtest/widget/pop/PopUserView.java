/*
 * Builds a pill-shaped row in code: a dark rounded background, a 28dp oval avatar and white text,
 * filled in through setTitle and setAvatar.
 */
package cn.branonex.drivingtest.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 冒出的用户气泡：圆形头像加一句话（如“报名了此驾校”）。
 */
public class PopUserView extends LinearLayout {

    private final RoundedImageView avatarView;
    private final TextView titleView;

    public PopUserView(Context context) {
        this(context, null);
    }

    public PopUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (6 * density);
        // 6dp on three sides and twice that on the right, e.g. 12px and 24px at density 2.
        setPadding(padding, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        // With 6dp padding around the 28dp avatar the row is about 40dp tall, so a 20dp radius
        // rounds its ends fully.
        background.setCornerRadius(20 * density);
        setBackground(background);
        avatarView = new RoundedImageView(context);
        // Oval cropping turns the square 28dp avatar into a circle.
        avatarView.setOval(true);
        avatarView.setBackgroundColor(Color.TRANSPARENT);
        addView(avatarView, new LayoutParams((int) (28 * density), (int) (28 * density)));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(padding, 0, 0, 0);
        addView(titleView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setAvatar(String url) {
        // Empty URLs and an uninitialised ImageLoader are skipped, since the loader must be
        // initialised before displayImage; the avatar then keeps its previous image.
        if (!TextUtils.isEmpty(url) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, avatarView);
        }
    }
}
