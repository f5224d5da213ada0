/*
 * Builds a horizontally scrolling row of text tabs from a title array and tracks which one tab is
 * selected. Each tab shows a title and a hidden unread dot. The constructors pick the two text
 * colors, then initTabs puts a LinearLayout inside a HorizontalScrollView and adds one tab for
 * each non-empty title. Selection always goes through updateSelection, which clears every tab and
 * then selects one, so each TabItemLayout's setSelected recolors its title and plays a scale
 * animation. setCurrentIndex selects a tab from code and scrolls it, plus part of its neighbour,
 * into view; a click selects without scrolling and notifies the OnTabCheckListener, and both hide
 * that tab's dot.
 */
package cn.branonex.drivingtest.widget;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

import com.dratetia.support.clutils.utils.DipUtils;

public class CheckTabBar extends FrameLayout {

    private HorizontalScrollView scrollView;
    private String[] titles;
    /**
     * -1 means nothing is selected yet, so the first setCurrentIndex always counts as a change and
     * takes the forward-scroll branch.
     */
    private int currentIndex = -1;
    private LinearLayout tabContainer;
    /**
     * Set once in initTabs, before any tab exists; each TabItemLayout reads them when it builds
     * its animators, so changing them later does not reach tabs that already exist.
     */
    int selectedColor, normalColor;
    private ColorStateList textColors;
    /**
     * Cached the first time the scroll view reports a positive width, and stays 0 until layout has
     * happened.
     */
    private int scrollViewWidth;

    public CheckTabBar(Context context, String[] arr) {
        super(context);
        titles = arr;
        // Passing 0 for both colors makes initTabs fall back to the resource colors.
        initTabs(0, 0);
    }

    public CheckTabBar(Context context, String[] arr, int normalColor, int selectedColor) {
        super(context);
        titles = arr;
        initTabs(normalColor, selectedColor);
    }


    private void initTabs(int normalColor, int selectedColor) {
        // 0 means "not given", so a custom color whose int value is 0 cannot be chosen here.
        if (selectedColor == 0) {
            this.selectedColor = getResources().getColor(R.color.font_dark_2);
        } else {
            this.selectedColor = selectedColor;
        }
        if (normalColor == 0) {
            this.normalColor = getResources().getColor(R.color.font_gray_dark);
        } else {
            this.normalColor = normalColor;
        }
        // With null titles only the colors are set: no layout params, scroll view or tabs are
        // created, and setCurrentIndex will throw.
        if (titles == null) {
            return;
        }
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,getResources().getDimensionPixelSize(R.dimen.navigation_bar_item_height)));
        textColors = getResources().getColorStateList(R.color.selector_navigation_tab_text);
        int leftPadding = DipUtils.dip2px(10f);
        // Integer math gives a fifth of the 10dp value, e.g. 30px becomes 6px; the smaller value
        // is used as the left margin and the 10dp value as the right margin.
        int rightPadding = leftPadding * 2 / 10;
        // 创建水平滑块组件容器
        tabContainer = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = rightPadding;
        params.rightMargin = leftPadding;
        tabContainer.setLayoutParams(params);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        scrollView.addView(tabContainer);
        addView(scrollView);
        // The container is already inside the scroll view, so each addTab call lands in the
        // scrolling row.
        for (int i = 0; i < titles.length; i++) {
            addTab(titles[i], i);
        }
    }


    /**
     * Tab cell whose child 0 is the title TextView and child 1 the dot; setTextColorValue and
     * getDotView both depend on that order.
     */
    class TabItemLayout extends FrameLayout {
        AnimatorSet animatorSet;
        AnimatorSet animatorSet1;

        public TabItemLayout(Context context) {
            this(context, null);
        }

        public TabItemLayout(Context context, AttributeSet attrs) {
            this(context, attrs, -1);
        }

        public TabItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initAnimators();
        }

        /**
         * Builds two 1000ms sets: animatorSet scales from 1 to 1.1 together with the
         * normal-to-selected textColor animator, and animatorSet1 plays the reverse; the colors
         * are the outer fields' values at construction.
         */
        private void initAnimators() {

            PropertyValuesHolder scaleXValuesHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f);
            PropertyValuesHolder scaleYValuesHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f);
            ObjectAnimator change = ObjectAnimator.ofPropertyValuesHolder(this, scaleXValuesHolder, scaleYValuesHolder);

            PropertyValuesHolder scaleXValuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", 1.1f, 1f);
            PropertyValuesHolder scaleYValuesHolder1 = PropertyValuesHolder.ofFloat("scaleY", 1.1f, 1f);
            ObjectAnimator change1 = ObjectAnimator.ofPropertyValuesHolder(this, scaleXValuesHolder1, scaleYValuesHolder1);

            ObjectAnimator colorAnimator = ObjectAnimator.ofInt(this, "textColor",
                    new int[]{normalColor, selectedColor});
            colorAnimator.setEvaluator(new ArgbEvaluator());
            ObjectAnimator colorAnimator1 = ObjectAnimator.ofInt(this, "textColor",
                    new int[]{selectedColor, normalColor});
            colorAnimator1.setEvaluator(new ArgbEvaluator());

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(change, colorAnimator);
            animatorSet.setDuration(1000);

            animatorSet1 = new AnimatorSet();
            animatorSet1.playTogether(change1, colorAnimator1);
            animatorSet1.setDuration(1000);
        }

        @Override
        public void setSelected(boolean selected) {
            // Setting a plain color replaces the selector ColorStateList set in addTab, so after
            // the first call the title color comes only from these two fields.
            if (!selected) {
                setTextColorValue(normalColor);
            } else {
                setTextColorValue(selectedColor);
            }
            // isSelected() still returns the old state here because super.setSelected runs last,
            // so animations play only on a real change: false to true grows the tab, true to true
            // does nothing.
            if (selected) {
                if (animatorSet != null && !isSelected()) {
                    animatorSet.start();
                }
            } else {
                if (animatorSet1 != null && isSelected()) {
                    animatorSet1.start();
                }
            }
            super.setSelected(selected);
        }


        public void setTextColorValue(int value) {
            // Child 0 is the title, which addTab adds first.
            TextView textView = (TextView) getChildAt(0);
            textView.setTextColor(value);
        }


    }

    /**
     * Synchronized on the bar. It throws NullPointerException when titles is null and
     * IndexOutOfBoundsException outside 0..length-1, and does nothing when the index is already
     * current.
     */
    public synchronized void setCurrentIndex(int index) {
        if (titles != null) {
            if (index >= 0 && index < titles.length) {
                if (index != currentIndex) {
                    updateSelection(index);
                    setTipVisible(index, false);
                    // Distance needed to bring the chosen tab fully into view, or 0 if it is
                    // already visible.
                    int offset = computeScrollOffset(index);
                    // When moving right, the scroll grows by how far the next tab sticks out,
                    // capped at that tab's width. Example with a 300px viewport: a tab at x 250
                    // and 80 wide gives 30; the next tab at 330 sticks out by 110, which is capped
                    // to 80, so the scroll is 110.
                    if (index > currentIndex) {
                        int nextOffset = computeScrollOffset(index + 1);
                        View view = tabContainer.getChildAt(index + 1);
                        if (nextOffset > 0 && view != null) {
                            if (nextOffset < view.getWidth()) {
                                offset += nextOffset;
                            } else {
                                offset += view.getWidth();
                            }
                        }
                    } else {
                        // Mirror of the branch above for moving left: the previous tab's negative
                        // overhang is added, capped at minus its width.
                        int nextOffset = computeScrollOffset(index - 1);
                        View view = tabContainer.getChildAt(index - 1);
                        if (view != null && nextOffset < 0) {
                            if (nextOffset > -view.getWidth()) {
                                offset += nextOffset;
                            } else {
                                offset -= view.getWidth();
                            }
                        }
                    }
                    // Updated only after the branch above, which needed the old value to pick a
                    // direction.
                    currentIndex = index;
                    scrollView.smoothScrollBy(offset, 0);
                }
            } else {
                throw new IndexOutOfBoundsException("数组越界");
            }
        } else {
            throw new NullPointerException("传入的选择项为空");
        }
    }

    /**
     * Returns the tab's window x when that is at or left of 0, otherwise how far its right edge
     * passes the cached scroll view width, otherwise 0. A missing child also gives 0. The measure
     * is window x 0, not the scroll view's own position.
     */
    private int computeScrollOffset(int index) {
        View v = tabContainer.getChildAt(index);
        if (v != null) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            int left = 0, right = 0;
            if (scrollViewWidth == 0 && scrollView.getWidth() > 0) {
                scrollViewWidth = scrollView.getWidth();
            }
			if ((left = location[0]) <= 0) {
				return left;
            }
			if ((right = left + v.getWidth() - scrollViewWidth) > 0) {
				return right;
			}
        }
        return 0;
    }

    /**
     * An index with no tab is ignored, because getDotView returns null for it.
     */
    public void setTipVisible(int index, boolean show) {
        View v = getDotView(index);
        if (v != null) {
            if (show) {
                v.setVisibility(View.VISIBLE);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }


    public interface OnTabCheckListener {
        /** Called when a tab is checked; by default handed on to onTabCheck. */
        default void onTabChecked(int index) {
            onTabCheck(index);
        }

        default void onTabCheck(int index) {
        }
    }

    private OnTabCheckListener checkListener;

    public void setCheckListener(OnTabCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the title index set in addTab; unlike setCurrentIndex, a click does not
            // scroll the row.
            int index = (int) view.getTag();
            updateSelection(index);
            currentIndex = index;
            if (checkListener != null) {
                checkListener.onTabChecked(index);
            }
            setTipVisible(index, false);
        }
    };

    /**
     * Null or empty titles add no tab.
     */
    private void addTab(String title, int index) {
        if (!TextUtils.isEmpty(title)) {
            int spacing = DipUtils.dip2px(10);
            FrameLayout container = new TabItemLayout(getContext());
            container.setTag(index);
            // 标题
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setPadding(spacing, 0, spacing, 0);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.g_text_size_large));
            titleView.setTextColor(textColors);
            // Lets the selector colors follow the container's selected state until setSelected
            // sets a plain color.
            titleView.setDuplicateParentStateEnabled(true);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.BOTTOM;
            titleView.setLayoutParams(params);
            // 添加标题到布局中
            container.addView(titleView);
            // 未读view
            View dot = new View(getContext());
            int dotSize = DipUtils.dip2px(3);
            params = new LayoutParams(dotSize, dotSize);
            params.gravity = Gravity.RIGHT;
            params.rightMargin = spacing / 2;
            dot.setLayoutParams(params);
            dot.setBackgroundResource(R.drawable.red_circle_bg);
            // Dots start hidden, and only setTipVisible(index, true) shows them.
            dot.setVisibility(View.GONE);
            container.addView(dot);
            // 添加点击事件
            container.setOnClickListener(onClickListener);
            tabContainer.addView(container);
        }
    }

    /**
     * 更新选择标题的效果
     */
    private void updateSelection(int index) {
        // Every index is cleared before one is selected, so at most one tab is left selected.
        for (int i = 0; i < titles.length; i++) {
            View view = getTabGroup(i);
            if (view != null) {
                view.setSelected(false);
            }
        }
        View view = getTabGroup(index);
        if  (view != null) {
            view.setSelected(true);
        }
    }

    /**
     * 获取一个Tab集合图层
     */
    private View getTabGroup(int index) {
        // Indices outside the row give null through getTabAt, and the null is passed on.
        return (ViewGroup) getTabAt(index);
    }

    /**
     * 获取红点图层
     */
    private View getDotView(int index) {
        // Child 1 is the dot, which addTab adds after the title.
        ViewGroup viewGroup = (ViewGroup) getTabAt(index);
        if (viewGroup == null) {
            return null;
        } else {
            return viewGroup.getChildAt(1);
        }
    }

    /**
     * 获取某个标题项的View
     */
    public View getTabAt(int index) {
        // Checked against the actual child count, not the titles array.
        if (index >= 0 && index < tabContainer.getChildCount()) {
            return tabContainer.getChildAt(index);
        } else {
            return null;
        }
    }
}
