/*
 * Draws a vertical index strip of the letters A to Z plus "#", spaced evenly over the view's
 * height, and turns touches into letter selections. onDraw sets the slot height that
 * getLetterIndex later divides by, so touch mapping follows the last drawn size. Pressing and
 * dragging report the touched letter to the listener, and pressing also shows a pressed background
 * that release or cancel clears.
 */
package cn.branonex.drivingtest.widget.mysidebar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.DensityUtils;

public class Sidebar extends View {
    private String[] letters;
    private Paint paint;
    private float letterHeight;
    private ListView listView;
    private Context context;
    private OnLetterSelectedListener scrollListener;

    public void setonScrollListener(OnLetterSelectedListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @TargetApi(21)
    private void init() {
        letters = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtils.spToPx(context, 10));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2;
        // Both operands are int, so the slot height is truncated before it becomes a float: 540 /
        // 27 gives 20, and 550 px also gives 20, which leaves the extra pixels unused at the
        // bottom.
        letterHeight = getHeight() / letters.length;
        for (int i = letters.length - 1; i > -1; i--){
            // The baseline sits at the bottom of slot i, so with 20 px slots "A" is drawn at y =
            // 20 and "#" at y = 540. Centre alignment at half the width centres each label
            // horizontally.
            canvas.drawText(letters[i], x, letterHeight * (i + 1), paint);
        }
    }


    public interface OnLetterSelectedListener {
        void onLetterSelected(String letter);
    }

    private int getLetterIndex(float y) {
        // With 20 px slots, y = 95 gives index 4, which is "E". A drag above the strip gives a
        // negative index and one below gives an index past 26, so both ends are clamped.
        int index = (int) (y / letterHeight);
        if (index < 0) {
            index = 0;
        }
        if (index > (letters.length - 1)) {
            index = letters.length - 1;
        }
        return index;
    }

    private void setHeaderTextAndscroll(MotionEvent event) {
        // No letter is reported until setListView has been given a non-null list, even if a
        // listener is set.
        if(listView == null){
            return;
        }
        int selectedIndex = getLetterIndex(event.getY());
        String letter = letters[selectedIndex];
        if (scrollListener != null) {
            scrollListener.onLetterSelected(letter);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                setHeaderTextAndscroll(event);
                setBackgroundResource(R.drawable.sidebar_background_pressed);
                // Returning true for ACTION_DOWN keeps the move, up and cancel events of the same
                // gesture coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
                setBackgroundColor(Color.TRANSPARENT);
                return true;
            case MotionEvent.ACTION_MOVE:
                setHeaderTextAndscroll(event);
                return true;
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
