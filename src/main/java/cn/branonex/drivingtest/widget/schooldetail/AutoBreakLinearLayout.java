/*
 * Lays out its children from left to right and wraps them onto a new row when the next one does
 * not fit the width, with pixel gaps between items and between rows. onMeasure and onLayout walk
 * the visible children using the same fit rules, so the measured height matches where the children
 * end up; both read the two spacing fields. The class can also fill itself with dotted text labels
 * through setTextItems, which reuses existing children in selectable mode. setKnowledgePoints
 * instead fills it with a title and clickable tag labels. Spacing defaults to 5dp and can come
 * from XML attributes or the setters.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.TestDescriptionModel;
import cn.branonex.drivingtest.ui.ThemeManager;
import cn.branonex.drivingtest.utils.Analytics;

import com.baidu.wallet.core.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行排列子控件的布局
 */
public class AutoBreakLinearLayout extends LinearLayout {

    /**
     * Gap in pixels added after each child on a row. It is 5dp unless an attribute or setter
     * changes it.
     */
    private int horizontalSpacing = 0;
    /**
     * Gap in pixels added below each row; the last row's gap is taken off the measured height.
     */
    private int verticalSpacing = 0;

    public AutoBreakLinearLayout(Context context) {
        super(context);
        this.horizontalSpacing = dpToPx(context, 5);
        this.verticalSpacing = dpToPx(context, 5);
    }

    public AutoBreakLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public AutoBreakLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AutoBreakLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(context, attrs);
    }

    /**
     * Reads styleable index 0 as horizontal spacing and index 1 as vertical spacing, in pixels,
     * each defaulting to 5dp. The TypedArray is recycled once both values are read.
     */
    public void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoBreakLinearLayout);
        horizontalSpacing = (int) array.getDimension(0, dpToPx(context, 5));
        verticalSpacing = (int) array.getDimension(1, dpToPx(context, 5));
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The LinearLayout measure runs first, which sets a measured size that
        // setMeasuredDimension below replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        int myWidth = 0;
        int myHeight = getPaddingTop();
        // 当前行的宽度
        int currentLineWidth = getPaddingLeft();
        // 当前行最后一个子控件的高度（含垂直间距）
        int currentLineMaxHeight = 0;
        int childCount = getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View view = getChildAt(i);
                if (view != null && view.getVisibility() != View.GONE) {
                    LayoutParams params = (LayoutParams) view.getLayoutParams();

                    // Each child gets the parent's mode and the size left after padding, combined
                    // with its own layout params by makeChildMeasureSpec.
                    int widthMeasureSpec2 = makeChildMeasureSpec(specWidthMode, specWidth - paddingWidth, params.width);
                    int heightMeasureSpec2 = makeChildMeasureSpec(specHeightMode, specHeight - paddingHeight, params.height);

                    view.measure(widthMeasureSpec2, heightMeasureSpec2);

                    int viewWidth = view.getMeasuredWidth();
                    int viewHeight = view.getMeasuredHeight();

                    // A child fits when its width plus the trailing gap stays within the right
                    // padding edge. Example: width 300, padding 10 on each side, gap 5. After a
                    // 100-wide child the line is at 10+105=115. A 170-wide child then needs
                    // 115+170+5=290, which is not more than 290, so it stays on the row.
                    if (currentLineWidth + viewWidth + horizontalSpacing <= specWidth - getPaddingRight()) {
                        currentLineWidth += viewWidth + horizontalSpacing;
                    } else {
                        // Second chance: the child still stays on the row if it fits without its
                        // trailing gap. The row then ends flush, so a following child of nonzero
                        // width wraps.
                        if (currentLineWidth + viewWidth <= specWidth - getPaddingRight()) {
                            currentLineWidth += viewWidth;
                        } else {
                            // Wrapping starts the new line at the left padding, with the
                            // child's trailing gap, and adds the previous line's height to the
                            // running total.
                            currentLineWidth = getPaddingLeft() + viewWidth + horizontalSpacing;
                            myHeight += currentLineMaxHeight;
                        }
                    }
                    currentLineMaxHeight = viewHeight + verticalSpacing;
                }
            }
        }

        // The width is the spec size in every mode, so under wrap_content the view still takes all
        // of the width it is offered.
        myWidth = specWidth;
        // Adds the final row, since rows are only summed on a wrap. With no visible children this
        // adds 0, and the height is just the top padding.
        myHeight += currentLineMaxHeight;

        // UNSPECIFIED and AT_MOST both use the content height plus the bottom padding, without
        // clamping AT_MOST to the spec size. EXACTLY takes the spec size.
        if (specHeightMode == MeasureSpec.UNSPECIFIED) {
            myHeight += getPaddingBottom();
        } else if (specHeightMode == MeasureSpec.AT_MOST) {
            myHeight += getPaddingBottom();
        } else {
            myHeight = specHeight;
        }
        // Removes the last row's trailing vertical gap. Example: two rows of 40px with gap 5 and
        // padding 10 at top and bottom give 10+45+45+10-5=105. Under EXACTLY the gap is taken off
        // the spec height too.
        setMeasuredDimension(myWidth, myHeight - verticalSpacing);
    }

    /**
     * Builds a child spec from the parent mode, the available space (a negative value becomes 0)
     * and the child's layout width or height. A fixed size always gets EXACTLY. MATCH_PARENT gets
     * EXACTLY under an exact parent and AT_MOST under AT_MOST. WRAP_CONTENT gets AT_MOST the
     * space. Under UNSPECIFIED both of these special values stay UNSPECIFIED with size 0.
     */
    public int makeChildMeasureSpec(int parentSpecMode, int spaceSize, int dimension) {
        int spaceSpecMode = 0;
        int dimensionSpecSize = 0;
        spaceSize = Math.max(0, spaceSize);
        switch (parentSpecMode) {
            case MeasureSpec.EXACTLY:
                if (dimension >= 0) {
                    dimensionSpecSize = dimension;
                    spaceSpecMode = MeasureSpec.EXACTLY;
                } else if (dimension == LayoutParams.MATCH_PARENT) {
                    dimensionSpecSize = spaceSize;
                    spaceSpecMode = MeasureSpec.EXACTLY;
                } else if (dimension == LayoutParams.WRAP_CONTENT) {
                    dimensionSpecSize = spaceSize;
                    spaceSpecMode = MeasureSpec.AT_MOST;
                }
                break;
            case MeasureSpec.AT_MOST:
                if (dimension >= 0) {
                    dimensionSpecSize = dimension;
                    spaceSpecMode = MeasureSpec.EXACTLY;
                } else if (dimension == LayoutParams.MATCH_PARENT) {
                    dimensionSpecSize = spaceSize;
                    spaceSpecMode = MeasureSpec.AT_MOST;
                } else if (dimension == LayoutParams.WRAP_CONTENT) {
                    dimensionSpecSize = spaceSize;
                    spaceSpecMode = MeasureSpec.AT_MOST;
                }
                break;
            case MeasureSpec.UNSPECIFIED:
                if (dimension >= 0) {
                    dimensionSpecSize = dimension;
                    spaceSpecMode = MeasureSpec.EXACTLY;
                } else if (dimension == LayoutParams.MATCH_PARENT) {
                    spaceSpecMode = MeasureSpec.UNSPECIFIED;
                } else if (dimension == LayoutParams.WRAP_CONTENT) {
                    spaceSpecMode = MeasureSpec.UNSPECIFIED;
                }
                break;
        }
        return MeasureSpec.makeMeasureSpec(dimensionSpecSize, spaceSpecMode);
    }

    /**
     * Rounds dip times the display density to the nearest pixel: 5dp at density 1.5 gives
     * 7.5+0.5=8.0, so 8. If reading the resources throws, the dp value is returned unchanged.
     */
    public int dpToPx(Context context, int dip) {
        try {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dip * scale + 0.5f);
        } catch (Exception e) {

        }
        return dip;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats onMeasure's row rules with r - l as the width, so the children land where the
        // measured height assumed.
        final int childCount = getChildCount();
        // 当前行的宽度
        int currentLineWidth = getPaddingLeft();
        // 当前行最后一个子控件的高度（含垂直间距）
        int currentLineMaxHeight = 0;
        int top = getPaddingTop();
        // 如果控件没有进行没有执行onMeasure，getMeasuredWidth()将返回零。
        int specWidth = r - l;
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                if (childView != null && childView.getVisibility() != View.GONE) {
                    int width = childView.getMeasuredWidth();
                    int height = childView.getMeasuredHeight();

                    if (currentLineWidth + width + horizontalSpacing <= specWidth - getPaddingRight()) {
                        // Children are placed at their measured size. Every child on a row shares
                        // the same top, so shorter ones line up at the top.
                        childView.layout(currentLineWidth, top, currentLineWidth + width, top + height);
                        currentLineWidth += width + horizontalSpacing;
                    } else {
                        if (currentLineWidth + width <= specWidth - getPaddingRight()) {
                            childView.layout(currentLineWidth, top, currentLineWidth + width, top + height);
                            currentLineWidth += width;
                        } else {
                            currentLineWidth = getPaddingLeft();
                            // The new row starts below the previous row's last child plus the
                            // vertical gap, matching how onMeasure adds the rows together.
                            top += currentLineMaxHeight;
                            childView.layout(currentLineWidth, top, currentLineWidth + width, top + height);
                            // As in onMeasure, the child starting a new line counts its
                            // trailing gap.
                            currentLineWidth += width + horizontalSpacing;
                        }
                    }
                    currentLineMaxHeight = height + verticalSpacing;
                }
            }
        }
    }

    /**
     * Setters only store the pixel value; it takes effect at the next measure and layout pass.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * Item modes for setTextItems. TYPE_SELECTABLE reuses the existing children; any other value,
     * including TYPE_DEFAULT and TYPE_FIXED, rebuilds them.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SELECTABLE = 1;
    public static final int TYPE_FIXED = 2;

    public void setTextItems(ArrayList<String> items, int type) {
        // Uses the list size as the cap, so every item is shown; a null or empty list passes 0.
        setTextItems(items, type, items != null && items.size() > 0 ? items.size() : 0);
    }

    /**
     * Shows at most fixedMax items as dotted labels. For example, 5 items with fixedMax 3 show the
     * first 3. TYPE_SELECTABLE hides all existing children, then shows and retitles the first
     * ones. Other types remove all the children and create fresh labels.
     */
    public void setTextItems(ArrayList<String> items, int type, final int fixedMax) {
        if (type == TYPE_SELECTABLE) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                getChildAt(i).setVisibility(GONE);
            }
        } else {
            removeAllViews();
        }

        if (items != null && items.size() > 0) {
            int max = items.size();
            if (max > fixedMax) {
                max = fixedMax;
            }
            if (type == TYPE_SELECTABLE) {
                for (int i = 0; i < max; i++) {
                    if (getChildAt(i) != null) {
                        // A reused child is cast to TextView, so in selectable mode every child at
                        // these indexes must be a TextView.
                        getChildAt(i).setVisibility(VISIBLE);
                        ((TextView) getChildAt(i)).setText(items.get(i));
                    } else {
                        // A new label is inserted at index i so that child positions keep matching
                        // list indexes for later reuse.
                        addView(createItemView(type, items.get(i), i), i);
                    }
                }
            } else {
                for (int i = 0; i < max; i++) {
                    addView(createItemView(type, items.get(i), i));
                }
            }
        }
    }

    /**
     * Builds one single-line label that wraps its content, is at most 300dp wide and has a small
     * gray dot on its left. Every label except the one at pos 0 gets 12dp of left padding to set
     * it apart from the one before.
     */
    private TextView createItemView(int type, String item, int pos) {
        TextView textView = new TextView(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int paddingTop = DisplayUtils.dip2px(getContext(), 2f);
        int paddingRight = DisplayUtils.dip2px(getContext(), 12f);
        textView.setPadding(pos == 0 ? 0 : paddingRight, paddingTop, 0, paddingTop);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(getContext().getResources().getColor(R.color.font_gray_darker));
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setSingleLine(true);
        textView.setMaxWidth(DisplayUtils.dip2px(getContext(), 300f));
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(params);
        textView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.gray_dot_small), null, null, null);
        textView.setCompoundDrawablePadding(DisplayUtils.dip2px(getContext(), 5f));
        textView.setText(item);
        return textView;
    }

    /**
     * Receives the TestDescriptionModel of the tapped tag, passed as an Object.
     */
    public interface OnTagClickListener {
        void onTagClick(Object tag);
    }

    /**
     * 设置考点
     */
    public void setKnowledgePoints(final List<TestDescriptionModel> tags,
                                   OnTagClickListener listener) {
        // Always clears the children first, so a null or empty list leaves the layout empty with
        // no title. Otherwise the title comes first, followed by one tag for each model in list
        // order.
        removeAllViews();
        if (tags != null && tags.size() > 0) {
            addTitleView();
            for (int i = 0; i < tags.size(); i++) {
                TextView textView = new TextView(getContext());
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dip2px(getContext(), 20f));
                params.leftMargin = DisplayUtils.dip2px(getContext(), 4f);
                int paddingRight = DisplayUtils.dip2px(getContext(), 6f);
                textView.setPadding(paddingRight, 0, paddingRight, 0);
                textView.setLayoutParams(params);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setText(tags.get(i).name);
                textView.setTextColor(Color.parseColor("#f29a67"));
                textView.setBackgroundResource(R.drawable.tag_test_description_shape);
                textView.setGravity(Gravity.CENTER);
                // Each click listener keeps its own index and reports the model at that index.
                // When the listener passed in is null, a tap only logs the analytics event.
                final int position = i;
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.trackEvent(CustomApplication.getInstance(), "686_practice_knowledge_click",
                                "点击考点");
                        if (listener != null) {
                            listener.onTagClick(tags.get(position));
                        }
                    }
                });
                addView(textView);
            }
        }
    }

    private void addTitleView() {
        TextView textView = new TextView(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dip2px(getContext(), 20f));
        params.leftMargin = DisplayUtils.dip2px(getContext(), 4f);
        textView.setLayoutParams(params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setText("考点");
        // If the theme color lookup throws, the error is printed and the title keeps the
        // TextView's default color.
        try {
            textView.setTextColor(ThemeManager.getInstance(getContext()).getThemeColor(R.attr.tTextColorSecondary));
        } catch (Exception e) {
            e.printStackTrace();
        }
        textView.setGravity(Gravity.TOP);
        addView(textView);
    }
}
