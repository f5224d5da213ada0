/*
 * A GridView that lays out every row at full height instead of scrolling, and that lets touches
 * starting in empty space pass through to its parent.
 */
package cn.branonex.drivingtest.widget.bbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class AvoidConflictGridView extends GridView {

    private OnNoItemClickListener noItemClickListener;

    public AvoidConflictGridView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    public AvoidConflictGridView(Context context) {
        super(context);
    }

    public AvoidConflictGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge limit makes GridView measure all of its rows; the shift keeps the
        // value inside the size bits of a MeasureSpec, whose top two bits hold the mode.
        int newHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newHeight);
    }

    public void setOnNoItemClickListener(OnNoItemClickListener listener) {
        this.noItemClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // pointToPosition gives -1 when no item is under the finger, so declining that ACTION_DOWN
        // leaves the whole gesture to the parent.
        if (pointToPosition((int) ev.getX(), (int) ev.getY()) == -1 && ev.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    public interface OnNoItemClickListener {
        void onNoItemClick();
    }
}
