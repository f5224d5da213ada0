/*
 * Vertical letter index beside a PinnedSectionListView: touching or dragging over it scrolls the
 * list to the section of the letter under the finger. onDraw splits the height evenly among the
 * letters and stores the slot height in itemHeight, and onTouchEvent divides the touch y by that
 * same height. A LetterPositioner maps a letter to a list position, and bindListView must be
 * called before letters are touched. The optional hint TextView shows the letter while the finger
 * is down.
 */
package cn.branonex.drivingtest.widget.baojia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

import com.hb.views.PinnedSectionListView;

import java.util.List;

public class StickyListSideBar extends View {

    private char[] sideChars;
    private LetterPositioner indexer = null;
    private PinnedSectionListView listView;
    private TextView hintView;
    /**
     * Height of one letter slot in pixels; 20 is used only until the first onDraw recomputes it.
     */
    private int itemHeight = 20;
    Paint paint;

    public StickyListSideBar(Context context) {
        super(context);
        initPaint();
    }

    public StickyListSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public StickyListSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void setSideData(List<String> data) {
        sideChars = new char[data.size()];
        for (int i = 0; i < data.size(); i++) {
            // Only the first character of each string is kept, so every string must be non-empty.
            sideChars[i] = data.get(i).charAt(0);
        }
        invalidate();
    }

    private void initPaint() {
        sideChars = new char[]{};
        paint = new Paint();
        paint.setColor(0xFF555555);
        paint.setTextSize(getContext().getResources().getDimension(R.dimen.bj_g_text_size_small2));
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void bindListView(PinnedSectionListView listView, LetterPositioner indexer) {
        this.listView = listView;
        this.indexer = indexer;
    }

    public void setTextView(TextView tv) {
        this.hintView = tv;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // no letters yet, nothing to select
        if (sideChars.length == 0) {
            return true;
        }
        int y = (int) event.getY();
        // Example: 520 px tall with 26 letters gives itemHeight 20, so y = 95 selects index 4.
        // Touches above or below the bar are clamped to the first or last letter.
        int selectedIndex = y / itemHeight;

        if (selectedIndex >= sideChars.length) {
            selectedIndex = sideChars.length - 1;
        } else if (selectedIndex < 0) {
            selectedIndex = 0;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            setBackgroundResource(R.drawable.shape_sidebar_bg_baojia);
            // The first letter jumps the list to the top without showing the hint or asking the
            // positioner.
            if (selectedIndex == 0) {
                listView.setSelection(0);
                return true;
            }

            if (hintView != null) {
                hintView.setVisibility(VISIBLE);
                hintView.setText(sideChars[selectedIndex] + "");
            }

            if (indexer == null) {
                // Without a bound positioner the list's adapter is cast to LetterPositioner, so it
                // must implement that interface.
                indexer = (LetterPositioner) listView.getAdapter();
            }

            int position = indexer.getPositionForSection(sideChars[selectedIndex]);
            // -1 means the letter has no section, and the list stays where it is.
            if (position != -1) {
                listView.setSelection(position);
            }
        } else {
            // Any action other than down or move, such as up or cancel, ends the gesture by
            // removing the highlight and the hint.
            setBackgroundColor(getResources().getColor(R.color.transparent));
            if (hintView != null) {
                hintView.setVisibility(INVISIBLE);
            }
        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sideChars.length == 0) {
            super.onDraw(canvas);
            return;
        }
        itemHeight = getMeasuredHeight() / sideChars.length;
        float centerX = getMeasuredWidth() / 2;
        for (int i = 0; i < sideChars.length; i++) {
            // The baseline is the bottom edge of slot i, so each letter sits inside its own slot.
            canvas.drawText(String.valueOf(sideChars[i]), centerX, (i + 1) * itemHeight, paint);
        }
        super.onDraw(canvas);
    }


    public interface LetterPositioner {
        public int getPositionForSection(char letter);
    }




}
