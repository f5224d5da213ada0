/*
 * Inflates a row holding a left label, a horizontal progress bar and a right label, and forwards
 * its setters to them. setData sets all three in one call, and the right label is hidden rather
 * than emptied when its text is empty. The setters use the views found in init directly, so each
 * id must exist in the layout.
 */
package cn.branonex.drivingtest.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

public class HProgressParentView extends LinearLayout {

    private TextView leftTextView, rightTextView;
    private HProgressView progressView;

    public HProgressParentView(Context context) {
        super(context);
        init(context, null);
    }

    public HProgressParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HProgressParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HProgressParentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * The casts require the layout's hProgressView to be an HProgressView and the two labels to be
     * TextViews.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_hprogressparentview, this);
        leftTextView = (TextView) findViewById(R.id.tvLeft);
        progressView = (HProgressView) findViewById(R.id.hProgressView);
        rightTextView = (TextView) findViewById(R.id.tvRight);
    }

    public void setProBottomColor(int color) {
        progressView.setBottomColor(color);
    }

    public void setLeftText(String leftText) {
        leftTextView.setText(leftText);
    }

    public void setRightText(String rightText) {
        // TextUtils.isEmpty treats null and the empty string alike, so either one hides the view
        // with GONE, which also frees its space in the row.
        if (!TextUtils.isEmpty(rightText)) {
            rightTextView.setText(rightText);
            rightTextView.setVisibility(VISIBLE);
        } else {
            rightTextView.setVisibility(GONE);
        }

    }

    /**
     * state selects the bar's drawing mode in HProgressView: 1 and 2 add a second rectangle and
     * replace the bottom colour.
     */
    public void setProgress(float progress, int state, boolean animated) {
        progressView.setProgressState(progress, state, animated);
    }

    public void setData(String leftText, float progress, String rightText, int state, boolean animate) {
        setLeftText(leftText);
        setProgress(progress, state, animate);
        setRightText(rightText);
    }

    /**
     * Same effect as setProBottomColor; a later setProgress with state 1 or 2 overwrites this
     * colour.
     */
    public void setBottomColor(int bottomColor) {
        progressView.setBottomColor(bottomColor);
    }
}
