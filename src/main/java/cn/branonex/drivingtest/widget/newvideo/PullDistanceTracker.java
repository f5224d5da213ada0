/*
 * Pull-to-refresh UI handler that ignores the refresh phases and turns the header's absolute
 * position into per-move deltas for subclasses that override onOffsetChanged. onUIPositionChange
 * subtracts the previous position, so positions 30 then 45 report 15. lastOffset starts at 0, so
 * the first move reports the full position.
 */
package cn.branonex.drivingtest.widget.newvideo;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PullDistanceTracker implements PtrUIHandler {

    private int lastOffset = 0;

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    @Override
    public final void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        int dy = ptrIndicator.getCurrentPosY() - lastOffset;
        onOffsetChanged(dy);
        lastOffset = ptrIndicator.getCurrentPosY();
    }

    public void onOffsetChanged(int dy) {

    }

}
