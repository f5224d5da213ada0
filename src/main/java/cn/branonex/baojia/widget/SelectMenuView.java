/*
 * Lays out a row of equal-width text menus that act as a single-choice toggle. Tapping an item
 * clears every item's selected state, flips the tapped one, and reports its index and new state.
 * setMenuTitles rebuilds the row, and setMenuTitle renames one item, adding blank items when
 * needed.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一排筛选菜单：点一项时它变为选中并回调，再点一次取消选中。
 */
public class SelectMenuView extends LinearLayout {

    public interface OnMenuSelectListener {
        void onMenuSelect(View view, int position, boolean isSelected);
    }

    private OnMenuSelectListener listener;

    public SelectMenuView(Context context) {
        this(context, null);
    }

    public SelectMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnMenuSelectListener(OnMenuSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Calls removeAllViews first, so indexes restart at 0. A null array throws at titles.length.
     */
    public void setMenuTitles(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            addMenu(titles[i]);
        }
    }

    private TextView addMenu(String title) {
        final TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(title);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        // The index is the child count before this item is added. It matches the item's place only
        // because items are added only at the end and removed only all at once.
        final int position = getChildCount();
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is worked out before the reset loop clears it. Tapping a selected
                // item leaves nothing selected and reports false; tapping another item moves the
                // selection and reports true.
                boolean selected = !v.isSelected();
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setSelected(false);
                }
                v.setSelected(selected);
                if (listener != null) {
                    listener.onMenuSelect(v, position, selected);
                }
            }
        });
        // Zero width with weight 1 shares the row equally: three items each get a third.
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return textView;
    }

    /**
     * 设置某一项的标题；position 超出已有项时补齐空项。
     */
    public void setMenuTitle(int position, String title) {
        // With 2 items and position 4, the loop adds blank items at 2, 3 and 4 before the title is
        // set.
        while (getChildCount() <= position) {
            addMenu("");
        }
        ((TextView) getChildAt(position)).setText(title);
    }
}
