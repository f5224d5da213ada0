/*
 * A horizontal tab row kept in step with a ViewPager. setViewPager registers an inner page
 * listener and builds one equal-width text tab per page, and tapping a tab selects its page. An
 * underline under the current tab slides toward the next one as the pager is dragged. Page events
 * update currentPosition and currentPositionOffset, which onDraw reads for the underline and
 * updateTabStyles reads for the selected text size and colour; each event then goes to an optional
 * delegate listener. Adapters may supply titles through TabTitleProvider, and icons and badge
 * counts through TabIconProvider.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 跟随ViewPager的页签条：每页一个标签，选中页的标签高亮并画下划线，点击标签切换页面。
 * 适配器可实现TabTitleProvider（标签文字）或TabIconProvider（图标、角标数）。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** 页签的图标和角标 */
    public interface TabIconProvider {
        default int getPageIconResId(int position) {
            return 0;
        }

        default int getTabIconRes(int position) {
            // Falls back to getPageIconResId, so an adapter can implement either; 0 means no icon.
            return getPageIconResId(position);
        }

        default int getTabBadgeCount(int position) {
            return 0;
        }
    }

    /** 页签文字 */
    public interface TabTitleProvider {
        /**
         * Used as the tab title in place of the adapter's page title.
         */
        String getDateTitle(int position);

        String getWeekTitle(int position);
    }

    private final LinearLayout tabsContainer;
    /**
     * A single instance, so setViewPager can remove it before adding it and never registers it
     * twice on the same pager.
     */
    private final PageListener pageListener = new PageListener();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;

    private int tabCount;
    private int currentPosition = 0;
    /**
     * Fraction, 0 to 1, of the drag from currentPosition toward the next page; it is 0 when a page
     * is settled.
     */
    private float currentPositionOffset = 0f;

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorHeight;
    private int indicatorColor = Color.parseColor("#1F8FFF");
    private int textColor = Color.parseColor("#666666");
    private int activeTextColor = Color.parseColor("#1F8FFF");
    private int textSize;
    private int activeTextSize;
    private Typeface tabTypeface = null;
    private int tabTypefaceStyle = Typeface.NORMAL;
    private boolean onlyShowRedPoint = false;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport makes the weighted tabs stretch across the full width when they fit.
        // willNotDraw is cleared because the underline is drawn in onDraw, which a ViewGroup does
        // not run by default.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        // Tab text sizes are held in pixels: 14sp is converted here, and the selected size matches
        // it until setActiveTextSize changes it.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        activeTextSize = textSize;
        indicatorPaint.setStyle(Paint.Style.FILL);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        // Read before the rebuild so the first updateTabStyles highlights the pager's page.
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * 按适配器重建所有标签。
     */
    public void notifyDataSetChanged() {
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        // All tabs are rebuilt from scratch, so click positions and titles always match the
        // adapter's current count.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            addTab(i, getTabTitle(adapter, i));
        }
        if (currentPosition >= tabCount) {
            // Keeps the selection in range after the page count drops, e.g. position 4 with 3
            // pages becomes 2; with no pages it becomes 0.
            currentPosition = Math.max(0, tabCount - 1);
        }
        updateTabStyles();
    }

    private CharSequence getTabTitle(PagerAdapter adapter, int position) {
        // A TabTitleProvider's date title takes precedence over getPageTitle, and a null page
        // title becomes an empty string.
        if (adapter instanceof TabTitleProvider) {
            return ((TabTitleProvider) adapter).getDateTitle(position);
        }
        CharSequence title = adapter.getPageTitle(position);
        return title == null ? "" : title;
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, 0, padding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    // The index is captured at build time; tabs are rebuilt on each
                    // notifyDataSetChanged, so it stays in step with the adapter.
                    pager.setCurrentItem(position);
                }
            }
        });
        // Zero width with weight 1 gives every tab an equal share of the row.
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    /**
     * 更新各标签的选中样式、图标和角标。
     */
    private void updateTabStyles() {
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == currentPosition;
            tab.setSelected(selected);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? activeTextSize : textSize);
            tab.setTextColor(selected ? activeTextColor : textColor);
            tab.setTypeface(tabTypeface, tabTypefaceStyle);
            // Only adapters implementing TabIconProvider get icons and badges; other tabs keep the
            // text set in addTab.
            if (adapter instanceof TabIconProvider) {
                TabIconProvider provider = (TabIconProvider) adapter;
                int icon = provider.getTabIconRes(i);
                tab.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                int badge = provider.getTabBadgeCount(i);
                // The title is read again from the adapter each time, so the badge suffix replaces
                // the old one instead of piling up. For example, title A with 3 gives "A 3", or "A
                // ●" in red-point mode.
                CharSequence title = getTabTitle(adapter, i);
                if (badge > 0) {
                    title = onlyShowRedPoint ? title + " ●" : title + " " + badge;
                }
                tab.setText(title);
            }
        }
    }

    /**
     * 重新读取各标签的角标数。
     */
    public void refreshBadges() {
        updateTabStyles();
    }

    public void setIsOnlyShowRedPoint(boolean onlyShowRedPoint) {
        this.onlyShowRedPoint = onlyShowRedPoint;
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setActiveTextSize(int textSizePx) {
        this.activeTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        updateTabStyles();
    }

    public void setTextStyle(Typeface typeface, int style) {
        // setTextStyle, setTitles, setTabIcons and updateTab each only forward to setTypeface.
        setTypeface(typeface, style);
    }

    public void setTitles(Typeface typeface, int style) {
        setTypeface(typeface, style);
    }

    public void setTabIcons(Typeface typeface, int style) {
        setTypeface(typeface, style);
    }

    public void updateTab(Typeface typeface, int style) {
        setTypeface(typeface, style);
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        View child = tabsContainer.getChildAt(position);
        // Centres the tab, shifted by offset, in the strip. A tab at left 300 and 100 wide in a
        // 400 px strip gives 300 - 150 = 150. Only the lower bound is clamped here.
        int newScrollX = child.getLeft() + offset - (getWidth() - child.getWidth()) / 2;
        scrollTo(Math.max(0, newScrollX), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There is nothing to draw with no tabs, or before the rebuild has caught up with
        // currentPosition.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        final int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // A linear blend toward the next tab: offset 0.25 from a tab spanning 0..100 to one
            // spanning 100..200 gives 25..125.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        indicatorPaint.setColor(indicatorColor);
        // A filled bar indicatorHeight (2dp) tall along the bottom edge, in tab coordinates, which
        // line up with this view's scrolled content.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // Scrolls the strip in step with the drag, offset by the same fraction of the current
            // tab's width; invalidate then redraws the underline.
            if (position < tabsContainer.getChildCount()) {
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentPositionOffset = 0f;
            // The text highlight changes only on selection, not while dragging.
            updateTabStyles();
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                // Once scrolling settles, the strip recentres on the pager's current page with no
                // offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
