/*
 * Pull-to-refresh header that shows a text prompt for each refresh stage. The pull-to-refresh
 * frame calls these handler methods as the user drags and as a refresh starts and ends;
 * onUIPositionChange switches between the pull and release prompts while the finger is still down.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新的头部：按拉动的距离显示“下拉刷新”“释放刷新”“正在刷新”。
 */
public class CarTypeHeaderView extends LinearLayout implements PtrUIHandler {
    private TextView textView;

    public CarTypeHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 16 dp of top and bottom padding around the centred text.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        textView = new TextView(context);
        addView(textView);
        textView.setText("下拉刷新");
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Reset and prepare both return the text to the pull prompt.
        textView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        textView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        textView.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        textView.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // Only updates while the finger is down and the frame is in its prepare state, so the
        // refreshing and complete texts are not overwritten.
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            // Reaching the refresh offset shows the release prompt; with an offset of 100 px, a
            // position of 120 px shows it and 80 px keeps the pull prompt.
            textView.setText(indicator.getCurrentPosY() >= indicator.getOffsetToRefresh() ? "释放刷新" : "下拉刷新");
        }
    }
}
