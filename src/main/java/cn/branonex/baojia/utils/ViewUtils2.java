/*
 * Builds the views of a filter bar, namely tags, full-width condition rows and thin dividers, and
 * marks one item in a row as selected. selectChild counts only TextView children, so the plain
 * View dividers made here do not shift the index.
 */
package cn.branonex.baojia.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 筛选条的标签、条件项和分隔线，以及在一排里选中一项。
 */
public class ViewUtils2 {

    /**
     * The result is truncated to whole pixels: 12 dp at density 1.5 gives 18 px.
     */
    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static TextView createTagView(Context context, String text, View.OnClickListener listener) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        // Horizontal padding of 12 dp and vertical padding of 8 dp.
        textView.setPadding(dp(context, 12), dp(context, 8), dp(context, 12), dp(context, 8));
        textView.setOnClickListener(listener);
        return textView;
    }

    public static TextView createConditionView(Context context, String text, View.OnClickListener listener) {
        TextView textView = createTagView(context, text, listener);
        // Condition rows span the full width of a LinearLayout parent.
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    public static View createDivider(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        // One pixel wide and the parent's full height, so it forms a vertical line between items.
        divider.setLayoutParams(new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        return divider;
    }

    /**
     * 选中第 index 个非分隔线的子 View，其余取消选中；分隔线不计数。
     */
    public static void selectChild(ViewGroup parent, int index) {
        // n counts TextView children only; for children tag, divider, tag an index of 1 selects
        // the third child.
        int n = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TextView) {
                // An index that matches no TextView leaves every item unselected.
                child.setSelected(n == index);
                n++;
            }
        }
    }
}
