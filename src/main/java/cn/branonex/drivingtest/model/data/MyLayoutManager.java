/*
 * Linear layout manager that sizes the RecyclerView to the height of its first item, instead of
 * measuring normally, whenever the adapter has items.
 */
package cn.branonex.drivingtest.model.data;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class MyLayoutManager extends LinearLayoutManager {
    public MyLayoutManager(Context context) {
        super(context);
    }

    public MyLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MyLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // With no items there is no first child to measure, so the default measurement applies.
        if (getItemCount() < 1) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }else {
            // Height follows the first item's measured height
            View view = recycler.getViewForPosition(0);
            if(view != null) {
                // Zero used width and height measures the child against the full space the layout
                // manager allows.
                measureChild(view, 0, 0);
                // Width takes the spec's size whatever its mode, and height is the first item's,
                // so items of other heights never change the measured height.
                setMeasuredDimension(View.MeasureSpec.getSize(widthSpec),view.getMeasuredHeight());
            }
        }
    }
}
