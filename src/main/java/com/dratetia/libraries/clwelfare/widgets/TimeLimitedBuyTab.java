/*
 * Tab for one limited-time sale session. It shows the session's name, status text, optional
 * description and, for a running session, a countdown to its end. bind fills the tab, setSelect
 * switches between the selected and normal colour schemes, and release stops the countdown. The
 * layout is inflated into this view, and the tab starts with the brown background of the normal
 * state.
 */
package com.dratetia.libraries.clwelfare.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.common.SessionStatus;
import com.dratetia.libraries.clwelfare.widgets.time.CountDownTimeListener;
import com.dratetia.libraries.clwelfare.widgets.time.CountDownViewNoDay;

/**
 * 促销tab页
 */
public class TimeLimitedBuyTab extends LinearLayout {

    private View rootView;
    private CountDownViewNoDay countDownView;
    private TextView nameView, statusView, describeView;

    /**
     * The shorter constructors pass 0 as defStyle, so every path runs initViews.
     */
    public TimeLimitedBuyTab(Context context) {
        this(context, null, 0);
    }

    public TimeLimitedBuyTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLimitedBuyTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(21)
    public TimeLimitedBuyTab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(
                R.layout.clwelfare_widget_time_limited_buy_tab, this, true);
        countDownView = (CountDownViewNoDay) findViewById(R.id.clwelfare_time_limited_buy_button_timeview);
        nameView = (TextView) findViewById(R.id.clwelfare_time_limited_buy_button_name);
        statusView = (TextView) findViewById(R.id.clwelfare_time_limited_buy_button_statue);
        describeView = (TextView) findViewById(R.id.clwelfare_time_limited_buy_button_describe);
        rootView.setBackgroundColor(getResources().getColor(R.color.clwelfare_brown));

    }

    /**
     * endTime is in seconds since the epoch, to match currentTimeMillis divided by 1000. The
     * countdown, its listener and its background are set only for START; any other status hides
     * the countdown.
     */
    public void bind(String strName, String strDescription, SessionStatus status, long endTime, CountDownTimeListener listener) {
        nameView.setText(strName);
        // The status is shown by its toString text; a null status throws here.
        statusView.setText(status.toString());
        // A null or empty description hides its view so it takes no space.
        if (TextUtils.isEmpty(strDescription)) {
            describeView.setVisibility(View.GONE);
        } else {
            describeView.setText(strDescription);
            describeView.setVisibility(View.VISIBLE);
        }
        if (status == SessionStatus.START) {
            long currentTime = System.currentTimeMillis() / 1000;
            // Remaining seconds, passed on unchanged. For example, endTime 1000 at current time
            // 940 gives 60, and an end that has already passed gives a negative value.
            long scondsTime = endTime - currentTime;
            countDownView.setOnTimeListener(listener);
            countDownView.setBackgroundResource(R.drawable.clwelfare_shape_white_rounded_rectangle);
            countDownView.setTime(scondsTime);
            countDownView.setVisibility(View.VISIBLE);
        } else {
            countDownView.setVisibility(View.GONE);
        }

    }


    public void onStatusChanged(SessionStatus sessionStatus) {
    }


    /**
     * Selected: white name and status, description white at alpha 0xcc, red background. Normal:
     * resource colours and the same brown as at construction.
     */
    public void setSelect(boolean select) {

        if (select) {
            nameView.setTextColor(Color.WHITE);
            statusView.setTextColor(Color.WHITE);
            describeView.setTextColor(0xccffffff);
            rootView.setBackgroundColor(getContext().getResources().getColor(R.color.clwelfare_red_price));
        } else {
            nameView.setTextColor(getContext().getResources().getColor(R.color.clwelfare_front_white));
            statusView.setTextColor(getContext().getResources().getColor(R.color.clwelfare_front_white));
            describeView.setTextColor(0xcc786b72);
            rootView.setBackgroundColor(getResources().getColor(R.color.clwelfare_brown));
        }
    }

    public String getTitle() {
        return nameView.getText().toString();
    }


    /**
     * Cancels the countdown and drops the reference, so a second call does nothing. After this,
     * bind with START throws on the null countdown view.
     */
    public void release() {
        if (null != countDownView) {
            countDownView.cancel();
            countDownView = null;
        }
    }
}
