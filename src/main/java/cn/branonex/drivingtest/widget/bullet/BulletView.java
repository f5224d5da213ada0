/*
 * Draws bullet comments that scroll right to left, driven entirely from onDraw. Items wait in a
 * queue until a lane has room, are placed at the right edge of that lane, move 2 dp per frame
 * while started and are dropped once off the left edge. start schedules frames that keep
 * scheduling themselves while items remain. pause stops the movement but keeps the items, and
 * release empties both lists.
 */
package cn.branonex.drivingtest.widget.bullet;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 弹幕层：弹幕排队进入，每条从右边进入一条空闲的轨道，向左移出后移除。start开始移动，pause暂停，
 * release清空。
 */
public class BulletView extends View {

    private static final float BASE_SPEED_DP = 2f;

    private final LinkedList<BulletItem> waiting = new LinkedList<BulletItem>();
    private final List<BulletItem> running = new ArrayList<BulletItem>();
    /**
     * When false, onDraw still admits and draws items but moves them 0 px and schedules no further
     * frames.
     */
    private boolean started = false;

    public BulletView(Context context) {
        super(context);
    }

    public BulletView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * invalidate lets the next draw pull the item into a lane; it moves only after start.
     */
    public void addItem(BulletItem item) {
        if (item != null) {
            waiting.add(item);
            invalidate();
        }
    }

    /**
     * @param clear 先清空已有的弹幕
     */
    public void addItems(List<BulletItem> items, boolean clear) {
        // clear drops both queued and on-screen items before the new ones are added.
        if (clear) {
            waiting.clear();
            running.clear();
        }
        if (items != null) {
            for (BulletItem item : items) {
                addItem(item);
            }
        }
    }

    public void start() {
        started = true;
        postInvalidateOnAnimation();
    }

    public void pause() {
        started = false;
    }

    public void release() {
        started = false;
        waiting.clear();
        running.clear();
        invalidate();
    }

    /** 第一条空闲的轨道（其上最后一条弹幕已完全进入），没有时为-1 */
    private int freeLane(int laneHeight) {
        int lanes = Math.max(1, getHeight() / Math.max(1, laneHeight));
        for (int lane = 0; lane < lanes; lane++) {
            boolean free = true;
            for (BulletItem item : running) {
                if ((int) (item.y / laneHeight) == lane && item.x + item.getWidth() > getWidth()) {
                    free = false;
                    break;
                }
            }
            if (free) return lane;
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before layout there is nowhere to place items, so nothing is admitted or moved.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Admits queued items in order until the head finds no free lane. Later items wait behind
        // it, so the original order is kept.
        while (!waiting.isEmpty()) {
            BulletItem next = waiting.peek();
            // Each lane is the item's height plus a 4 dp gap.
            int laneHeight = next.getHeight() + (int) (4 * getResources().getDisplayMetrics().density);
            int lane = freeLane(laneHeight);
            if (lane < 0) break;
            waiting.poll();
            // Items start just past the right edge, since x equals the view width.
            next.place(getWidth(), lane * laneHeight);
            running.add(next);
        }
        // 2 dp per frame, e.g. 6 px at density 3.
        float distance = started ? BASE_SPEED_DP * getResources().getDisplayMetrics().density : 0;
        Iterator<BulletItem> it = running.iterator();
        while (it.hasNext()) {
            BulletItem item = it.next();
            item.move(distance);
            if (item.isOut()) {
                it.remove();
            } else {
                item.draw(canvas);
            }
        }
        // A new frame is requested only while started and something is left. Once both lists are
        // empty, drawing stops until start or addItem triggers another draw.
        if (started && (!running.isEmpty() || !waiting.isEmpty())) {
            postInvalidateOnAnimation();
        }
    }
}
