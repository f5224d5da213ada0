/*
 * Row of eleven tappable scores from 0 to 10 inflated into this layout, each wired to one shared
 * click handler. A tap clears all score backgrounds, marks the tapped one, logs two analytics
 * events and hands the score to the registered listener. adjustSpacing widens the gaps once when
 * more width is available, and refreshBackground restyles the container. Both the highlight and
 * the container pick their drawables by the theme preference, read afresh on each call.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.Analytics;

import com.baidu.wallet.core.utils.DisplayUtils;

/**
 * NPS选择View
 */
public class NPSSelectView extends LinearLayout implements View.OnClickListener {

    //背景
    private RelativeLayout bgLayout;
    //0分
    private TextView zeroView;
    //1分
    private TextView oneView;
    //2分
    private TextView twoView;
    //3分
    private TextView threeView;
    //4分
    private TextView fourView;
    //5分
    private TextView fiveView;
    //6分
    private TextView sixView;
    //7分
    private TextView sevenView;
    //8分
    private TextView eightView;
    //9分
    private TextView nineView;
    //10分
    private TextView tenView;
    //点击事件
    private OnNumberClickListener listener;
    //是否已调整边距
    private boolean marginAdjusted = false;

    public NPSSelectView(Context context) {
        super(context);
        this.initViews(context);
    }

    public NPSSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public NPSSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews(context);
    }

    @android.support.annotation.RequiresApi(api = 21)
    public NPSSelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with this view as parent and attached, so the ids below are found among its own
        // children; every constructor runs this, so the fields are set before any other method.
        LayoutInflater.from(context).inflate(R.layout.layout_npsselectview, this);
        bgLayout = (RelativeLayout) findViewById(R.id.rlBg);
        zeroView = (TextView) findViewById(R.id.tvZero);
        oneView = (TextView) findViewById(R.id.tvOne);
        twoView = (TextView) findViewById(R.id.tvTwo);
        threeView = (TextView) findViewById(R.id.tvThree);
        fourView = (TextView) findViewById(R.id.tvFour);
        fiveView = (TextView) findViewById(R.id.tvFive);
        sixView = (TextView) findViewById(R.id.tvSix);
        sevenView = (TextView) findViewById(R.id.tvSeven);
        eightView = (TextView) findViewById(R.id.tvEight);
        nineView = (TextView) findViewById(R.id.tvNine);
        tenView = (TextView) findViewById(R.id.tvTen);
        // All eleven scores share one handler, which tells them apart by view id.
        zeroView.setOnClickListener(this);
        oneView.setOnClickListener(this);
        twoView.setOnClickListener(this);
        threeView.setOnClickListener(this);
        fourView.setOnClickListener(this);
        fiveView.setOnClickListener(this);
        sixView.setOnClickListener(this);
        sevenView.setOnClickListener(this);
        eightView.setOnClickListener(this);
        nineView.setOnClickListener(this);
        tenView.setOnClickListener(this);
    }

    /**
     * 调整间距
     */
    public void adjustSpacing(int availableWidth) {
        // 240 dp plus 10 dp in pixels; only widths beyond this are spread out.
        final int initSpacingWidth = DisplayUtils.dip2px(getContext(), 240) + DisplayUtils.dip2px(getContext(), 10);
        //不满足修改条件或已经修改过
        if (availableWidth <= initSpacingWidth || marginAdjusted) {
            return;
        }
        //间距
        int marginGap = (availableWidth - initSpacingWidth) / 10;
        //改变每个数字的边距
        RelativeLayout.LayoutParams oneParams = (RelativeLayout.LayoutParams) oneView.getLayoutParams();
        // The casts require each score's parent in the inflated layout to be a RelativeLayout;
        // score k gets k gaps, so the spacing grows evenly left to right.
        oneParams.leftMargin = oneParams.leftMargin + marginGap;
        oneView.setLayoutParams(oneParams);

        RelativeLayout.LayoutParams twoParams = (RelativeLayout.LayoutParams) twoView.getLayoutParams();
        twoParams.leftMargin = twoParams.leftMargin + marginGap * 2;
        twoView.setLayoutParams(twoParams);

        RelativeLayout.LayoutParams threeParams = (RelativeLayout.LayoutParams) threeView.getLayoutParams();
        threeParams.leftMargin = threeParams.leftMargin + marginGap * 3;
        threeView.setLayoutParams(threeParams);

        RelativeLayout.LayoutParams fourParams = (RelativeLayout.LayoutParams) fourView.getLayoutParams();
        fourParams.leftMargin = fourParams.leftMargin + marginGap * 4;
        fourView.setLayoutParams(fourParams);

        RelativeLayout.LayoutParams fiveParams = (RelativeLayout.LayoutParams) fiveView.getLayoutParams();
        fiveParams.leftMargin = fiveParams.leftMargin + marginGap * 5;
        fiveView.setLayoutParams(fiveParams);

        RelativeLayout.LayoutParams sixParams = (RelativeLayout.LayoutParams) sixView.getLayoutParams();
        sixParams.leftMargin = sixParams.leftMargin + marginGap * 6;
        sixView.setLayoutParams(sixParams);

        RelativeLayout.LayoutParams sevenParams = (RelativeLayout.LayoutParams) sevenView.getLayoutParams();
        sevenParams.leftMargin = sevenParams.leftMargin + marginGap * 7;
        sevenView.setLayoutParams(sevenParams);

        RelativeLayout.LayoutParams eightParams = (RelativeLayout.LayoutParams) eightView.getLayoutParams();
        eightParams.leftMargin = eightParams.leftMargin + marginGap * 8;
        eightView.setLayoutParams(eightParams);

        RelativeLayout.LayoutParams nineParams = (RelativeLayout.LayoutParams) nineView.getLayoutParams();
        nineParams.leftMargin = nineParams.leftMargin + marginGap * 9;
        nineView.setLayoutParams(nineParams);

        RelativeLayout.LayoutParams tenParams = (RelativeLayout.LayoutParams) tenView.getLayoutParams();
        tenParams.leftMargin = tenParams.leftMargin + marginGap * 10;
        tenView.setLayoutParams(tenParams);
        // Set only after all ten margins change, so an early return leaves it false and a later,
        // wider call can still apply.
        marginAdjusted = true;
    }

    @Override
    public void onClick(View view) {
        // Counted on every tap before the score is known; the second event below carries the score
        // as its label.
        Analytics.trackEvent(CustomApplication.getInstance(), "686_nps_click", "nps点击总人数");
        // Stays 0 for an id outside the switch; the views wired in initViews all match a case.
        int selectedNumber = 0;
        // Every score is reset to transparent first so only the tapped one ends up highlighted.
        zeroView.setBackgroundColor(Color.TRANSPARENT);
        oneView.setBackgroundColor(Color.TRANSPARENT);
        twoView.setBackgroundColor(Color.TRANSPARENT);
        threeView.setBackgroundColor(Color.TRANSPARENT);
        fourView.setBackgroundColor(Color.TRANSPARENT);
        fiveView.setBackgroundColor(Color.TRANSPARENT);
        sixView.setBackgroundColor(Color.TRANSPARENT);
        sevenView.setBackgroundColor(Color.TRANSPARENT);
        eightView.setBackgroundColor(Color.TRANSPARENT);
        nineView.setBackgroundColor(Color.TRANSPARENT);
        tenView.setBackgroundColor(Color.TRANSPARENT);
        switch (view.getId()) {
            case R.id.tvZero:
                selectedNumber = 0;
                zeroView.setBackgroundResource(getBackgroundResource(true));
                break;
            case R.id.tvOne:
                selectedNumber = 1;
                oneView.setBackgroundResource(getBackgroundResource(true));
                break;
            case R.id.tvTwo:
                selectedNumber = 2;
                twoView.setBackgroundResource(getBackgroundResource(true));
                break;
            case R.id.tvThree:
                selectedNumber = 3;
                threeView.setBackgroundResource(getBackgroundResource(true));
                break;
            case R.id.tvFour:
                selectedNumber = 4;
                fourView.setBackgroundResource(getBackgroundResource(true));
                break;
            case R.id.tvFive:
                selectedNumber = 5;
                fiveView.setBackgroundResource(getBackgroundResource(true));
                break;
            case R.id.tvSix:
                selectedNumber = 6;
                sixView.setBackgroundResource(getBackgroundResource(true));
                break;
            case R.id.tvSeven:
                selectedNumber = 7;
                sevenView.setBackgroundResource(getBackgroundResource(true));
                break;
            case R.id.tvEight:
                selectedNumber = 8;
                eightView.setBackgroundResource(getBackgroundResource(true));
                break;
            case R.id.tvNine:
                selectedNumber = 9;
                nineView.setBackgroundResource(getBackgroundResource(true));
                break;
            case R.id.tvTen:
                selectedNumber = 10;
                tenView.setBackgroundResource(getBackgroundResource(true));
                break;
        }
        // The score becomes a string label for this second event.
        Analytics.trackEvent(CustomApplication.getInstance(), "686_nps_click", "" + selectedNumber);
        //回调
        if (null != listener) {
            listener.onNumberClick(selectedNumber);
        }
    }

    /**
     * 设置数字点击监听
     */
    public void setOnNumberClickListener(OnNumberClickListener listener) {
        this.listener = listener;
    }

    /**
     * 选中时点击颜色
     */
    private int getBackgroundResource(boolean isClicked) {
        // The clicked state gives the blue stroker drawable, or the green one in night themes; the
        // unclicked state gives shape_nps, or shape_green_nps in night themes, and is used for the
        // container.
        int backgroundResId = R.drawable.shape_nps;
        if (isClicked) {
            backgroundResId = R.drawable.bg_circle_blue_stroker;
            if (isNightTheme()) {
                backgroundResId = R.drawable.bg_circle_green_stroker;
            }
            return backgroundResId;
        }
        //未选中状态
        if (isNightTheme()) {
            backgroundResId = R.drawable.shape_green_nps;
        }
        return backgroundResId;
    }

    /**
     * 刷新背景
     */
    public void refreshBackground() {
        // Uses the unclicked drawable for the current theme; nothing in this class calls it, so
        // the container follows a theme change only when this is called.
        bgLayout.setBackgroundResource(getBackgroundResource(false));
    }

    /**
     * 是否是夜间模式
     */
    private boolean isNightTheme() {
        // Read on every call with a default of 1 when unset; theme values 4, 5 and 6 count as
        // night.
        int themeMode = PrefsProvider.getB2().getInt("prefs_theme", 1);
        switch (themeMode) {
            case 4:
            case 5:
            case 6:
                return true;
            default:
                return false;
        }
    }

    /**
     * Receives the tapped score, 0 to 10.
     */
    public interface OnNumberClickListener {
        /**
         * 点击了数字
         */
        void onNumberClick(int number);
    }
}
