/*
 * Base adapter that supplies cell views to the AutoHeightGridView given through setGridView.
 * Lookups pass down a chain, getView2 to getGridItemView to getView and getItem2 to getGridItem to
 * getItem, so a subclass may override any level. The defaults return the recycled view and null.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.view.View;

/**
 * AutoHeightGridView的适配器：refreshGrid按getCount重建格子，格子视图可复用。
 * 子类实现getView2/getItem2（getGridItemView、getView(int, View)同为取格子视图的写法）。
 */
public abstract class AutoHeightGridAdapter {

    protected Context context;
    protected AutoHeightGridView gridView;

    public AutoHeightGridAdapter(Context context) {
        this.context = context;
    }

    public abstract int getCount();

    public View getView2(int position, View convertView) {
        return getGridItemView(position, convertView);
    }

    public View getGridItemView(int position, View convertView) {
        return getView(position, convertView);
    }

    public View getView(int position, View convertView) {
        return convertView;
    }

    public Object getItem2(int position) {
        return getGridItem(position);
    }

    public Object getGridItem(int position) {
        return getItem(position);
    }

    public Object getItem(int position) {
        return null;
    }

    public void setGridView(AutoHeightGridView gridView) {
        this.gridView = gridView;
    }

    /**
     * 按当前数据重建格子：已有的格子视图交给getView2复用，多余的移除。
     */
    public void refreshGrid() {
        if (gridView == null) {
            return;
        }
        int count = getCount();
        // Children are copied before removeAllViews so position i can reuse the view that was at
        // i. When the count shrinks, old views past it are not added back, and a null from
        // getView2 leaves that cell out.
        View[] old = new View[gridView.getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = gridView.getChildAt(i);
        }
        gridView.removeAllViews();
        for (int i = 0; i < count; i++) {
            View child = getView2(i, i < old.length ? old[i] : null);
            if (child != null) {
                gridView.addView(child);
            }
        }
        // The grid is asked to measure again, because the number of cells may have changed.
        gridView.requestLayout();
    }
}
