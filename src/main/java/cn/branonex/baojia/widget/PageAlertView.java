/*
 * Shows an icon and a line of text centred in one block, for empty or failed page content. show
 * fills and reveals the block and hide removes it from layout.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页面提示：空数据、网络异常时在内容上方显示一张图和一行字。
 */
public class PageAlertView extends LinearLayout {
    private ImageView iconView;
    private TextView textView;

    public PageAlertView(Context context) {
        this(context, null);
    }

    public PageAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void show(String text, int iconRes) {
        // A resource id of 0 means no icon; the icon view is then removed from layout, so the text
        // stays centred.
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        textView.setText(text);
        // Empty or null text hides the text view, leaving the icon alone.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public String getText() {
        // Returns the text from the last show call, even while the view is hidden.
        return textView.getText().toString();
    }
}
