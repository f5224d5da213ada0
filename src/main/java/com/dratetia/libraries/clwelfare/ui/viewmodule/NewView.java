/*
 * Shows a WelfareSection as a titled grid of clickable images inside a FlowLayout. setData hides
 * the module for an empty section, fills in the title and subtitle, and links the subtitle to the
 * section's more link. It then takes the column count from the section, calls adjustItemWidth to
 * get a cell width from the screen width, and rebuilds one image cell per LinkItem. Each cell's
 * height follows the aspect ratio parsed from its image URL. A click opens the item's link through
 * UrlRouter and logs an analytics event.
 */
package com.dratetia.libraries.clwelfare.ui.viewmodule;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.libraries.clui.flow.FlowLayout;
import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.common.Analytics;
import com.dratetia.libraries.clwelfare.model.LinkItem;
import com.dratetia.libraries.clwelfare.model.WelfareSection;
import com.dratetia.libraries.clwelfare.utils.ImageUtils.ImageHelper;
import com.dratetia.libraries.clwelfare.utils.ImageUtils.ImageUrls;
import com.dratetia.libraries.clwelfare.utils.ImageSize;
import com.dratetia.libraries.clwelfare.utils.UrlRouter;
import com.dratetia.support.clutils.utils.AndroidUtils;

import java.util.List;

public class NewView extends LinearLayout {
    private View mainView;
    private View titleLayout;
    private TextView titleName;
    private TextView subTitleName;
    private FlowLayout contentList;

    /**
     * Copied from the section in setData before adjustItemWidth divides by it. A column count of 0
     * makes that division throw ArithmeticException.
     */
    private int columnCount;
    private View topDivider;
    private View topDivider2;

    private int itemWidth; // 根据分栏数确定单个ItemView的宽度
    private int displayWidth; //屏幕宽度

    public NewView(Context context) {
        // The shorter constructors chain down to the three-argument one, so initView runs exactly
        // once for each of them.
        this(context, null);
    }

    public NewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The styled attribute array is recycled right after initView, as TypedArray requires once
        // it is no longer needed.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.NewView, defStyle, 0);
        initView(context);
        array.recycle();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.NewView, defStyleAttr, 0);
        initView(context);
        array.recycle();
    }

    private void initView(Context context) {
        displayWidth = AndroidUtils.getDisplayWidth(context);
        LayoutInflater.from(context).inflate(R.layout.clwelfare_view_module_newview, this, true);
        mainView = findViewById(R.id.clwelfare_main_newview_mainview);
        topDivider = findViewById(R.id.clwelfare_commodity_top_divider);
        topDivider2 = findViewById(R.id.clwelfare_commodity_top_divider2);
        titleLayout = findViewById(R.id.clwelfare_newview_title_layout);
        titleName = (TextView) findViewById(R.id.clwelfare_newview_title_name);
        subTitleName = (TextView) findViewById(R.id.clwelfare_newview_sub_title_name);
        contentList = (FlowLayout) findViewById(R.id.clwelfare_newview_content_list);
    }

    /**
     * 根据列数显示或隐藏分隔线
     * 重新调整Item布局的大小
     */
    private void adjustItemWidth() {
        // A single column shows no top dividers. Any other count shows both.
        if (columnCount == 1) {
            topDivider.setVisibility(View.GONE);
            topDivider2.setVisibility(View.GONE);
        } else {
            topDivider.setVisibility(VISIBLE);
            topDivider2.setVisibility(VISIBLE);
        }
        //根据屏幕宽度和列数设置显示宽度
        itemWidth = displayWidth / columnCount;
    }

    /**
     * Calling this again replaces the previous content, because the title, the click listener, the
     * column width and every cell are reset.
     */
    public void setData(final WelfareSection section) {
        if (section == null || section.data == null || section.data.isEmpty()) {
            mainView.setVisibility(GONE);
            return;
        } else {
            mainView.setVisibility(View.VISIBLE);
        }
        // When top_title is empty the whole title row is hidden, and the subtitle text is not
        // updated.
        if (TextUtils.isEmpty(section.top_title)) {
            titleLayout.setVisibility(GONE);
        } else {
            titleLayout.setVisibility(VISIBLE);
            titleName.setText(section.top_title);
            subTitleName.setText(section.sub_title);
        }
        // Clearing the listener when there is no more link stops a reused view from keeping the
        // previous section's link.
        if (!TextUtils.isEmpty(section.more)) {
            subTitleName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.open(v.getContext(), section.more);
                }
            });
        } else {
            subTitleName.setOnClickListener(null);
        }
        // For example, column_count 2 on a 1080 px screen gives itemWidth 540. With 7 columns it
        // gives 154, and integer division leaves 2 px unused.
        columnCount = section.column_count;
        adjustItemWidth();
        List<LinkItem> data = section.data;
        // Old cells are removed first, so repeated calls replace the grid instead of appending to
        // it.
        contentList.removeAllViews();
        for (final LinkItem item : data) {
            LinearLayout itemLayout = new LinearLayout(getContext());
            ImageView imageView = new ImageView(itemLayout.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageSize size = ImageUrls.parseSizeFromUrl(item.pic);
            int height;
            // For example, itemWidth 540 and a URL size of 300x200 give 540 * 200 / 300 = 360 px.
            // With no parsable width, the cell is a square 540x540.
            if (size.width != 0) {
                height = itemWidth * size.height / size.width;
            } else {
                height = itemWidth;
            }
            // LayoutParams here is LinearLayout.LayoutParams, inherited as a member type because
            // NewView extends LinearLayout.
            itemLayout.addView(imageView, new LayoutParams(itemWidth, height));
            ImageHelper.displayWithPlaceholder(getContext(), item.pic, imageView, null);
            // The listener is set on the whole cell and keeps its own item, so each cell opens its
            // own link.
            itemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.open(v.getContext(), item.getLink());
                    Analytics.logEventWithValue(getContext(), "", item.text);
                }
            });
            contentList.addView(itemLayout);
        }
    }


}
