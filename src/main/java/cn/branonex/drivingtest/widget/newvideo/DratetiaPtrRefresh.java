/*
 * Extends a pull-to-refresh layout so that it installs its own PullRefreshHeaderView and passes
 * refresh UI callbacks to any number of handlers. addPtrUIHandler only stores handlers in a list.
 * A single forwarding handler, registered with the superclass during construction, relays each
 * callback to them in insertion order, starting with the header. Touch dispatch also detects
 * horizontal drags over a HorizontalScrollView or ViewPager and sends them through
 * dispatchTouchEventSupper.
 */
package cn.branonex.drivingtest.widget.newvideo;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

public class DratetiaPtrRefresh extends PtrFrameLayout {

    /**
     * Filled only through the overridden addPtrUIHandler. A handler added twice is stored twice
     * and called twice.
     */
    private List<PtrUIHandler> uiHandlers = new ArrayList<PtrUIHandler>();

    public DratetiaPtrRefresh(Context context) {
        super(context);
        init(context);
    }

    public DratetiaPtrRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DratetiaPtrRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        PullRefreshHeaderView header = new PullRefreshHeaderView(context);
        setHeaderView(header);
        // This call goes through the overridden addPtrUIHandler, so the header becomes the first
        // entry in uiHandlers. It is driven by the forwarder and is not registered with the
        // superclass directly.
        addPtrUIHandler(header);
        // Forward every UI callback to the handlers collected in uiHandlers
        super.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                if(!uiHandlers.isEmpty()){
                    for(PtrUIHandler ptrUIHandler : uiHandlers){
                        ptrUIHandler.onUIReset(frame);
                    }
                }
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                if(!uiHandlers.isEmpty()){
                    for(PtrUIHandler ptrUIHandler : uiHandlers){
                        ptrUIHandler.onUIRefreshPrepare(frame);
                    }
                }
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                if(!uiHandlers.isEmpty()){
                    for(PtrUIHandler ptrUIHandler : uiHandlers){
                        ptrUIHandler.onUIRefreshBegin(frame);
                    }
                }
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                if(!uiHandlers.isEmpty()){
                    for(PtrUIHandler ptrUIHandler : uiHandlers){
                        ptrUIHandler.onUIRefreshComplete(frame);
                    }
                }
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
                if(!uiHandlers.isEmpty()){
                    for(PtrUIHandler ptrUIHandler : uiHandlers){
                        ptrUIHandler.onUIPositionChange(frame, isUnderTouch, status, ptrIndicator);
                    }
                }
            }
        });
    }

    @Override
    public void addPtrUIHandler(PtrUIHandler ptrUIHandler) {
        uiHandlers.add(ptrUIHandler);
    }


    private float lastX;

    private float lastY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Masking strips the pointer-index bits so the cases compare against the plain action
        // codes.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the last point that was not diverted. For example, a
                // step of 30 px across and 10 px down counts as horizontal.
                float offsetX = event.getX() - lastX;
                float offsetY = event.getY() - lastY;
                // 表示水平移动
                if (Math.abs(offsetX) > Math.abs(offsetY)) {
                    // Compared against global visible bounds, so the raw (screen) coordinates are
                    // passed rather than the view-local ones.
                    if(isTouchOnScrollableChild(this, event.getRawX(), event.getRawY())){
                        // lastX and lastY are not updated on this path, so the next move is
                        // measured from the point before this one.
                        return dispatchTouchEventSupper(event);
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        boolean b = false;
        // If the superclass dispatch throws, the exception is printed and the event is reported as
        // not consumed.
        try {
            b = super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Walks the view tree depth first. It descends only into children whose on-screen visible
     * bounds contain the point, with coordinates truncated to whole pixels, and returns true at
     * the first HorizontalScrollView or ViewPager it finds. If a nested group holds neither, later
     * overlapping siblings are still checked.
     */
    private boolean isTouchOnScrollableChild(ViewGroup parent, float x, float y) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            Rect childBounds = new Rect();
            child.getGlobalVisibleRect(childBounds);
            if (childBounds.contains((int) x, (int) y)) {
                if (child instanceof HorizontalScrollView) {
                    return true;
                } else if (child instanceof ViewPager) {
                    return true;
                }else if (child instanceof ViewGroup) {
                    if (isTouchOnScrollableChild((ViewGroup) child, x, y)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
