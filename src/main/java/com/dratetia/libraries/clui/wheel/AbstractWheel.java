/*
 * A ScrollView holding a vertical LinearLayout of row views supplied by a WheelViewAdapter; one
 * row is the current item. setViewAdapter registers an observer, so any adapter change rebuilds
 * the rows and offers the existing views for reuse. Tapping a row calls setCurrentItem, which
 * notifies the changing listeners and then scrolls that row to the middle after layout. Without an
 * exact height, the wheel sizes itself to visibleItems rows of the first row's height.
 */
package com.dratetia.libraries.clui.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dratetia.libraries.clui.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of choices of which one is current. It shows visibleItems rows and scrolls;
 * tapping a row makes it the current item and brings it to the middle.
 */
public abstract class AbstractWheel extends ScrollView {

    private final LinearLayout itemsLayout;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public AbstractWheel(Context context) {
        this(context, null);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVerticalScrollBarEnabled(false);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(itemsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            // Detaches from the old adapter so its later changes stop rebuilding this wheel.
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        rebuildItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Ignores the call with no adapter, an out-of-range index or the current index, so tapping
        // the current row again neither notifies nor scrolls.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Iterates over a copy so a listener may add listeners during the callback.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
        scrollToCurrent();
    }

    private void rebuildItems() {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        // Clamps currentItem when rows were removed, without notifying listeners; with no rows it
        // becomes 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        for (int i = 0; i < count; i++) {
            // The existing child at the same index is offered to the adapter for reuse; if the
            // adapter returns a different view, that view replaces it.
            View cached = i < itemsLayout.getChildCount() ? itemsLayout.getChildAt(i) : null;
            View item = viewAdapter.getItem(i, cached, itemsLayout);
            if (item != cached) {
                if (cached != null) {
                    itemsLayout.removeViewAt(i);
                }
                itemsLayout.addView(item, i);
            }
            final int index = i;
            // Click listeners are set again on every rebuild, so each row's captured index matches
            // its position.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
        }
        // Removes rows left over from a larger earlier count.
        while (itemsLayout.getChildCount() > count) {
            itemsLayout.removeViewAt(count);
        }
    }

    private int itemHeight() {
        return itemsLayout.getChildCount() > 0 ? itemsLayout.getChildAt(0).getMeasuredHeight() : 0;
    }

    private void scrollToCurrent() {
        // Posted so the rows are measured first. Example: with 40px rows and a height of 200, item
        // 6 scrolls to 240 - 80 = 160, which puts the row in the middle slot.
        post(new Runnable() {
            @Override
            public void run() {
                int h = itemHeight();
                smoothScrollTo(0, Math.max(0, currentItem * h - (getHeight() - h) / 2));
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h = itemHeight();
        // Assumes every row has the first row's height: 5 visible rows of 40px give 200px.
        if (h > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), h * visibleItems);
        }
    }
}
