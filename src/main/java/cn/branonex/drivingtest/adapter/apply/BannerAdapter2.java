/*
 * Feeds banner pages to a ViewPager that also drives an icon page indicator. With more than one
 * banner it reports an effectively endless page count and maps each page position back to a banner
 * by modulo, so swiping can keep going in either direction. Each page inflates a row layout and
 * loads the banner picture through ImageLoader with a grey placeholder. A click opens WebActivity
 * for the banner's jump URL, or calls the overridable onBannerClick hook when there is none, and
 * then calls onBannerClickFinished. release drops the context and options and empties the banner
 * list; after that getCount returns 0 and instantiateItem returns null.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.forum.TopicBanner;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.utils.AppUtils;
import cn.branonex.drivingtest.utils.ImageUrlHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BannerAdapter2 extends PagerAdapter implements com.viewpagerindicator.InfiniteIconPagerAdapter {

    private Context context;

    private List<TopicBanner> banners;

    /**
     * Always FIT_XY here; pages read it through getScaleType, which is public and not final, so a
     * subclass can override that getter to change how every page scales its image.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

    private DisplayImageOptions displayOptions;

    public BannerAdapter2(Context context, List<TopicBanner> banners) {
        this.context = context;
        this.banners = banners;
        // The same light grey colour is shown while loading, for an empty URI and on failure, so a
        // slot never looks blank. Images are cached in memory and on disk, and RGB_565 stores two
        // bytes per pixel instead of four, at the cost of alpha.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(new ColorDrawable(0xffe9e9e9))
                .showImageForEmptyUri(new ColorDrawable(0xffe9e9e9))
                .showImageOnFail(new ColorDrawable(0xffe9e9e9))
                .cacheOnDisk(true).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // With two or more banners the pager gets Integer.MAX_VALUE pages so it can wrap around; a
        // single banner gives exactly one page with no wrapping, and an empty list gives no pages
        // at all.
        if (banners.size() > 1) {
            return Integer.MAX_VALUE;
        } else if (banners.size() == 1) {
            return 1;
        }

        return 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View pager = null;
        if (context != null) {
            pager = View.inflate(context, R.layout.row_main_bannner, null);
            ImageView imageView = (ImageView) pager.findViewById(R.id.row_img);
            imageView.setScaleType(getScaleType());
            // Maps the virtual page to a real banner; with 3 banners, page 7 gives 7 % 3 = 1, the
            // second banner. getIndicatorCount never returns less than 1, so the modulo cannot
            // divide by zero.
            final int realPosition = position % getIndicatorCount();
            final TopicBanner banner = banners.get(realPosition);

            // Loads either the untouched picture URL or the one ImageUrlHelper builds with a size
            // suffix of 3, depending on the app-wide original-image setting.
            if (AppUtils.isLoadOriginalImage()) {
                ImageLoader.getInstance().displayImage(banner.getPicUrl(), imageView, displayOptions);
            } else {
                ImageLoader.getInstance().displayImage(ImageUrlHelper.appendSizeSuffix(3, banner.getPicUrl()),
                        imageView, displayOptions);
            }

            pager.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String url = banner.getJumpUrl();
                    // The first check only rules out null or empty; trimming then catches a URL
                    // made only of whitespace, which returns early and skips both onBannerClick
                    // and onBannerClickFinished.
                    if(!TextUtils.isEmpty(url)) {
                        if (url != null) {
                            url = url.trim();
                        }
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }

                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("title", banner.getTitle());
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    } else {
                        // Empty in this class; a subclass overrides it to react to banners without
                        // a jump URL. realPosition is a real list index, the same kind getBanner
                        // accepts.
                        onBannerClick(realPosition);
                    }

                    onBannerClickFinished();
                }
            });

            // Adding at index 0 puts the new page first among the container's children.
            container.addView(pager, 0);
        }

        // Null when release has already cleared the context.
        return pager;
    }

    public void onBannerClick(int position) {
    }

    public void onBannerClickFinished() {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getIconResId(int index) {
        return R.drawable.selector_main_marquee_white_indicator;
    }

    @Override
    public int getIndicatorCount() {
        // Never below 1, so a single banner or an empty list still shows one indicator icon and
        // the modulo in instantiateItem stays defined.
        return banners.size() > 1 ? banners.size() : 1;
    }

    public void release() {
        // The constructor keeps the caller's list rather than a copy, so clearing it here also
        // empties that list for the caller.
        context = null;
        displayOptions = null;
        if (banners != null) {
            banners.clear();
        }
    }

    public TopicBanner getBanner(int index) {
        // An out-of-range index returns null instead of throwing.
        return (index < 0 || index >= banners.size()) ? null : banners.get(index);
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }
}
