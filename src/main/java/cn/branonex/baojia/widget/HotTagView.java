/*
 * Shows a one-line hot-topic strip: a short bordered label, then a single line of content that
 * fills the rest of the width. Tapping anywhere on the strip opens the current jump link through
 * CarSelectHelper.openUrl. Callers fill it with setFirstWord, setHotContentText and setJumpUrl, in
 * any order.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.baojia.utils.CarSelectHelper;

/**
 * 热点提示条：左边一个带边框的短标签（如“热”），右边一行内容，点击打开跳转链接。
 */
public class HotTagView extends LinearLayout implements View.OnClickListener {
    private TextView firstWordView;
    private TextView contentView;
    /**
     * Read on every click, so the last value set wins; it stays null until setJumpUrl is called.
     */
    private String jumpUrl;

    public HotTagView(Context context) {
        this(context, null);
    }

    public HotTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        firstWordView = new TextView(context);
        contentView = new TextView(context);
        contentView.setSingleLine(true);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 gives the content all the space the label leaves, so long text
        // is cut with an ellipsis instead of pushing the label aside.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        // The margin is 8 dp turned into pixels, e.g. 16 px at density 2.
        params.leftMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(firstWordView);
        addView(contentView, params);
        setOnClickListener(this);
    }

    /**
     * 颜色是 "#RRGGBB" 形式的字符串；解析不了时用红色。
     */
    public void setFirstWord(String firstWord, String fontColor, String borderColor) {
        firstWordView.setText(firstWord);
        // An empty or null label hides its view, so the content moves to the left edge; only the
        // margin stays.
        firstWordView.setVisibility(TextUtils.isEmpty(firstWord) ? GONE : VISIBLE);
        firstWordView.setTextColor(parseColor(fontColor));
        GradientDrawable border = new GradientDrawable();
        // The stroke is one dp in whole pixels but never under 1 px: density 3 gives 3 px, and
        // density 0.75 truncates to 0, which becomes 1.
        border.setStroke(Math.max(1, (int) getResources().getDisplayMetrics().density), parseColor(borderColor));
        border.setCornerRadius(2 * getResources().getDisplayMetrics().density);
        firstWordView.setBackgroundDrawable(border);
    }

    public void setHotContentText(String text) {
        contentView.setText(text);
    }

    public void setJumpUrl(String url) {
        jumpUrl = url;
    }

    private static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.RED;
        }
    }

    @Override
    public void onClick(View v) {
        // The empty third argument is passed as it stands.
        CarSelectHelper.openUrl(getContext(), jumpUrl, "");
    }
}
