/*
 * Builds a list header from several child modules inflated from one layout, and gives the caller
 * one setter per module to feed it data. Most setters follow one rule: a null or empty list or
 * section hides the module with GONE; otherwise the module is made VISIBLE and given the data. The
 * banner setter also sizes its image from the screen width and an aspect ratio parsed from the
 * image URL. Every constructor runs initView, so the child references are looked up before any
 * setter runs. The ad view and the two NewView modules are public fields, so callers can reach
 * them directly.
 */
package com.dratetia.libraries.clwelfare.ui.viewmodule;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.common.Analytics;
import com.dratetia.libraries.clwelfare.model.GoodsGroup;
import com.dratetia.libraries.clwelfare.model.MenuItem2;
import com.dratetia.libraries.clwelfare.model.TextReportItem;
import com.dratetia.libraries.clwelfare.model.TypedItem;
import com.dratetia.libraries.clwelfare.model.WelfareSection;
import com.dratetia.libraries.clwelfare.utils.ImageUtils.ImageHelper;
import com.dratetia.libraries.clwelfare.utils.ImageUtils.ImageUrls;
import com.dratetia.libraries.clwelfare.utils.ImageSize;
import com.dratetia.support.clad.view.AdInfoView;
import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.DipUtils;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.Courier;

import java.util.List;

/**
 * 列表头部视图
 */
public class HeaderView extends LinearLayout {
    private Button topButton;
    private ImageView bannerImage;
    private TextReportCarousel textReportCarousel;
    private CommodityTryout commodityTryout;
    private Albums albums;
    public AdInfoView adView;
    private AutoSwitcher autoSwitcher;
    private View chepingouView;
    public NewView superValueView; // 超值
    public NewView markDownView; // 满降
    /**
     * Screen width in pixels. It is read once in initView and not updated afterwards, and the
     * banner height is derived from it.
     */
    private int displayWidth;

    public HeaderView(Context context) {
        super(context);
        initView(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this LinearLayout, so
     * findViewById on this view finds each module by id.
     */
    private void initView(Context context) {
        displayWidth = AndroidUtils.getDisplayWidth(context);
        LayoutInflater.from(getContext()).inflate(R.layout.clwelfare_row_header, this, true);
        topButton = (Button) findViewById(R.id.clwelfare_header_top_button);
        bannerImage = (ImageView) findViewById(R.id.clwelfare_header_banner);
        textReportCarousel = (TextReportCarousel) findViewById(R.id.clwelfare_header_textreport_carousel);
        commodityTryout = (CommodityTryout) findViewById(R.id.clwelfare_header_commodity_tryout);
        autoSwitcher = (AutoSwitcher) findViewById(R.id.clwelfare_header_auto_switcher);
        albums = (Albums) findViewById(R.id.clwelfare_header_albums);
        superValueView = (NewView) findViewById(R.id.clwelfare_header_supervalue);
        markDownView = (NewView) findViewById(R.id.clwelfare_header_markdown);
        chepingouView = findViewById(R.id.clwelfare_header_chepingou);
        adView = (AdInfoView) findViewById(R.id.clwelfare_ad_banner_item);
        adView.setIds(getResources().getString(R.string.clwelfare_info_ad_id_tow));
        // The ad image size is given in dp and converted to pixels, so it keeps the same physical
        // size on every screen density.
        adView.setAdImg(DipUtils.dip2px(130.0F), DipUtils.dip2px(87.0F));
    }

    /**
     * An empty or null menu list hides the button row instead of showing it with no entries.
     */
    public void setButtonData(List<MenuItem2> list) {
        if (list == null || list.size() == 0) {
            topButton.setVisibility(GONE);
        } else {
            topButton.setVisibility(VISIBLE);
            topButton.setData(list);
        }
    }

    /**
     * Only the first banner is ever used. The banner is hidden when the list is null or empty, or
     * when the first entry has no picture.
     */
    public void setBannerData(final List<MenuItem2> banners) {
        if (banners == null || banners.size() == 0 || TextUtils.isEmpty(banners.get(0).pic)) {
            bannerImage.setVisibility(GONE);
            return;
        } else {
            bannerImage.setVisibility(VISIBLE);
        }
        ImageSize size = ImageUrls.parseSizeFromUrl(banners.get(0).pic);
        // This is the fallback when no size can be parsed from the URL: a quarter of the screen
        // width, for example 1080 / 4 = 270 px.
        int height = displayWidth / 4;
        if (size.width != 0) {
            // The height keeps the image's aspect ratio using integer arithmetic; for example, a
            // URL size of 750x300 on a 1080 px screen gives 1080 * 300 / 750 = 432 px.
            height = displayWidth * size.height / size.width;
        }
        // The cast requires the banner to sit directly inside a LinearLayout in the header layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
        layoutParams.width = displayWidth;
        layoutParams.height = height;
        bannerImage.setLayoutParams(layoutParams);

        ImageHelper.displayWithPlaceholder(getContext(), banners.get(0).pic, bannerImage, null);
        // The listener keeps the banners list and reads its first entry only at click time.
        bannerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The courier client is looked up on every click. When it is null, nothing is
                // opened and no event is logged.
                AppCourierClient appClient = Courier.getInstance().create(AppCourierClient.class);
                if (appClient != null) {
                    appClient.openUrl(view.getContext(), banners.get(0).getCmd(), "");
                    Analytics.logEventWithValue(getContext(), "", banners.get(0).getName());
                }
            }
        });
    }

    public void setTextReportData(List<TextReportItem> list, String morePath) {
        if (list == null || list.size() == 0) {
            textReportCarousel.setVisibility(GONE);
        } else {
            textReportCarousel.setVisibility(VISIBLE);

        }
    }

    public void setCommodityTryoutData(List<TypedItem> list) {
        if (list == null || list.size() == 0) {
            commodityTryout.setVisibility(GONE);
        } else {
            commodityTryout.setVisibility(VISIBLE);
            commodityTryout.setData(list);
        }
    }

    /**
     * There is no emptiness check here, so how a null or empty list is shown is left to the
     * switcher itself.
     */
    public void setAutoSwitcherData(List<MenuItem2> list, String morePath) {
        autoSwitcher.setData(list, morePath);
    }

    public void showChepingou(String lastRequest, String morePath) {
        chepingouView.setVisibility(View.VISIBLE);
    }

    public void setAlbumData(List<GoodsGroup> groups) {
        if (groups == null || groups.size() <= 0) {
            albums.setVisibility(GONE);
        } else {
            albums.setVisibility(View.VISIBLE);
            albums.setData(groups);
        }
    }

    public AutoSwitcher getAutoSwitcherView() {
        return autoSwitcher;
    }

    /**
     * Counterpart of showChepingou. Only the view's visibility changes.
     */
    public void hideChepingou() {
        chepingouView.setVisibility(View.GONE);
    }

    /**
     * Asks the tryout module to reload its background. This is separate from
     * setCommodityTryoutData and does not change the module's visibility.
     */
    public void refreshCommodityTryout() {
        commodityTryout.loadTryoutBackground();
    }

    /**
     * The section is hidden when it is null or when its data is null or empty. NewView.setData
     * repeats the same check against its own main view.
     */
    public void setSuperValueData(WelfareSection welfareSection) {
        if (welfareSection == null || welfareSection.data == null || welfareSection.data.size() <= 0) {
            superValueView.setVisibility(GONE);
        } else {
            superValueView.setVisibility(VISIBLE);
            superValueView.setData(welfareSection);
        }
    }

    /**
     * Same rule as setSuperValueData, applied to the mark-down module.
     */
    public void setMarkDownData(WelfareSection welfareSection) {
        if (welfareSection == null || welfareSection.data == null || welfareSection.data.size() <= 0) {
            markDownView.setVisibility(GONE);
        } else {
            markDownView.setVisibility(VISIBLE);
            markDownView.setData(welfareSection);
        }
    }
}
