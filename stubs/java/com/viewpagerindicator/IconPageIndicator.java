package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Stand-in for ViewPagerIndicator's IconPageIndicator (2.4.1 is served only as an apklib, without a
 * jar): a row of the adapter's icons, the current page's one selected.
 */
public class IconPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout iconsLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int selectedIndex;
    private int iconSpacing;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        iconsLayout = new LinearLayout(context);
        iconsLayout.setGravity(Gravity.CENTER);
        addView(iconsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Unlike the library, which throws IllegalStateException when the pager has no adapter, this
     * stub binds such a pager and shows no icons.
     */
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Space between the icons, in dp. */
    void setIconSpacing(int dp) {
        iconSpacing = (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Number of icons: one a page. */
    protected int getIconCount(PagerAdapter adapter) {
        return adapter.getCount();
    }

    protected int getIconResId(PagerAdapter adapter, int index) {
        // Unlike the library, which casts the adapter to IconPagerAdapter and so throws for any
        // other adapter, this stub gives resource id 0 for it.
        return adapter instanceof IconPagerAdapter ? ((IconPagerAdapter) adapter).getIconResId(index) : 0;
    }

    /** The icon that stands for the page. */
    protected int getIconIndex(int page) {
        return page;
    }

    public void notifyDataSetChanged() {
        iconsLayout.removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        int count = getIconCount(adapter);
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(getIconResId(adapter, i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                params.leftMargin = iconSpacing;
            }
            iconsLayout.addView(icon, params);
        }
        setCurrentItem(viewPager.getCurrentItem());
        requestLayout();
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedIndex = getIconIndex(item);
        if (viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        // Unlike the library, this stub does not scroll the selected icon into view.
        for (int i = 0; i < iconsLayout.getChildCount(); i++) {
            iconsLayout.getChildAt(i).setSelected(i == selectedIndex);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
