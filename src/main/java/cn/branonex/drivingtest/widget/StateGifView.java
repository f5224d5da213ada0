/*
 * Builds an empty or error page in code as a vertical, centered stack: a 100 dp grey oval
 * placeholder image, a grey message line and a blue rounded button. setType puts the preset text
 * of an EmptyType into the message line. showMessage replaces that text with any string, sets the
 * button's visibility and makes the whole view visible. The button hides itself when its text is
 * set to null or empty and shows itself otherwise, so users of getBtnView only need to set text;
 * showMessage can still override that visibility.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 空页面/出错页面：图片、按类型的提示文字和一个按钮（getBtnView，默认隐藏，设置文字后显示）。
 */
public class StateGifView extends LinearLayout {

    /**
     * Each constant carries only the message that setType writes into the message line.
     */
    public enum EmptyType {
        DEFAULT_EMPTY("暂无数据"),
        NETWORK_ERR("网络不给力，请稍后再试"),
        MY_ORDER("暂无订单"),
        MY_MESSAGE("暂无消息"),
        SYSTEM_MESSAGE("暂无系统消息"),
        CALL_ME_MESSAGE("暂无@我的消息"),
        MY_TESTARRANGE("暂无考试安排");

        final String message;

        EmptyType(String message) {
            this.message = message;
        }
    }

    private ImageView imageView;
    private TextView messageView;
    private TextView btnView;
    private EmptyType type = EmptyType.DEFAULT_EMPTY;

    public StateGifView(Context context) {
        this(context, null);
    }

    public StateGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Sizes are given in dp and multiplied by density. At density 2 the image is 200 by 200
        // px, the message sits 24 px below it and the button 32 px below the message.
        float density = context.getResources().getDisplayMetrics().density;
        imageView = new ImageView(context);
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setShape(GradientDrawable.OVAL);
        placeholder.setColor(Color.parseColor("#DDDDDD"));
        imageView.setImageDrawable(placeholder);
        addView(imageView, new LayoutParams((int) (100 * density), (int) (100 * density)));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.parseColor("#999999"));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (12 * density);
        addView(messageView, params);
        // The anonymous subclass ties the button's visibility to its text. setText(null) or
        // setText("") through this overload hides it, and any other text shows it.
        btnView = new TextView(context) {
            @Override
            public void setText(CharSequence text, BufferType type) {
                super.setText(text, type);
                setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
            }
        };
        btnView.setGravity(Gravity.CENTER);
        int padding = (int) (10 * density);
        btnView.setPadding(padding * 2, padding, padding * 2, padding);
        btnView.setTextColor(Color.WHITE);
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setColor(Color.parseColor("#1F8FFF"));
        btnBg.setCornerRadius(4 * density);
        btnView.setBackground(btnBg);
        // Starts hidden. It becomes visible only once non-empty text is set or showMessage asks
        // for it.
        btnView.setVisibility(GONE);
        LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnParams.topMargin = (int) (16 * density);
        addView(btnView, btnParams);
        // Fills the message line with the default text so a fresh view is never blank.
        setType(EmptyType.DEFAULT_EMPTY);
    }

    /**
     * Replaces any text set by showMessage with the type's preset message. The button and the
     * view's own visibility are left as they are.
     */
    public void setType(EmptyType type) {
        this.type = type;
        messageView.setText(type.message);
    }

    public TextView getBtnView() {
        return btnView;
    }

    /**
     * Unlike setType, this also shows the whole view. showButton overrides the text-driven
     * visibility: true shows the button even when its text is empty.
     */
    public void showMessage(String message, boolean showButton) {
        messageView.setText(message);
        btnView.setVisibility(showButton ? VISIBLE : GONE);
        setVisibility(View.VISIBLE);
    }
}
