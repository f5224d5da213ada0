/*
 * Lays out up to nine images as a square grid. setImagesData keeps the first nine items, reuses
 * cached image views by slot and has the binder fill each one. onMeasure makes the view square and
 * sizes every cell from the column count. onLayout centres the rows, including a shorter last row.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格头像（群头像）：最多9张图排成正方形网格，1张占满，2~4张两列，5~9张三列，每行居中。
 */
public class LQRNineGridImageView<T> extends ViewGroup {

    private static final int MAX_COUNT = 9;

    /**
     * Views are cached by slot index and never dropped, so later data sets reuse them instead of
     * creating new ones.
     */
    private final List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<T> imagesData;
    private ImageBinder<T> adapter;
    private int gap;

    public LQRNineGridImageView(Context context) {
        this(context, null);
    }

    public LQRNineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(ImageBinder<T> adapter) {
        this.adapter = adapter;
    }

    public void setImagesData(List<T> data) {
        // Null or empty data only hides the view; the children and data from the last call stay as
        // they were.
        if (data == null || data.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int count = Math.min(data.size(), MAX_COUNT);
        // The items are copied, so later changes to the caller's list do not change what columns()
        // counts.
        imagesData = new ArrayList<T>(data.subList(0, count));
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = i < imageViews.size() ? imageViews.get(i) : null;
            if (imageView == null) {
                // A view is created only for a slot never filled before, while bind runs for every
                // slot on each call.
                imageView = adapter != null ? adapter.createImageView(getContext()) : new ImageView(getContext());
                imageViews.add(imageView);
            }
            addView(imageView, generateDefaultLayoutParams());
            if (adapter != null) {
                adapter.bind(getContext(), imageView, imagesData.get(i));
            }
        }
        requestLayout();
    }

    private int columns() {
        int count = imagesData == null ? 0 : imagesData.size();
        // 0 or 1 item gives 1 column, 2 to 4 items give 2, and 5 to 9 give 3.
        return count <= 1 ? 1 : count <= 4 ? 2 : 3;
    }

    private int cellSize(int size) {
        int columns = columns();
        // For example, width 100 and gap 2 with 3 columns gives (100 - 4) / 3 = 32 px per cell.
        return (size - gap * (columns - 1)) / columns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            // If one measured side is zero, this falls back to the other so the grid is not sized
            // to nothing.
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        int cell = cellSize(size - getPaddingLeft() - getPaddingRight());
        int spec = MeasureSpec.makeMeasureSpec(Math.max(cell, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) return;
        int columns = columns();
        int rows = (count + columns - 1) / columns;
        int size = r - l - getPaddingLeft() - getPaddingRight();
        int cell = cellSize(size);
        // Rows are centred vertically using the horizontal content size, since the view is square.
        // For example, 5 items with cell 32 and gap 2 make 2 rows 66 px tall, starting 17 px below
        // the top padding.
        int top = getPaddingTop() + (size - rows * cell - (rows - 1) * gap) / 2;
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            // Full rows hold columns items and the last row holds the rest. For 5 items the second
            // row has 2, centred at 17 and 51 px from the left padding.
            int inRow = Math.min(columns, count - row * columns);
            int col = i % columns;
            int left = getPaddingLeft() + (size - inRow * cell - (inRow - 1) * gap) / 2 + col * (cell + gap);
            int y = top + row * (cell + gap);
            View child = getChildAt(i);
            child.layout(left, y, left + cell, y + cell);
        }
    }
}
