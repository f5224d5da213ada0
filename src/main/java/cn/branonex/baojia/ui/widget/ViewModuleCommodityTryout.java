/*
 * Shows commodity items in two columns: one large item on the left and, after a 1 px divider, a
 * long item above two normal items on the right. initViews builds this structure once. setData
 * passes the first item to bindLargeItem and the next three to bindSideItems; each sets texts,
 * colors, Glide image loads and click handlers, and returns an estimated pixel height. setData
 * then gives both columns and mainLayout the larger estimate. Image widths come from the display
 * width and heights from the size getImageSize reads from each icon URL, and
 * setGlideRequestManager must run before items are bound.
 */
package cn.branonex.baojia.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.event.EventLogger;
import cn.branonex.baojia.model.CommodityItem;
import cn.branonex.baojia.model.Size;
import cn.branonex.baojia.utils.CarSelectHelper;
import cn.branonex.baojia.utils.ImageUtils;

import com.bumptech.glide.RequestManager;
import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.DipUtils;

import java.util.List;

/**
 * 商城 试用中心
 */

public class ViewModuleCommodityTryout extends LinearLayout {
    /**
     * Set only through setGlideRequestManager. Every bound non-null item calls load on it, so it
     * must be set before setData receives a non-empty list.
     */
    RequestManager glideManager;

    private View mainView;

    private LinearLayout mainLayout;
    private View leftItemView;
    private View rightItemView;
    private View largeContainer;
    private ImageView largePicView;
    private TextView largePhaseText;
    private TextView largeNameText;
    private View longContainer;
    private ImageView longPicView;
    private TextView longNameText;
    private TextView longDescribeText;

    private View normal1Container;
    private ImageView normal1PicView;
    private TextView normal1NameText;

    private View normal2Container;
    private ImageView normal2PicView;
    private TextView normal2NameText;
    /**
     * Shared by all four image loads and shown in each image view until Glide delivers its
     * picture.
     */
    private ColorDrawable placeholder = new ColorDrawable(0xFFE9E9E9);

    private int screenWidth;

    private int largeWidth;
    private int longWidth;

    /**
     * One UNSPECIFIED spec, reused to measure text views before layout so that their measured
     * sizes reflect the content alone and can feed the height estimates.
     */
    private int measureSpec;

    public ViewModuleCommodityTryout(Context context) {
        super(context);
        initViews(context);
    }

    public ViewModuleCommodityTryout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ViewModuleCommodityTryout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ViewModuleCommodityTryout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Builds mainLayout's three children in order: the left item at largeWidth, a 1 px divider,
     * then the right item at longWidth. The view references are cached here for the bind methods.
     */
    private void initViews(Context context) {

        screenWidth = AndroidUtils.getDisplayWidth(context);
        // Integer division splits the display width 2:3. For a 1080 px display, 1080 / 5 = 216,
        // which gives 432 for the left column and 648 for the right.
        largeWidth = screenWidth / 5 * 2;
        longWidth = screenWidth / 5 * 3;

        measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        // Attached to this widget (attachToRoot true), so findViewById on this widget can reach
        // mainView.
        LayoutInflater.from(getContext()).inflate(R.layout.bj_widget_commodity_tryout, this, true);
        mainView = findViewById(R.id.bj_commodity_tryout_mainview);
        mainLayout = (LinearLayout) mainView.findViewById(R.id.bj_commodity_main_layout);

        // Inflated with this widget as parent only to get suitable layout params; it is then added
        // to mainLayout, not to this widget.
        leftItemView = LayoutInflater.from(getContext()).inflate(R.layout.bj_row_widget_commodity_tryout_left, this, false);
        largeContainer = leftItemView.findViewById(R.id.bj_commodity_tryout_large);
        largePhaseText = (TextView) leftItemView.findViewById(R.id.bj_commodity_tryout_large_phase);
        largeNameText = (TextView) leftItemView.findViewById(R.id.bj_commodity_tryout_large_name);
        largePicView = (ImageView) leftItemView.findViewById(R.id.bj_commodity_tryout_large_pic);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(largeWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.addView(leftItemView, layoutParams);

        // A plain View 1 px wide and full height, tinted with the divider color, separates the two
        // columns.
        View itemView = new View(getContext());
        itemView.setBackgroundColor(getResources().getColor(R.color.bj_divider));
        ViewGroup.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.addView(itemView, layoutParams1);

        rightItemView = LayoutInflater.from(getContext()).inflate(R.layout.bj_row_widget_commodity_tryout_right, this, false);
        longContainer = rightItemView.findViewById(R.id.bj_commodity_tryout_long);
        longNameText = (TextView) rightItemView.findViewById(R.id.bj_commodity_tryout_long_name);
        longDescribeText = (TextView) rightItemView.findViewById(R.id.bj_commodity_tryout_long_describe);
        longPicView = (ImageView) rightItemView.findViewById(R.id.bj_commodity_tryout_long_pic);

        normal1Container = rightItemView.findViewById(R.id.bj_commodity_tryout_normal1);
        normal1NameText = (TextView) rightItemView.findViewById(R.id.bj_commodity_tryout_normal1_name);
        normal1PicView = (ImageView) rightItemView.findViewById(R.id.bj_commodity_tryout_normal1_pic);

        normal2Container = rightItemView.findViewById(R.id.bj_commodity_tryout_normal2);
        normal2NameText = (TextView) rightItemView.findViewById(R.id.bj_commodity_tryout_normal2_name);
        normal2PicView = (ImageView) rightItemView.findViewById(R.id.bj_commodity_tryout_normal2_pic);

        layoutParams = new LinearLayout.LayoutParams(longWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        mainLayout.addView(rightItemView, layoutParams);
    }

    /**
     * 绑定商品数据, 数据为空时隐藏
     */
    public void setData(List<CommodityItem> commodityItems) {
        // A null or empty list hides mainView only; the slot views keep whatever was bound before.
        if (commodityItems != null && !commodityItems.isEmpty()) {
            mainView.setVisibility(VISIBLE);
            // 计算最小高度
            int hLarge = 0;
            int hSide = 0;
            int minHeight;
            // The first item fills the large slot. The rest go to the side slots as a subList
            // view, and only its first three are shown, so items past the fourth are ignored. With
            // a single item, null is passed, which clears the side slots and returns -1.
            if (commodityItems.size() > 0) {
                hLarge = bindLargeItem(commodityItems.get(0));
                if (commodityItems.size() > 1) {
                    hSide = bindSideItems(commodityItems.subList(1, commodityItems.size()));
                } else {
                    hSide = bindSideItems(null);
                }
            }

            // Both columns share the taller estimate. 100 px is used only when neither estimate is
            // positive.
            if (hLarge <= 0 && hSide <= 0) {
                minHeight = 100;
            } else {
                minHeight = hLarge > hSide ? hLarge : hSide;
            }
            // 设置最小高度
            LayoutParams layoutParams = (LayoutParams) rightItemView.getLayoutParams();
            layoutParams.width = longWidth;
            layoutParams.height = minHeight;
            rightItemView.setLayoutParams(layoutParams);

            layoutParams = (LayoutParams) leftItemView.getLayoutParams();
            layoutParams.width = largeWidth;
            layoutParams.height = minHeight;
            leftItemView.setLayoutParams(layoutParams);

            layoutParams = (LayoutParams) mainLayout.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = minHeight;
            mainLayout.setLayoutParams(layoutParams);
            invalidate();
        } else {
            mainView.setVisibility(GONE);
        }
    }

    /**
     * Binds item to the large slot, or clears the slot when item is null, and returns the
     * estimated height: image height plus both text heights plus 22 dp. For null the image part is
     * 0, but the text heights and the padding still count.
     */
    private int bindLargeItem(final CommodityItem item) {
        int mImageHeight = 0;
        if (item != null) {
            Size size = getImageSize(item.icon);
            // The image takes five sixths of the column after 10 dp is removed. If dip2px(10) is
            // 30, (432 - 30) / 6 * 5 = 335, and with the 3:2 fallback size the height is 335 * 2 /
            // 3 = 223.
            int mImageWidth = (largeWidth - DipUtils.dip2px(10)) / 6 * 5;
            mImageHeight = mImageWidth * size.height / size.width;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) largePicView.getLayoutParams();
            layoutParams.width = mImageWidth;
            layoutParams.height = mImageHeight;
            largePicView.setLayoutParams(layoutParams);
            int color = getContext().getResources().getColor(R.color.bj_front_black);
            // Any exception from parsing, including one for a null or malformed title_color, keeps
            // the default black text color; the other slots use the same pattern.
            try {
                color = Color.parseColor(item.title_color);
            } catch (Exception e) {
            }
            largePhaseText.setText(item.name);
            largePhaseText.setTextColor(color);
            largeNameText.setText(item.title);
            glideManager.load(item.icon).placeholder(placeholder).into(largePicView);
            // A click logs an event carrying the item name, then hands the item's cmd to
            // CarSelectHelper.
            largeContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.onEventWithValue(v.getContext(), "612_xinchehd", item.name);
                    CarSelectHelper.handleCommand(v.getContext(), item.cmd, "");
                }
            });
        } else {
            largeNameText.setText("");
            largePhaseText.setText("");
            largePicView.setImageBitmap(null);
            largeContainer.setOnClickListener(null);
        }

        // Measured after setText, so the heights match the new text.
        largePhaseText.measure(measureSpec, measureSpec);
        largeNameText.measure(measureSpec, measureSpec);

        int minHeight = mImageHeight + largeNameText.getMeasuredHeight() +
                largePhaseText.getMeasuredHeight() + DipUtils.dip2px(22);
        return minHeight;
    }

    /**
     * Fills the long slot from items[0] and the two normal slots from items[1] and items[2], and
     * clears any slot that has no data. Returns the column's estimated height, or -1 when items is
     * null or empty.
     */
    private int bindSideItems(final List<CommodityItem> items) {
        int minHeight;
        if (items != null && items.size() != 0) {
            int color = getContext().getResources().getColor(R.color.bj_front_black);
            try {
                color = Color.parseColor(items.get(0).title_color);
            } catch (Exception e) {
            }
            longNameText.setTextColor(color);

            longNameText.setText(items.get(0).name);
            longDescribeText.setText(items.get(0).title);

            longNameText.measure(measureSpec, measureSpec);
            longDescribeText.measure(measureSpec, measureSpec);

            // The long slot's text width is the wider of its two lines, and the image gets two
            // thirds of what is left after that width and 16 dp. With longWidth 648, a text width
            // of 300 and dip2px(16) = 48, the image width is (648 - 300 - 48) / 3 * 2 = 200.
            int mWidth = longNameText.getMeasuredWidth() > longDescribeText.getMeasuredWidth() ?
                    longNameText.getMeasuredWidth() : longDescribeText.getMeasuredWidth();

            Size size = getImageSize(items.get(0).icon);
            int mImageWidth = (longWidth - mWidth - DipUtils.dip2px(16)) / 3 * 2;
            int mImageHeight = mImageWidth * size.height / size.width;

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) longPicView.getLayoutParams();
            layoutParams.width = mImageWidth;
            layoutParams.height = mImageHeight;
            longPicView.setLayoutParams(layoutParams);
            glideManager.load(items.get(0).icon).placeholder(placeholder).into(longPicView);
            longContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.onEventWithValue(v.getContext(), "612_xinchehd", items.get(0).name);
                    CarSelectHelper.handleCommand(v.getContext(), items.get(0).cmd, "");
                }
            });

            int mLargeImageHeight;
            if (items.size() > 1) {
                size = getImageSize(items.get(1).icon);
                // Each normal image takes two thirds of half the column after 10 dp is removed.
                // With longWidth 648 and dip2px(10) = 30, this is (324 - 30) / 3 * 2 = 196, or 130
                // high at 3:2.
                mImageWidth = (longWidth / 2 - DipUtils.dip2px(10)) / 3 * 2;
                mLargeImageHeight = mImageWidth * size.height / size.width;

                layoutParams = (LinearLayout.LayoutParams) normal1PicView.getLayoutParams();
                layoutParams.width = mImageWidth;
                layoutParams.height = mLargeImageHeight;
                normal1PicView.setLayoutParams(layoutParams);

                color = getContext().getResources().getColor(R.color.bj_front_black);
                try {
                    color = Color.parseColor(items.get(1).title_color);
                } catch (Exception e) {
                }
                normal1NameText.setTextColor(color);
                normal1NameText.setText(items.get(1).name);
                glideManager.load(items.get(1).icon).placeholder(placeholder).into(normal1PicView);
                normal1Container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.onEventWithValue(v.getContext(), "612_xinchehd", items.get(1).name);
                        CarSelectHelper.handleCommand(v.getContext(), items.get(1).cmd, "");
                    }
                });
            } else {
                mLargeImageHeight = 0;
                normal1NameText.setText("");
                normal1PicView.setImageBitmap(null);
                normal1Container.setOnClickListener(null);
                normal2NameText.setText("");
                normal2PicView.setImageBitmap(null);
                normal2Container.setOnClickListener(null);
            }


            int mSmallImageHeight;
            if (items.size() > 2) {
                size = getImageSize(items.get(2).icon);
                mImageWidth = (longWidth / 2 - DipUtils.dip2px(10)) / 3 * 2;
                mSmallImageHeight = mImageWidth * size.height / size.width;
                layoutParams = (LinearLayout.LayoutParams) normal2PicView.getLayoutParams();
                layoutParams.width = mImageWidth;
                layoutParams.height = mSmallImageHeight;
                normal2PicView.setLayoutParams(layoutParams);

                color = getContext().getResources().getColor(R.color.bj_front_black);
                try {
                    color = Color.parseColor(items.get(2).title_color);
                } catch (Exception e) {
                }
                normal2NameText.setTextColor(color);
                normal2NameText.setText(items.get(2).name);
                glideManager.load(items.get(2).icon).placeholder(placeholder).into(normal2PicView);
                normal2Container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.onEvent(getContext(), items.get(2).title);
                        CarSelectHelper.handleCommand(v.getContext(), items.get(2).cmd, "");
                    }
                });
            } else {
                mSmallImageHeight = 0;
                normal2NameText.setText("");
                normal2PicView.setImageBitmap(null);
                normal2Container.setOnClickListener(null);
            }

            longNameText.measure(measureSpec, measureSpec);
            longDescribeText.measure(measureSpec, measureSpec);

            normal1NameText.measure(measureSpec, measureSpec);
            normal2NameText.measure(measureSpec, measureSpec);

            // The long row adds the taller of its image and its two stacked texts. The normal row
            // adds the taller of its two name-plus-image stacks. On top of these, 12 dp and 26 dp
            // of spacing are added.
            int desHeight = longNameText.getMeasuredHeight() + longDescribeText.getMeasuredHeight();
            int smallTitleHeight = normal1NameText.getMeasuredHeight() +
                    mLargeImageHeight;
            int smallTitleHeight1 = normal2NameText.getMeasuredHeight() +
                    mSmallImageHeight;
            int titleHeight = smallTitleHeight > smallTitleHeight1 ?
                    smallTitleHeight : smallTitleHeight1;

            minHeight = mImageHeight > desHeight ? mImageHeight : desHeight;
            minHeight += (DipUtils.dip2px(12) +
                    titleHeight + DipUtils.dip2px(26));
            // With fewer than two side items, a fixed 200 px is added to the estimate.
            if (items.size() < 2) {
                minHeight = minHeight + 200;
            }
        } else {
            longNameText.setText("");
            longDescribeText.setText("");
            longPicView.setImageBitmap(null);
            longContainer.setOnClickListener(null);

            normal1NameText.setText("");
            normal1PicView.setImageBitmap(null);
            normal1Container.setOnClickListener(null);
            normal2NameText.setText("");
            normal2PicView.setImageBitmap(null);
            normal2Container.setOnClickListener(null);
            // -1 marks "no side data", so setData takes the large item's estimate whenever that
            // one is positive.
            minHeight = -1;
        }

        return minHeight;
    }

    /**
     * Must be called before setData binds any item, because each bind loads its images through
     * this manager.
     */
    public void setGlideRequestManager(RequestManager glideManager) {
        this.glideManager = glideManager;
    }

    /**
     * Reads the dimensions from the image URL. When either dimension is 0, the returned Size is
     * overwritten in place with 3:2, so the height formulas (width * height / width) never divide
     * by zero.
     */
    private Size getImageSize(String url) {
        Size size = ImageUtils.parseSizeFromUrl(url);
        if (size.width == 0 || size.height == 0) {
            // 无有效尺寸时 给默认尺寸
            size.width = 3;
            size.height = 2;
        }
        return size;
    }

}
