/*
 * Tracks whether an AdBaseGroup is on the screen and tells an OnScreenListener only when that
 * changes. The constructor registers on the view's tree observer, so every scroll in the window
 * calls checkLocationInWindow. That method compares the view's window position with the screen
 * size minus the top and bottom bands, and the current ad's report percentage moves the bottom
 * edge. reset forgets the last position and state, so the next check reports again.
 */
package com.dratetia.support.clad.view;

import android.support.v4.view.ViewCompat;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dratetia.support.clad.model.ClMsg;
import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.DipUtils;
import com.dratetia.support.clutils.utils.L;

/**
 * 类描述：计算view完全出屏逻辑实现类
 */
public class AdOnScreenImpl implements ViewTreeObserver.OnScrollChangedListener {
    /**
     * Last position checked; -1 makes the next check evaluate even if the view has not moved.
     */
    private int curWindowY = -1, curWindowX = -1;
    int reportShowPercent;
    private AdBaseGroup scrollView;
    /**
     * Last reported state; callbacks fire only when it flips.
     */
    boolean isOnScreen;
    private int screenHeight, screenWidth;
    /**
     * Screen bands treated as covered: bottomFixHeight keeps its default 0 within this class, and
     * topFixHeight starts as DipUtils.dip2px(48).
     */
    int bottomFixHeight, topFixHeight;
    private OnScreenListener screenListener;


    private boolean inScrollViewGroup;

    public interface OnScreenListener {
        void onScreen();

        void outScreen();
    }

    public AdOnScreenImpl(AdBaseGroup adBaseGroup) {
        scrollView = adBaseGroup;
        Pair<Integer, Integer> deviseWHPixels = AndroidUtils.getDeviceWHPixels(adBaseGroup.getContext());
        screenHeight = deviseWHPixels.second;
        screenWidth = deviseWHPixels.first;
        topFixHeight = DipUtils.dip2px(48);

        adBaseGroup.getViewTreeObserver().addOnScrollChangedListener(this);
        inScrollViewGroup = true;
    }

    @Override
    public void onScrollChanged() {
        checkLocationInWindow();

    }

    public void checkLocationInWindow() {
        // An INVISIBLE or detached view keeps its last state; only GONE forces an out-of-screen
        // report.
        if (inScrollViewGroup && ViewCompat.isAttachedToWindow(scrollView) && scrollView.getVisibility() == View.VISIBLE) {
            //view as a whole out of the screen
            int[] location = new int[2];
            scrollView.getLocationInWindow(location);
            int y = location[1];
            final int x = location[0];
            final int height = scrollView.getHeight();
            final int width = scrollView.getWidth();
            // Evaluates only when the position changed. The view is out of the top once its bottom
            // edge is above the top band, so height 300 with topFixHeight 144 counts as out when y
            // < -156.
            if (y != curWindowY || x != curWindowX) {
                curWindowY = y;
                curWindowX = x;
                //划出顶部（扣除顶部遮挡高度）
                boolean outOfTop = !((curWindowY + height - topFixHeight) >= 0);
                //按广告上报比例修正：可见部分不足该比例时，记为出屏
                ClMsg currentAd = scrollView.getCurrentAd();
                // The offset is that percent of the view's height, so height 300 with "50" gives
                // 150. With screenHeight 1920 and no bottom band, the view counts as out once its
                // top passes 1770. A percent that fails to parse leaves the offset at 0.
                int offset = 0;
                if (currentAd != null) {
                    ClMsg supplierAdvert = currentAd.getSupplierAdvert();
                    if (supplierAdvert != null) {
                        try {
                            offset = (int) (height * Integer.parseInt(supplierAdvert.getReportShowPercent()) / 100f);
                        } catch (Throwable t) {

                        }

                    }

                }
                boolean outOfBottom = (curWindowY + offset) > (screenHeight - bottomFixHeight);
                // The left and right tests use the full width, with no band.
                boolean outOfLefy = ((x + width) <= 0);
                boolean outOfRight = x >= screenWidth;

                L.d(getClass().getSimpleName() + "=======onScrollChanged===outOfTop====" + outOfTop + "====outOfBottom===" + outOfBottom);
                L.d(getClass().getSimpleName() + "bottomFixHeight===" + bottomFixHeight + "topFixHeight ==" + topFixHeight);
                if (outOfTop || outOfBottom || outOfLefy || outOfRight) {
                    //不在屏内
                    if (isOnScreen) {
                        isOnScreen = false;
                        if (L.isEnable()) L.d("isOnScreen: " + isOnScreen + " ==curWindowY==: " + curWindowY);
                        if (screenListener != null) screenListener.outScreen();

                    }
                } else {
                    if (!isOnScreen) {
                        isOnScreen = true;
                        if (L.isEnable()) L.d("isOnScreen: " + isOnScreen + " ==curWindowY==: " + curWindowY);

                        if (screenListener != null) screenListener.onScreen();
                    }
                }
            }
        } else if (inScrollViewGroup && View.GONE == scrollView.getVisibility()) {
            if (isOnScreen) {
                isOnScreen = false;
                if (L.isEnable()) L.d("isOnScreen: " + isOnScreen + " ==curWindowY==: " + curWindowY);
                if (screenListener != null) screenListener.outScreen();

            }
        }
    }

    public void setScreenListener(OnScreenListener screenListener) {
        this.screenListener = screenListener;
    }


    /**
     * Clears the state without notifying, so the next check reports onScreen if the view is
     * visible and in range.
     */
    public void reset() {
        curWindowY = -1;
        curWindowX = -1;
        isOnScreen = false;
    }
}
