/*
 * Shows a horizontally scrolling strip of tab titles, built as TextViews in one LinearLayout, with
 * one tab highlighted and scrolled towards the middle. setTitles rebuilds the strip and picks a
 * starting tab. A tap on a tab, or a page change of a ViewPager passed to setupWithViewPager, goes
 * through select. Only taps reach the OnItemSelectListener; pager changes and setTitles update the
 * highlight silently. Taps do not move the ViewPager here, so keeping the pager in step on a tap
 * is up to the listener.
 */
package com.dratetia.libraries.clui.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.libraries.clui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles that scrolls sideways; the selected one is highlighted. Follows a ViewPager
 * when set up with one.
 */
public class ClTabsView extends HorizontalScrollView {

    public interface OnItemSelectListener {
        void onSelect(int position, String title);
    }

    /**
     * Holds one TextView per title, in the same order as titles, so a child index is a tab
     * position.
     */
    private final LinearLayout container;
    private final List<String> titles = new ArrayList<>();
    private int selected = -1;
    private OnItemSelectListener listener;

    public ClTabsView(Context context) {
        this(context, null);
    }

    public ClTabsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClTabsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the tab of the pager's current page, now and when the page changes.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position, false);
            }
        });
        // With no titles yet there is nothing to highlight; setTitles picks the starting tab
        // later.
        if (!titles.isEmpty()) {
            select(viewPager.getCurrentItem(), false);
        }
    }

    public void setTitles(List<String> tabTitles, int selectedIndex) {
        titles.clear();
        titles.addAll(tabTitles);
        container.removeAllViews();
        // Side padding of 12dp converted to pixels, e.g. 24px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position, true);
                }
            });
            container.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Reset before selecting; an out-of-range selectedIndex leaves it at -1 because select
        // ignores that index.
        selected = -1;
        select(selectedIndex, false);
    }

    private void select(int position, boolean notify) {
        if (position < 0 || position >= titles.size()) {
            return;
        }
        selected = position;
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tab = (TextView) container.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(getResources().getColor(i == position ? R.color.clui_tab_selected : R.color.clui_tab_normal));
        }
        View tab = container.getChildAt(position);
        // Scrolls so the tab sits centred, clamped at 0. With a 300px-wide strip and a 100px tab
        // at left 400, this scrolls to 400 - 100 = 300.
        smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        if (notify && listener != null) {
            listener.onSelect(position, titles.get(position));
        }
    }
}
