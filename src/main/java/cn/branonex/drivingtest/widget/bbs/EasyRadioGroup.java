/*
 * Makes the enabled children of a LinearLayout act as options, using each child's selected state
 * as its checked state. After inflation, init collects the children and attaches click listeners.
 * Each click updates the selection according to the mode, notifies the OnCheckedListener with the
 * new state and the child's index, and records the clicked child as checkedView.
 */
package cn.branonex.drivingtest.widget.bbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个简单容易使用的Radio封装,可接受多Item Group管理
 *
 */
public class EasyRadioGroup extends LinearLayout {

    public static final int MODE_SINGLE = 1;    // 仅选中一个
    public static final int MODE_MULTI = 2;     // 多选/取消

    private List<View> childViews;
    private OnCheckedListener checkedListener;
    /**
     * init sets MODE_SINGLE. In single mode a click always leaves the clicked child selected and
     * all the others cleared.
     */
    private int mode;
    private View checkedView;

    public EasyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckedListener(OnCheckedListener listener) {
        this.checkedListener = listener;
    }

    /**
     * Runs from onFinishInflate, so childViews is null and clicks are unbound until the XML
     * children exist.
     */
    private void init() {
        childViews = new ArrayList<View>();
        mode = MODE_SINGLE;
        bindChildClicks();
    }

    public View getCurrentCheckedView() {
        return checkedView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void deselectOthers(View item) {
        for (View v : childViews) {
            if (v != item && v.isSelected()) {
                v.setSelected(false);
            }
        }
    }

    public void clearChecked(){
        if(checkedView != null){
            checkedView.setSelected(false);
        }
    }

    @Override
    public void childDrawableStateChanged(View child) {
        super.childDrawableStateChanged(child);
    }

    /**
     * position indexes the layout's children, which can differ from the index passed to the
     * listener when disabled children were skipped.
     */
    public void setCurrentItem(int position){
        getChildAt(position).setSelected(true);
        checkedView = getChildAt(position);
        deselectOthers(getChildAt(position));
    }

    /**
     * Can be called again to register children added later. contains() keeps a child from being
     * listed twice, and every listed child gets a fresh listener.
     */
    public void bindChildClicks() {
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            if (v.isEnabled() && !childViews.contains(v)) {
                childViews.add(v);
            }
        }

        for (int i = 0; i < childViews.size(); i++) {
            final int index = i;
            childViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == MODE_SINGLE) {
                        if (!v.isSelected()) {
                            v.setSelected(true);
                        }
                        deselectOthers(v);
                    } else if (mode == MODE_MULTI) {
                        if (v.isSelected()) {
                            v.setSelected(false);
                        } else {
                            v.setSelected(true);
                        }
                    }
                    if (checkedListener != null) {
                        checkedListener.onChecked(v, v.isSelected(), index);
                    }
                    // Set even when a multi-mode click has just unselected v.
                    checkedView = v;
                }
            });
        }
    }

    public interface OnCheckedListener {
        void onChecked(View v, boolean checked, int position);
    }
}
