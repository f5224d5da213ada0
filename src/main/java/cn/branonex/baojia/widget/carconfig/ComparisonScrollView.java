/*
 * Shows item views side by side in one horizontally scrolling LinearLayout, each 115dp wide and
 * full height. A list of (title, view) pairs mirrors the container's item children in order. After
 * the items, a trailing view is attached: the caller's end view or a blank placeholder, only while
 * end views are enabled and there are fewer than 10 items. setItems rebuilds the whole container,
 * while addItem and removeItemById change one child and then call updateEndView, with endViewAdded
 * tracking whether the trailer is attached. Touch scrolling can be turned off, and scroll changes
 * are passed to an optional listener.
 */
package cn.branonex.baojia.widget.carconfig;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dratetia.support.clutils.utils.DipUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 基于HorizontalScrollView的可加入占位的横向列表
 */
public class ComparisonScrollView extends HorizontalScrollView {

    public static final int POSITION_FIRST = 0;
    public static final int POSITION_MIDDLE = 1;
    public static final int POSITION_LAST = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScrollHint {}

    /**
     * Chooses which trailing view updateEndView attaches: the caller's end view or the blank
     * placeholder.
     */
    public static final int MODE_END_VIEW = 0;
    public static final int MODE_PLACEHOLDER = 1;

    private LinearLayout container;         // 用来存放横向列表
    private Context context;
    private LinearLayout.LayoutParams itemParams;
    private OnScrollListener scrollListener;

    private View endView;                   // 结尾的View
    private View placeholderView;           // 结尾的占位空间
    /**
     * Holds only the items, not the trailer, so its size is also the index where the trailer is
     * inserted.
     */
    private List<Pair<String, View>> items = new ArrayList<>();
    /**
     * Whether the trailing view is currently a child of the container; updateEndView checks it so
     * the trailer is never added or removed twice.
     */
    private boolean endViewAdded = false;
    private boolean scrollEnabled = true;   // 是否允许左右滑动
    private boolean endViewEnabled = false; // 是否允许添加结尾View
    private int endMode;


    public ComparisonScrollView(Context context) {
        super(context);
        initViews(context);
    }

    public ComparisonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ComparisonScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(21)
    public ComparisonScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        container = new LinearLayout(context);
        addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // One shared params object for every child: 115dp wide, and -1 is MATCH_PARENT for the
        // height.
        itemParams = new LinearLayout.LayoutParams(DipUtils.dip2px(115), -1);
        placeholderView = new View(this.context);
    }

    public void setItems(List<Pair<String, View>> items, View endView, boolean endViewEnabled) {
        this.endViewEnabled = endViewEnabled;
        this.items.clear();
        this.items.addAll(items);
        // A null end view switches to placeholder mode; an end view set earlier stays stored but
        // is not used in that mode.
        if (endView == null) {
            endMode = MODE_PLACEHOLDER;
        } else {
            this.endView = endView;
            endMode = MODE_END_VIEW;
        }

        rebuildItems();
    }

    /**
     * 从后边追加一个子item
     *
     * @param item 要被追加进的View
     * @param title item标题
     */
    public void addItem(View item, View endView, boolean endViewEnabled, String title) {
        this.endViewEnabled = endViewEnabled;
        // Concatenating with an empty string turns a null title into the text "null".
        this.items.add(Pair.create(title + "", item));
        if (endView == null) {
            endMode = MODE_PLACEHOLDER;
        } else {
            this.endView = endView;
            endMode = MODE_END_VIEW;
        }
        // Inserting at the new item's list index keeps it before an attached trailing view, which
        // stays last.
        container.addView(item, this.items.size() - 1, itemParams);
        updateEndView();
    }

    public void removeItemById(int id) {
        // Only the first item with the id is removed; breaking right after the remove also stops
        // the for-each loop from continuing over a list it just changed, which would throw
        // ConcurrentModificationException.
        for (Pair<String, View> item: items) {
            if (item.second.getId() == id) {
                this.items.remove(item);
                container.removeView(item.second);
                break;
            }
        }
        updateEndView();
    }

    private void updateEndView() {
        // When disabled nothing is added or removed, so a trailer attached earlier stays in place.
        if (!endViewEnabled) {
            return;
        }

        int size = this.items.size();
        // The trailer shows only below 10 items: with 9 items it goes in at index 9, and adding a
        // tenth removes it.
        if (size < 10) {
            if (!endViewAdded) {
                if (endMode == MODE_PLACEHOLDER) {
                    container.addView(placeholderView, size, itemParams);
                } else {
                    container.addView(endView, size, itemParams);
                }
                endViewAdded = true;
            }
        } else {
            if (endViewAdded) {
                if (endMode == MODE_PLACEHOLDER) {
                    container.removeView(placeholderView);
                } else {
                    container.removeView(endView);
                }
                endViewAdded = false;
            }
        }
    }

    private void rebuildItems() {
        container.removeAllViews();
        // removeAllViews also detached the end view
        endViewAdded = false;
        for (int i = 0; i < items.size(); ++i) {
            container.addView(items.get(i).second, i, itemParams);
        }
        updateEndView();
    }

    /**
     * 设置是否允许左右滑动
     *
     * @param canScroll 是or否
     */
    public void setCanScroll(boolean canScroll) {
        scrollEnabled = canScroll;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // When scrolling is off the touch is not consumed, so dragging does not scroll this view.
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {
        void onScrolled(ComparisonScrollView view, int l, int t, int oldl, int oldt);
    }
}
