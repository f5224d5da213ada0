/*
 * Draws a theme divider drawable between RecyclerView items: getItemOffsets reserves gaps on each
 * item's right and bottom, and onDraw paints the drawable into them. The drawable comes from the
 * listDivider theme attribute; the constructor reads it once, and both measuring and drawing share
 * it. For grid and staggered-grid layout managers, isLastRow and isLastColumn use the span count
 * and the adapter's item count to decide which gaps an item gets.
 */
package cn.branonex.drivingtest.widget.logic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[] {
            android.R.attr.listDivider
    };

    private Drawable divider;

    public DividerItemDecoration(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        // The TypedArray must be recycled once it has been read; the drawable taken from it stays
        // usable afterwards.
        styledAttributes.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Both passes cover every visible child, so each child gets a bottom strip and a right
        // strip whatever its row or column.
        drawVertical(c, parent);
        drawHorizontal(c, parent);
    }

    private int getSpanCount(RecyclerView parent) {
        // Stays -1 for any other layout manager; the position helpers then return false without
        // using it, since they test the same two types.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    public void drawVertical(Canvas c, RecyclerView parent) {

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            // The strip extends past the right margin by the divider width, so it also fills the
            // corner where it meets the vertical strip from drawHorizontal.
            final int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Covers the child's full height including its top and bottom margins, and starts just
            // right of its right margin.
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

    }

    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            // With 3 spans, positions 2, 5 and 8 satisfy this test.
            if (((pos + 1) % spanCount) == 0) {/*如果是最后一列，则不需要绘制右边*/
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {/*如果是最后一列，则不需要绘制右边*/
                    return true;
                }
            } else {
                // In this orientation spans are rows, so the last column is the trailing group of
                // positions; with 3 spans and 7 items the cutoff is 7 - 7 % 3 = 6.
                if (pos >= childCount - childCount % spanCount) {/*如果是最后一列，则不需要绘制右边*/
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            if (pos >= childCount - childCount % spanCount){/*如果是最后一行，则不需要绘制底部*/
                return true;
            }

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount) {/*如果是最后一行，则不需要绘制底部*/
                    return true;
                }
            } else {
                // Spans are rows in this orientation, so the last span index marks the bottom row.
                if ((pos + 1) % spanCount == 0) {/*如果是最后一行，则不需要绘制底部*/
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int spanCount = getSpanCount(parent);
        int childCount = parent.getAdapter().getItemCount();


        // Last row is tested first, so an item in both the last row and the last column keeps a
        // right gap; with a 3-span grid and 7 items, position 6 gets (0, 0, divider width, 0).
        if (isLastRow(parent, itemPosition, spanCount, childCount)) {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else if (isLastColumn(parent, itemPosition, spanCount, childCount)) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        }


    }

}
