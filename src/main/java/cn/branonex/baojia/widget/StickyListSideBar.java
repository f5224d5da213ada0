/*
 * Shows a vertical strip of index letters that scrolls an attached ListView. A touch anywhere on
 * the strip is mapped by height to one letter, and the SideBarListener turns that letter into a
 * data position. setSideData sets the letters, and attachListView must be called before touches
 * have any effect.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表右侧的字母索引条：按下或滑到一个字母时，列表跳到该字母的第一行。
 */
public class StickyListSideBar extends LinearLayout {

    public interface SideBarListener {
        int getPositionForLetter(char c);
    }

    private ListView listView;
    private SideBarListener listener;
    /**
     * A private copy of the shown letters, read by touch mapping; it changes only through
     * setSideData.
     */
    private List<String> letters = new ArrayList<>();

    public StickyListSideBar(Context context) {
        this(context, null);
    }

    public StickyListSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void attachListView(ListView listView, SideBarListener listener) {
        this.listView = listView;
        this.listener = listener;
    }

    public void setSideData(List<String> data) {
        // Passing null clears the strip.
        letters.clear();
        if (data != null) {
            letters.addAll(data);
        }
        removeAllViews();
        for (String letter : letters) {
            TextView textView = new TextView(getContext());
            textView.setText(letter);
            textView.setGravity(Gravity.CENTER);
            // Zero height with weight 1 gives each letter an equal share of the strip, which the
            // touch mapping relies on.
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters or before the first layout, touches go to the default handling, which
        // also avoids dividing by a zero height.
        if (letters.isEmpty() || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        // The index is y divided by height, times the count. For 26 letters on a 260 px strip, y
        // 105 gives 10.5, which truncates to index 10.
        int index = (int) (event.getY() / getHeight() * letters.size());
        // Dragging above or below the strip gives an index out of range; it is held to the first
        // or last letter.
        index = Math.max(0, Math.min(letters.size() - 1, index));
        selectLetter(letters.get(index));
        // Consuming the down event makes the strip receive the following move events, so sliding a
        // finger keeps jumping.
        return true;
    }

    /**
     * 跳到字母所在的行；没有该字母时列表不动。
     */
    public void selectLetter(String letter) {
        if (listView == null || listener == null || letter == null || letter.length() == 0) {
            return;
        }
        int position = listener.getPositionForLetter(letter.charAt(0));
        if (position >= 0) {
            // The listener gives a data position, and header rows come before the data in the
            // ListView, so the header count is added.
            listView.setSelection(position + listView.getHeaderViewsCount());
        }
    }
}
