/*
 * A ViewGroup that lays out its children on a grid of equal cells, sets its own height from the
 * row count, and maps touch points back to cell indices so a tap can report which child was hit.
 * Styled attributes give the starting column count, cell size, spacing and stretch mode. onMeasure
 * fits the column count, cell width or horizontal spacing to the measured width, then measures
 * every child at the cell size. onLayout places each child at the cell given by its entry in
 * positions, or at its own index. The touch handlers record the latest touch point, and the grid's
 * own click listener turns that point into an item index for the item listener, or else forwards
 * the click to the user's listener.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.R;

import java.util.ArrayList;

public class AutoHeightGridView extends ViewGroup implements View.OnClickListener {

	public final static int STRETCH_NONE = 0;
	/**
	 * Mode 1 has no case in onMeasure, so it keeps the column count, cell width and spacing
	 * exactly as read from attributes.
	 */
	public final static int STRETCH_COLUMNS = 1;
	public final static int STRETCH_SPACING = 2;
	public final static int STRETCH_COLUMN_WIDTH_SPACING = 3;
	public final static int STRETCH_HORIZONTAL_SPACING = 4;
	protected static final int INVALID_POSITION = -1;

	/**
	 * Touch coordinates in this view's space; -1 until the first ACTION_DOWN arrives.
	 */
	protected int touchDownX = -1;
	protected int touchDownY = -1;
	protected int touchX = -1;
	protected int touchY = -1;
	// dragTargetIndex 为需要拖拽的元素的Index
	protected int dragTargetIndex = INVALID_POSITION;
	protected int numColumns, numRows;
	/**
	 * A columnHeight of -1 means children are measured with no height limit and the tallest one
	 * sets the cell height.
	 */
	protected int columnWidth, columnHeight;
	protected int stretchMode;
	protected int spacingHorizontal, spacingVertial;
	protected int itemCount;
	/**
	 * When false, onMeasure keeps whatever numRows was set through setNumRows instead of deriving
	 * it from the item count.
	 */
	protected boolean autoHeight = true;
	protected AutoHeightGridAdapter adapter;
	protected OnItemClickListener onItemClickListener;
	protected Context context;
	/**
	 * Holds one entry per added child: the cell index it is laid out in, or INVALID_POSITION to
	 * use its own child index.
	 */
	protected ArrayList<Integer> positions = new ArrayList<Integer>();

	public AutoHeightGridView(Context context) {
		this(context, null);
	}

	public AutoHeightGridView(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public AutoHeightGridView(Context context, AttributeSet attributeSet, int style) {
		super(context, attributeSet, style);
		this.context = context;
		readAttributes(context, attributeSet, style);
		// The grid registers itself as the real click listener; the overridden setOnClickListener
		// below only stores the caller's listener.
		super.setOnClickListener(this);
	}

	/**
	 * 读取自定义属性
	 *
	 * @param context
	 * @param attributeSet
	 * @param style
	 */
	private void readAttributes(Context context, AttributeSet attributeSet, int style) {
		// Attributes are read by index into the styleable array: 0 stretch mode, 1 column count, 2
		// cell width (default 10 px), 3 cell height (default -1), 4 and 5 spacings, which default
		// to dimension resources.
		TypedArray styledAttrs = context.obtainStyledAttributes(attributeSet,
				R.styleable.DraggableGridview, style, 0);
		numColumns = styledAttrs.getInt(1, 1);
		columnWidth = styledAttrs.getDimensionPixelSize(2, 10);
		columnHeight = styledAttrs.getDimensionPixelSize(3, -1);
        spacingHorizontal = styledAttrs.getDimensionPixelSize(4,
                getResources().getDimensionPixelSize(R.dimen.gridview_default_spacing_horizontal));
        spacingVertial = styledAttrs.getDimensionPixelSize(5,
                getResources().getDimensionPixelSize(R.dimen.gridview_default_spacing_vertical));
		stretchMode = styledAttrs.getInt(0, 0);
		styledAttrs.recycle();
	}

	public void setAdapter(AutoHeightGridAdapter adapter) {

		// Passing the current adapter again does nothing; passing null only drops the reference
		// and leaves existing children in place.
		if (adapter != this.adapter) {
			this.adapter = adapter;
			if (this.adapter != null) {
				this.adapter.setGridView(this);
				this.adapter.refreshGrid();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Rows follow the adapter's count, not getChildCount, so the height can cover items not
		// yet added as children.
		itemCount = (adapter == null) ? 0 : adapter.getCount();
		int count = itemCount;
		int availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		switch (stretchMode) {

			case STRETCH_NONE:
				// Fits as many cells as the width allows: with 330 px available, cells of 100 and
				// spacing 15, (330-100)/115+1 gives 3 columns, using exactly 3*100+2*15 = 330 px.
				numColumns = (availableWidth - columnWidth) / (columnWidth + spacingHorizontal) + 1;
				break;

			case STRETCH_COLUMN_WIDTH_SPACING:
				int oldWidth = columnWidth;
				// Spreads the leftover width evenly over the cells: 330 px, 3 cells of 90, spacing
				// 15 leaves 30, so each cell grows by 10 to 100. The field keeps the result, so a
				// later pass at the same width adds nothing.
				columnWidth += (availableWidth - numColumns * columnWidth - (numColumns - 1) * spacingHorizontal) / numColumns;
				// Keeps the cell's aspect ratio: a height of 45 with the width going from 90 to
				// 100 becomes 50.
				columnHeight = (int)(columnHeight * (columnWidth * 1f / oldWidth));
				break;

			case STRETCH_SPACING:
				// Same width gain as the previous case, but the cell height is left unchanged.
				columnWidth += (availableWidth - numColumns * columnWidth - (numColumns - 1) * spacingHorizontal) / numColumns;
				break;

			case STRETCH_HORIZONTAL_SPACING:
                // The leftover is divided by the column count but there is one gap fewer: 330 px
                // with 3 cells of 100 and spacing 0 gives spacing 10, so the row spans 320 px.
                spacingHorizontal += (availableWidth-numColumns*columnWidth-(numColumns-1)*spacingHorizontal)/numColumns;
				break;
		}

		// Stops a zero or negative count from STRETCH_NONE when the width is narrower than one
		// cell, keeping the later divisions by numColumns valid.
		numColumns = Math.max(1, numColumns);
		int widthSpec = MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(columnHeight, MeasureSpec.EXACTLY);

		if (columnHeight == -1) {
			heightSpec = MeasureSpec.makeMeasureSpec(columnHeight, MeasureSpec.UNSPECIFIED);
		}

		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthSpec, heightSpec);
			// The cell height only grows to the tallest child, and the field keeps it across
			// passes.
			columnHeight = Math.max(columnHeight, getChildAt(i).getMeasuredHeight());
		}

		if (numColumns > 0) {
            if (autoHeight) {
                // Ceiling division: 7 items in 3 columns gives (3+7-1)/3 = 3 rows.
                numRows = (numColumns + count - 1) / numColumns;
            }
            numRows = Math.max(1, numRows);
            // Width stays as measured by super; height is rows of cells plus the gaps between rows
            // plus padding, e.g. 3 rows of 100 with spacing 10 gives 320 plus padding.
            setMeasuredDimension(getMeasuredWidth(), numRows * columnHeight + spacingVertial * (numRows - 1) + getPaddingTop() + getPaddingBottom());
		}
	}

	/**
	 * With resetPositions, every child falls back to the cell matching its own index on the next
	 * layout; nothing here requests that layout.
	 */
	public void setAutoHeight(boolean enabled, boolean resetPositions) {
		this.autoHeight = enabled;
        if (resetPositions) {
            for (int i = 0; i < positions.size(); i++) {
                positions.set(i, INVALID_POSITION);
            }
        }
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int count = getChildCount();

		for (int j = 0; j < count; j++) {
			// For example, positions [-1, 4] leaves child 0 in cell 0 and puts child 1 in cell 4.
			int pos =(positions.size() > j && positions.get(j) != INVALID_POSITION)?
                     positions.get(j) : j;
                     Point coord = getChildPoint(pos);
                     getChildAt(j).layout(coord.x,
                    		 coord.y,
                    		 coord.x+columnWidth,
                    		 coord.y+columnHeight);
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// The unset entry is always appended at the end, whatever index the child was inserted at.
		positions.add(INVALID_POSITION);
	}

	@Override
	public void addView(View child) {
		// The framework routes this overload through addView(child, index, params), so positions
		// still grows.
		super.addView(child);
	}

	@Override
	public void addView(View child, int index) {
		super.addView(child, index);
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
	}

	@Override
	public void removeView(View view) {
		// The index must be looked up before super.removeView, because the child is no longer
		// found afterwards.
		int index = indexOfChild(view);
        if (positions.size() > index && index >= 0)
        	positions.remove(index);
        super.removeView(view);
	}

	@Override
	public void removeViewAt(int index) {
		if (positions.size() > index && index >= 0)
            positions.remove(index);
        super.removeViewAt(index);
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Draws the dragged child last so it appears on top: with 4 children and target 1, draw
		// steps 0..3 map to children 0, 2, 3, 1.
		if (dragTargetIndex != INVALID_POSITION) {
            // 如果正在被拖拽,将其移动到数组的尾部
            if (i == childCount-1) {                        
                i=dragTargetIndex;
            } else if (i>=dragTargetIndex){                
                i++;
            }        
		}
		return i;
	}

    /**
     * 根据position计算组件的位置
     * @param position
     * @return
     */
	protected Point getChildPoint(int position) {
		// Position 5 in 3 columns lands in column 2, row 1.
		int xCount = position%numColumns;
        int yCount = position/numColumns;
        int paddingLeft = getPaddingLeft();
        int x = paddingLeft + (xCount*(columnWidth+spacingHorizontal));
        int paddingTop = getPaddingTop();
        int y = paddingTop + (yCount*(columnHeight+spacingVertial));
        return new Point(x, y);
	}
    
    /**
     * 根据点的坐标定位其Index
     * @param x
     * @param y
     * @return
     */
	public int pointToPosition(int x,int y){
		int column = getColumnAt(x);
		int row = getRowAt(y);
		if (column < 0 || row < 0)
			return INVALID_POSITION;
		// Cells are numbered row by row; a hit on a cell past the last child counts as no item.
		int position = column+row*numColumns;
        if (position>=getChildCount() || position<0)
				position = INVALID_POSITION;
		return position;
	}
    
    /**
     * 根据X坐标计算其所在列
     * @param xPos
     * @return
     */
	private int getColumnAt(int xPos){
		xPos -= getPaddingLeft();
        for (int column=0; column<numColumns; column++){
                // Column boundaries sit in the middle of each gap: with width 100 and spacing 10,
                // column 0 covers (-5,105) and column 1 (105,215); since both tests are strict, x
                // = 105 returns -1.
                int columnPos = (spacingHorizontal+columnWidth)*(column+1) - spacingHorizontal/2;
                int prevColumnPos = columnPos-spacingHorizontal-columnWidth;
                if (xPos<columnPos && xPos>prevColumnPos)
                	return column;
        }
        return -1;
	}
    
    /**
     * 根据y坐标计算其所在行
     * @param yPos
     * @return
     */
	private int getRowAt(int yPos){
		yPos -= getPaddingTop();
        for (int row=0; row<numRows; row++){
                // Same midpoint rule as for columns, using numRows and columnHeight from the last
                // measure pass.
                int rowPos = (spacingVertial+columnHeight)*(row+1)-spacingVertial/2;
                int prevColumnPos = rowPos-spacingVertial-columnHeight;
                if (yPos<rowPos && yPos>prevColumnPos)
                	return row;
        }
        return -1;
	}

	/**
	 * 拦截点击事件，如果当前有需要拖拽的元素，将拖拽元素的当做点击对象
	 * 否则，调用用户的点击函数
	 */
	@Override
	public void onClick(View v) {
		// Uses the latest touch point stored by the touch handlers, so it is only meaningful after
		// an ACTION_DOWN has been seen.
		int index = getDraggedIndex();
		if(index != INVALID_POSITION && onItemClickListener != null){
			// When a cell is hit and an item listener exists, the user's plain click listener is
			// not called.
			onItemClickListener.onItemClick3(getChildAt(index),index);
		} else if(userClickListener != null){
			userClickListener.onClick(v);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:{
			int x = (int)event.getX();
			int y = (int) event.getY();
			if(dragTargetIndex != INVALID_POSITION){
				
			}
			// Tracks the finger so getDraggedIndex reflects where the gesture currently is.
			touchX = x;
			touchY = y;
			break;
		}
		
		case MotionEvent.ACTION_DOWN:{
			// A new gesture resets both the start point and the current point.
			touchX = touchDownX = (int) event.getX();
        	touchY = touchDownY = (int) event.getY();
        	break;
		}
		
		default:
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_MOVE:{
        	int x = (int)event.getX();
        	int y = (int)event.getY();
        	if(dragTargetIndex != INVALID_POSITION){
				
			}
        	touchX = x;
        	touchY = y;
        	break;
        }
        
        case MotionEvent.ACTION_DOWN:{
        	touchX = touchDownX = (int) event.getX();
        	touchY = touchDownY = (int) event.getY();
        	break;
        }
        
        default:
                break;
        }
        // The superclass handles click detection, which ends in onClick above using the point just
        // recorded.
        return super.onTouchEvent(event);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	/**
	 * 
	 * @return 被拖拽项的index
	 */
	public int getDraggedIndex(){
		// Returns INVALID_POSITION when the latest touch is outside every cell or on a cell with
		// no child.
		return pointToPosition(touchX, touchY);
	}

	public int getNumColumns() {
		return numColumns;
	}

	public void setNumColumns(int numColumns) {
		// These setters only store values; they take effect at the next measure or layout pass.
		this.numColumns = numColumns;
	}

	public int getNumRows() {
		return numRows;
	}

	public void setNumRows(int numRows) {
		this.numRows = numRows;
	}

	/**
	 * 获得每列的宽度
	 * 
	 * @return
	 */
	public int getColumnWidth() {
		return columnWidth;
	}

	public void setColumnWidth(int columnWidth) {
		this.columnWidth = columnWidth;
	}

	public int getColumnHeight() {
		return columnHeight;
	}

	public void setColumnHeight(int columnHeight) {
		this.columnHeight = columnHeight;
	}

	public void setStretchMode(int stretchMode) {
		this.stretchMode = stretchMode;
	}

	public int getStretchMode() {
		return stretchMode;
	}

	public int getSpacingHorizontal() {
		return spacingHorizontal;
	}

	public void setSpacingHorizontal(int spacingHorizontal) {
		this.spacingHorizontal = spacingHorizontal;
	}

	public int getSpacingVertial() {
		return spacingVertial;
	}

	public void setSpacingVertial(int spacingVertial) {
		this.spacingVertial = spacingVertial;
	}

	/**
	 * GridView Item 点击监听器
	 */
	public interface OnItemClickListener {
		/** Called by the grid; by default handed on to onItemClick. */
		default void onItemClick3(View view, int Pos) {
			onItemClick(view, Pos);
		}

		/** Called by the grid adapters' cells. */
		default void onItemClick(View view, int position) {
		}
	}
	
	/** 用户的点击监听器 */
	View.OnClickListener userClickListener;
	/**
	 * Receives the hit cell's view and its child index from onClick.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		this.userClickListener = l;
	}

	
}
