/*
 * Builds a product-tryout strip: a left column with one large card and a right column with one
 * wide card and up to two small cards, split by a one-pixel divider. init inflates both columns
 * once, splits the screen width two-fifths to three-fifths, and caches every child view. setData
 * then binds the first item through bindLargeItem and the rest through bindPairItems. Each bind
 * method sizes images from dimensions parsed out of the picture URL, measures its text views and
 * returns a pixel height, and setData applies the larger height to both columns.
 * loadTryoutBackground separately sets two left-layout backgrounds from cached data.
 */
package com.dratetia.libraries.clwelfare.ui.viewmodule;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.common.Analytics;
import com.dratetia.libraries.clwelfare.model.ActivityModeResponse;
import com.dratetia.libraries.clwelfare.model.TypedItem;
import com.dratetia.libraries.clwelfare.utils.ImageSize;
import com.dratetia.libraries.clwelfare.utils.ServerTime;
import com.dratetia.libraries.clwelfare.utils.UrlRouter;
import com.dratetia.libraries.clwelfare.utils.prefs.ActivityModeCache;
import com.dratetia.libraries.clwelfare.utils.image.ImageHelper;
import com.dratetia.libraries.clwelfare.utils.image.ImageUrls;
import com.dratetia.libraries.clwelfare.widgets.time.CountDownView;
import com.dratetia.libraries.clwelfare.widgets.time.CountDownViewNoDay;
import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.DipUtils;

import java.util.List;

/**
 * 商品试用
 */
public class CommodityTryout extends LinearLayout {

    /**
     * Shared UNSPECIFIED measure spec, built once in init and reused by every measure call so text
     * views report their natural, unconstrained size.
     */
    private int unspecifiedSpec;

    /**
     * Screen width in pixels, read once in init; a later rotation or resize updates neither it nor
     * the column widths derived from it.
     */
    private int displayWidth;
    /**
     * Column widths come from integer division of displayWidth: for 1080 px, 1080 / 5 = 216, so
     * the left column is 432 and the right is 648.
     */
    private int leftWidth;
    private int rightWidth;

    private View mainView;
    private LinearLayout container; // 主布局
    /**
     * Three alternative layouts for the left card; each branch of bindLargeItem shows one of them
     * and hides the other two.
     */
    private View largeItem, largeItem2, largeItem3;
    private View longItem;
    private View normalContainer; // 右部分
    private View normalItem1, normalItem2;

    private TextView largePhase, largeName;
    private TextView largePhase2, largeName2;
    private TextView largePhase3, largeName3;
    private TextView longName;
    private TextView longDescribe;
    private TextView normalName1, normalName2;
    private ImageView largePic, largePic2, largePic3;
    private ImageView longPic;
    private ImageView normalPic1, normalPic2;
    /**
     * Timers for the first and third left layouts; both start at zero in init and get the
     * remaining time when an item binds.
     */
    private CountDownView countDown;
    private CountDownViewNoDay countDownNoDay;

    /**
     * Column roots are inflated without attaching, then added to container with explicit widths;
     * setData rewrites their heights on every bind.
     */
    private View leftRow, rightRow;

    /**
     * Every constructor funnels into init, so all child views exist before any setter or loader
     * runs.
     */
    public CommodityTryout(Context context) {
        super(context);
        init(context);
    }

    public CommodityTryout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommodityTryout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument super constructor exists only from API 21, which the TargetApi marker
     * records.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommodityTryout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        displayWidth = AndroidUtils.getDisplayWidth(context);
        leftWidth = displayWidth / 5 * 2;
        rightWidth = displayWidth / 5 * 3;
        unspecifiedSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        // The shell layout is inflated straight into this view; mainView and container must be
        // looked up from it before the columns are added.
        LayoutInflater.from(getContext()).inflate(R.layout.clwelfare_view_module_commodity_tryout, this, true);

        mainView = findViewById(R.id.clwelfare_main_commodity_tryout_mainview);
        container = (LinearLayout) findViewById(R.id.clwelfare_commodity_main_layout);

        // attachToRoot is false so the row can be added to container below with its own
        // LayoutParams rather than to this view.
        leftRow = LayoutInflater.from(getContext()).inflate(R.layout.clwelfare_row_commodity_tryout_left, this, false);
        largeItem = leftRow.findViewById(R.id.clwelfare_commodity_tryout_large);
        largePhase = (TextView) leftRow.findViewById(R.id.clwelfare_commodity_tryout_large_phase);
        largeName = (TextView) leftRow.findViewById(R.id.clwelfare_commodity_tryout_large_name);
        largePic = (ImageView) leftRow.findViewById(R.id.clwelfare_commodity_tryout_large_pic);
        countDown = (CountDownView) leftRow.findViewById(R.id.clwelfare_commodity_tryout_large_timeview);
        // The timer starts at zero remaining time until bindLargeItem supplies a real end time.
        countDown.setTime(0);
        largeItem2 = leftRow.findViewById(R.id.clwelfare_commodity_tryout2_large);
        largePhase2 = (TextView) leftRow.findViewById(R.id.clwelfare_commodity_tryout2_large_phase);
        largeName2 = (TextView) leftRow.findViewById(R.id.clwelfare_commodity_tryout2_large_name);
        largePic2 = (ImageView) leftRow.findViewById(R.id.clwelfare_commodity_tryout2_large_pic);

        largeItem3 = leftRow.findViewById(R.id.clwelfare_commodity_tryout3_large);
        largePhase3 = (TextView) leftRow.findViewById(R.id.clwelfare_commodity_tryout3_large_phase);
        largeName3 = (TextView) leftRow.findViewById(R.id.clwelfare_commodity_tryout3_large_name);
        largePic3 = (ImageView) leftRow.findViewById(R.id.clwelfare_commodity_tryout3_large_pic);
        countDownNoDay = (CountDownViewNoDay) leftRow.findViewById(R.id.clwelfare_commodity_tryout3_large_timeview);
        countDownNoDay.setTime(0);

        LinearLayout.LayoutParams leftRowParams = new LinearLayout.LayoutParams(leftWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(leftRow, leftRowParams);

        // One-pixel-wide divider between the columns; it adds 1 px on top of leftWidth +
        // rightWidth.
        View splitView = new View(getContext());
        splitView.setBackgroundColor(getResources().getColor(R.color.clwelfare_list_row_focuse));
        LinearLayout.LayoutParams splitViewParams = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(splitView, splitViewParams);

        rightRow = LayoutInflater.from(getContext()).inflate(R.layout.clwelfare_row_commodity_tryout_right, this, false);
        longItem = rightRow.findViewById(R.id.clwelfare_commodity_tryout_long);
        longName = (TextView) rightRow.findViewById(R.id.clwelfare_commodity_tryout_long_name);
        longDescribe = (TextView) rightRow.findViewById(R.id.clwelfare_commodity_tryout_long_describe);
        longPic = (ImageView) rightRow.findViewById(R.id.clwelfare_commodity_tryout_long_pic);
        normalContainer = rightRow.findViewById(R.id.clwelfare_commodity_tryout_nomal);
        normalItem1 = rightRow.findViewById(R.id.clwelfare_commodity_tryout_normal1);
        normalName1 = (TextView) rightRow.findViewById(R.id.clwelfare_commodity_tryout_normal1_name);
        normalPic1 = (ImageView) rightRow.findViewById(R.id.clwelfare_commodity_tryout_normal1_pic);
        normalItem2 = rightRow.findViewById(R.id.clwelfare_commodity_tryout_normal2);
        normalName2 = (TextView) rightRow.findViewById(R.id.clwelfare_commodity_tryout_normal2_name);
        normalPic2 = (ImageView) rightRow.findViewById(R.id.clwelfare_commodity_tryout_normal2_pic);

        LinearLayout.LayoutParams rightRowParams = new LinearLayout.LayoutParams(rightWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(rightRow, rightRowParams);
    }

    /**
     * A null or empty list hides the whole module and returns before any binding; otherwise the
     * module is made visible again, so a later non-empty call undoes an earlier hide.
     */
    public void setData(final List<TypedItem> items) {
        if (items == null || items.size() == 0) {
            mainView.setVisibility(GONE);
            return;
        }
        mainView.setVisibility(VISIBLE);

        // 绑定左侧第一个元素
        int leftItemHeight = 0;
        // A null first item contributes height 0, and the left card views keep whatever they last
        // showed.
        if (items.get(0) == null) {
            leftItemHeight = 0;
        } else {
            leftItemHeight = bindLargeItem(items.get(0));
        }

        // 绑定右侧的元素们
        int rightItemHeight = 0;
        // With a single item bindPairItems is not called, so the right-column views keep their
        // previous text, images and listeners; otherwise the sublist from index 1 holds at least
        // one element.
        if (items.size() < 2) {
            rightItemHeight = 0;
        } else {
            List<TypedItem> rItems = items.subList(1, items.size());
            rightItemHeight = bindPairItems(rItems);
        }

        // 调整宽高
        int maxHeight = 100;
        // The fallback of 100 raw pixels stays when neither side reports a positive height, e.g.
        // left -1 and right 0; with left 600 and right 550 every part becomes 600 tall.
        if (leftItemHeight > 0 || rightItemHeight > 0) {
            maxHeight = leftItemHeight > rightItemHeight ? leftItemHeight : rightItemHeight;
        }

        // right row
        LinearLayout.LayoutParams rightParams;
        // Both columns and the container get the same height so the divider and cards line up; the
        // row casts hold because init added the rows to a LinearLayout.
        rightParams = (LayoutParams) rightRow.getLayoutParams();
        rightParams.width = rightWidth;
        rightParams.height = maxHeight;
        rightRow.setLayoutParams(rightParams);

        // left row
        LinearLayout.LayoutParams leftParams;
        leftParams = (LayoutParams) leftRow.getLayoutParams();
        leftParams.width = leftWidth;
        leftParams.height = maxHeight;
        leftRow.setLayoutParams(leftParams);

        // 顶部(主)布局
        LinearLayout.LayoutParams mainLayoutParams;
        // Container width is pinned to displayWidth, not to the sum of the two columns and the
        // divider.
        mainLayoutParams = (LayoutParams) container.getLayoutParams();
        mainLayoutParams.width = displayWidth;
        mainLayoutParams.height = maxHeight;
        container.setLayoutParams(mainLayoutParams);

        invalidate();
    }

    /**
     * 绑定数据到左侧的大视图
     *
     * @param item 数据
     * @return 返回所需高度, 类型不匹配时返回-1
     */
    private int bindLargeItem(final TypedItem item) {
        // Stays -1 when item.type matches none of the branches; setData then treats the left side
        // as having no height.
        int retHeight = -1;
        // The branches compare item.type with a literal in order, and the first comparison that
        // matches picks the layout, so branch order decides which layout shows.
        if (TextUtils.equals(item.type, "")) {
            largeItem.setVisibility(GONE);
            largeItem2.setVisibility(GONE);
            largeItem3.setVisibility(VISIBLE);
            // 首先设置图片尺寸
            ImageSize imageSize = ImageUrls.parseSizeFromUrl(item.getPicture());
            // The image gets five-sixths of the column after a 10 dp inset, and its height keeps
            // the URL's aspect ratio: with leftWidth 432 and dip2px(10) = 30, (432 - 30) / 6 = 67,
            // times 5 is 335; a 400x600 image then gets 335 * 600 / 400 = 502. A parsed width of
            // zero makes this integer division throw ArithmeticException.
            int largeItemWidth = (leftWidth - DipUtils.dip2px(10)) / 6 * 5;
            int largeItemHeight = largeItemWidth * imageSize.height / imageSize.width;
            LinearLayout.LayoutParams largeItemImgParams;
            largeItemImgParams = (LayoutParams) largePic3.getLayoutParams();
            largeItemImgParams.width = largeItemWidth;
            largeItemImgParams.height = largeItemHeight;
            largePic3.setLayoutParams(largeItemImgParams);
            // 设置文字标题
            largePhase3.setText(item.getTitle());
            largeName3.setText(item.getSubtitle());
            // The picture loads asynchronously behind a solid-color placeholder, so until it
            // arrives layout relies on the explicit size set above.
            ImageHelper.displayWithPlaceholder(
                    getContext(),
                    item.getPicture(),
                    largePic3,
                    new ColorDrawable(0xFFE9E9E9)
            );

            // Remaining time is end time minus server time, clamped at zero so an ended item shows
            // zero instead of a negative count.
            long timeleft = item.getEnd_time() - ServerTime.currentTime();
            timeleft = timeleft <= 0 ? 0 : timeleft;
            countDownNoDay.setTime(timeleft);

            // The listener captures this item; each rebind replaces it, so a click always opens
            // the URL of the latest bound item.
            largeItem3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.open(v.getContext(), item.getUrl());
                    Analytics.logEventWithValue(getContext(), "", "");
                }
            });

            // Measuring with UNSPECIFIED specs gives natural text heights, which are summed with
            // the image height and a fixed 30 dp; the card's height is estimated from these
            // numbers rather than from a layout pass.
            largePhase3.measure(unspecifiedSpec, unspecifiedSpec);
            largeName3.measure(unspecifiedSpec, unspecifiedSpec);
            countDownNoDay.measure(unspecifiedSpec, unspecifiedSpec);
            retHeight = countDownNoDay.getMeasuredHeight()
                    + largeName3.getMeasuredHeight()
                    + largePhase3.getMeasuredHeight()
                    + largeItemHeight
                    + DipUtils.dip2px(30);
        } else if (TextUtils.equals(item.type, "")) {
            largeItem.setVisibility(VISIBLE);
            largeItem2.setVisibility(GONE);
            largeItem3.setVisibility(GONE);
            // 首先设置图片尺寸
            ImageSize imageSize = ImageUrls.parseSizeFromUrl(item.getPicture());
            int largeItemWidth = (leftWidth - DipUtils.dip2px(10)) / 6 * 5;
            int largeItemHeight = largeItemWidth * imageSize.height / imageSize.width;
            LinearLayout.LayoutParams largeItemImgParams;
            largeItemImgParams = (LayoutParams) largePic.getLayoutParams();
            largeItemImgParams.width = largeItemWidth;
            largeItemImgParams.height = largeItemHeight;
            largePic.setLayoutParams(largeItemImgParams);
            // 设置文字标题
            largePhase.setText(item.getTitle());
            largeName.setText(item.getSubtitle());
            ImageHelper.displayWithPlaceholder(
                    getContext(),
                    item.getPicture(),
                    largePic,
                    new ColorDrawable(0xFFE9E9E9)
            );

            long timeleft = item.getEnd_time() - ServerTime.currentTime();
            timeleft = timeleft > 0 ? timeleft : 0;
            countDown.setTime(timeleft);
            countDown.setSymbolTip(true);

            largeItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.open(v.getContext(), item.getUrl());
                    Analytics.logEventWithValue(getContext(), "", item.getTitle());
                }
            });

            // Same estimate as the first layout, but with 35 dp of fixed spacing.
            largePhase.measure(unspecifiedSpec, unspecifiedSpec);
            largeName.measure(unspecifiedSpec, unspecifiedSpec);
            countDown.measure(unspecifiedSpec, unspecifiedSpec);
            retHeight = countDown.getMeasuredHeight()
                    + largeName.getMeasuredHeight()
                    + largePhase.getMeasuredHeight()
                    + largeItemHeight
                    + DipUtils.dip2px(35);
        } else if (TextUtils.equals(item.type, "")) {
            largeItem.setVisibility(GONE);
            largeItem2.setVisibility(VISIBLE);
            largeItem3.setVisibility(GONE);
            // This layout has no timer, so only the two texts, the image and 22 dp count toward
            // its height.
            int largeItemHeight = 0;
            if (item != null) {
                // 首先设置图片尺寸
                ImageSize imageSize = ImageUrls.parseSizeFromUrl(item.getPicture());
                int largeItemWidth = (leftWidth - DipUtils.dip2px(10)) / 6 * 5;
                largeItemHeight = largeItemWidth * imageSize.height / imageSize.width;
                LinearLayout.LayoutParams largeItemImgParams;
                largeItemImgParams = (LayoutParams) largePic2.getLayoutParams();
                largeItemImgParams.width = largeItemWidth;
                largeItemImgParams.height = largeItemHeight;
                largePic2.setLayoutParams(largeItemImgParams);
                // 设置文字标题
                largePhase2.setText(item.getSubtitle());
                largeName2.setText(item.getTitle());
                ImageHelper.displayWithPlaceholder(
                        getContext(),
                        item.getPicture(),
                        largePic2,
                        new ColorDrawable(0xFFE9E9E9)
                );

                largeItem2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouter.open(v.getContext(), item.getUrl());
                        Analytics.logEventWithValue(getContext(), "", item.getSubtitle());
                    }
                });
            } else {
                largeName2.setText("");
                largePhase2.setText("");
                largePic2.setImageBitmap(null);
                largeItem2.setOnClickListener(null);
            }

            largePhase2.measure(unspecifiedSpec, unspecifiedSpec);
            largeName2.measure(unspecifiedSpec, unspecifiedSpec);
            retHeight = largeName2.getMeasuredHeight()
                    + largePhase2.getMeasuredHeight()
                    + largeItemHeight
                    + DipUtils.dip2px(22);
        }
        return retHeight;
    }

    /**
     * @param items 右侧数据
     * @return 返回右侧所需高度, 无数据时返回-1
     */
    private int bindPairItems(final List<TypedItem> items) {
        int maxHeight;

        // Null or empty input clears all three right cards and returns -1; setData never takes
        // this branch, because its sublist has at least one element.
        if (items == null || items.size() == 0) {
            longName.setText("");
            longDescribe.setText("");
            longPic.setImageBitmap(null);
            longItem.setOnClickListener(null);

            normalName1.setText("");
            normalPic1.setImageBitmap(null);
            normalItem1.setOnClickListener(null);

            normalName2.setText("");
            normalPic2.setImageBitmap(null);
            normalItem2.setOnClickListener(null);
            return -1;
        }

        int rItem1Height; // 右侧第一个View的图片高度

        // 假定第一列的高度为r1, 第二列的高度为r2
        int maxWidth = 0;       // 两行文字中较宽的宽度
        int r1Height = 0, r2Height = 0;
        // 设置最长(右侧第一列)
        int color = getContext().getResources().getColor(R.color.clwelfare_front_black);
        try {
            color = Color.parseColor(items.get(0).getBackcolor_rgb());
        } catch (Exception ex) {
        }

        longName.setTextColor(color);
        longName.setText(items.get(0).getTitle());
        longDescribe.setText(items.get(0).getSubtitle());

        // The wider of the two unconstrained text widths is reserved beside the image, and the
        // image gets two-thirds of what remains.
        longName.measure(unspecifiedSpec, unspecifiedSpec);
        longDescribe.measure(unspecifiedSpec, unspecifiedSpec);
        maxWidth = longName.getMeasuredWidth() > longDescribe.getMeasuredWidth()
                ? longName.getMeasuredWidth() : longDescribe.getMeasuredWidth();

        // 设置图片
        ImageSize imageSize = ImageUrls.parseSizeFromUrl(items.get(0).getPicture());
        // Example: rightWidth 648, text width 200 and dip2px(16) = 48 give (648 - 200 - 48) / 3 *
        // 2 = 266 px; the height then follows the URL aspect ratio, as in bindLargeItem.
        int rItem1ImgWidth = (rightWidth - maxWidth - DipUtils.dip2px(16)) / 3 * 2;
        int rItem1ImgHeight = rItem1ImgWidth * imageSize.height / imageSize.width;
        rItem1Height = rItem1ImgHeight;
        LinearLayout.LayoutParams rItem1ImgParams;
        rItem1ImgParams = (LayoutParams) longPic.getLayoutParams();
        rItem1ImgParams.width = rItem1ImgWidth;
        rItem1ImgParams.height = rItem1ImgHeight;
        longPic.setLayoutParams(rItem1ImgParams);

        ImageHelper.displayWithPlaceholder(
                getContext(),
                items.get(0).getPicture(),
                longPic,
                new ColorDrawable(0xFFE9E9E9)
        );

        // Clicks read items.get(0) at click time from the captured list, which is a subList view
        // of setData's list, so that backing list must not change structurally while the cards are
        // shown.
        longItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.open(v.getContext(), items.get(0).getUrl());
                Analytics.logEventWithValue(getContext(), "", items.get(0).getTitle());
            }
        });

        // 右侧第二列, 右侧第二列最多只有两个元素

        int r21Height; // 右侧第二列第一个元组的图片高度
        // Image heights of the two small cards; each stays zero when its card is absent, so only
        // that card's text height counts.
        int r22Height = 0; // 右侧第二列第二个元组的图片高度
        if (items.size() > 1) {
            // 设置第一个
            ImageSize imageSize1 = ImageUrls.parseSizeFromUrl(items.get(1).getPicture());
            // Each small card's image takes two-thirds of half the column after a 10 dp inset:
            // (648 / 2 - 30) / 3 * 2 = 196 px for the example widths.
            int r21ImgWidth = (rightWidth / 2 - DipUtils.dip2px(10)) / 3 * 2;
            int r21ImgHeight = r21ImgWidth * imageSize1.height / imageSize1.width;
            r21Height = r21ImgHeight;
            LinearLayout.LayoutParams r21ImgParams;
            r21ImgParams = (LayoutParams) normalPic1.getLayoutParams();
            r21ImgParams.width = r21ImgWidth;
            r21ImgParams.height = r21ImgHeight;
            normalPic1.setLayoutParams(r21ImgParams);

            int color1 = getContext().getResources().getColor(R.color.clwelfare_front_black);
            try {
                color1 = Color.parseColor(items.get(1).getBackcolor_rgb());
            } catch (Exception ex) {
            }
            normalName1.setTextColor(color1);
            normalName1.setText(items.get(1).getTitle());
            ImageHelper.displayWithPlaceholder(
                    getContext(),
                    items.get(1).getPicture(),
                    normalPic1,
                    new ColorDrawable(0xFFE9E9E9)
            );

            normalItem1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.open(v.getContext(), items.get(1).getUrl());
                    Analytics.logEventWithValue(getContext(), "", items.get(1).getTitle());
                }
            });
        } else {
            // With only the wide card present, both small cards are cleared here; the next branch
            // clears the second card again.
            normalName1.setText("");
            normalPic1.setImageBitmap(null);
            normalItem1.setOnClickListener(null);

            normalName2.setText("");
            normalPic2.setImageBitmap(null);
            normalItem2.setOnClickListener(null);
            r21Height = 0;
        }

        // 第二个

        if (items.size() > 2) {
            // 设置图片
            ImageSize imageSize1 = ImageUrls.parseSizeFromUrl(items.get(2).getPicture());
            int r22ImgWidth = (rightWidth / 2 - DipUtils.dip2px(10)) / 3 * 2;
            int r22ImgHeight = r22ImgWidth * imageSize1.height / imageSize1.width;
            r22Height = r22ImgHeight;
            LinearLayout.LayoutParams r22ImgParams;
            r22ImgParams = (LayoutParams) normalPic2.getLayoutParams();
            r22ImgParams.width = r22ImgWidth;
            r22ImgParams.height = r22ImgHeight;
            normalPic2.setLayoutParams(r22ImgParams);

            // 设置文字
            int color2 = getContext().getResources().getColor(R.color.clwelfare_front_black);
            try {
                color2 = Color.parseColor(items.get(2).getBackcolor_rgb());
            } catch (Exception ex) {
            }
            normalName2.setTextColor(color2);
            normalName2.setText(items.get(2).getTitle());
            ImageHelper.displayWithPlaceholder(
                    getContext(),
                    items.get(2).getPicture(),
                    normalPic2,
                    new ColorDrawable(0xFFE9E9E9)
            );
            normalItem2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.open(v.getContext(), items.get(2).getUrl());
                    Analytics.logEventWithValue(getContext(), "", items.get(2).getTitle());
                }
            });

        } else {
            // 设置为空
            normalName2.setText("");
            normalPic2.setImageBitmap(null);
            normalItem2.setOnClickListener(null);
        }

        // Text views are measured again after all texts are set, so their heights reflect the
        // current strings.
        longName.measure(unspecifiedSpec, unspecifiedSpec);
        longDescribe.measure(unspecifiedSpec, unspecifiedSpec);
        normalName1.measure(unspecifiedSpec, unspecifiedSpec);
        normalName2.measure(unspecifiedSpec, unspecifiedSpec);
        r1Height = longName.getMeasuredHeight() + longDescribe.getMeasuredHeight();
        // r2Height is the taller of the two small cards, each counted as image height plus name
        // height.
        r2Height = r21Height + normalName1.getMeasuredHeight() > r22Height + normalName2.getMeasuredHeight() ?
                r21Height + normalName1.getMeasuredHeight() : r22Height + normalName2.getMeasuredHeight();

        // The total is the taller of the wide card's text block and its image, plus 12 dp, the
        // small-card row and 26 dp. Example: text 120, image 300, r2 250, dip2px(12) = 36,
        // dip2px(26) = 78 gives 300 + 36 + 250 + 78 = 664.
        maxHeight = r1Height > rItem1Height ? r1Height : rItem1Height;
        maxHeight += DipUtils.dip2px(12);
        maxHeight += r2Height;
        maxHeight += DipUtils.dip2px(26);

        // With a single right item, another 200 raw pixels, not dp, are added.
        if (items.size() < 2) {
            maxHeight += 200;
        }

        return maxHeight;
    }

    /**
     * When the cached activity-mode data carries a non-empty tryout image URL, it is loaded as a
     * bitmap and set behind the first and second left layouts; the third layout's background is
     * never changed. With no cached data both fall back to the selector drawable, and with data
     * but an empty URL their backgrounds are left as they were.
     */
    public void loadTryoutBackground() {
        ActivityModeResponse.ActivityModeData data = ActivityModeCache.getActivityModeData();
        if (data != null) {
            if (!TextUtils.isEmpty(data.getTryout())) {
                ImageHelper.displayBitmap(getContext(),
                        data.getTryout(), new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation transition) {
                                // One bitmap backs two separate BitmapDrawable instances, so each
                                // view gets its own drawable.
                                largeItem.setBackgroundDrawable(new BitmapDrawable(getResources(), resource));
                                largeItem2.setBackgroundDrawable(new BitmapDrawable(getResources(), resource));
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // On failure, the same selector used when no cached data exists is
                                // applied to both layouts.
                                super.onLoadFailed(e, errorDrawable);
                                largeItem.setBackgroundResource(R.drawable.clwelfare_selector_list_item_white_gray);
                                largeItem2.setBackgroundResource(R.drawable.clwelfare_selector_list_item_white_gray);
                            }
                        });
            }
        } else {
            largeItem.setBackgroundResource(R.drawable.clwelfare_selector_list_item_white_gray);
            largeItem2.setBackgroundResource(R.drawable.clwelfare_selector_list_item_white_gray);
        }
    }
}
