/*
 * Feeds a ViewPager with one freshly inflated image page per banner. Through the indicator
 * interface it reports the same count and gives one icon for every dot. setItems replaces the
 * adapter's own list and notifies the pager. Each page loads its picture through the shared
 * ImageLoader and opens the banner's link in WebActivity when clicked.
 */
package cn.branonex.drivingtest.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.HomeBanner;
import cn.branonex.drivingtest.ui.WebActivity;

/**
 * 资讯列表顶部的 banner：每页一张图，点击打开链接
 */
public class BannerPagerAdapter extends PagerAdapter implements com.viewpagerindicator.InfiniteIconPagerAdapter {

    private final Context context;
    /**
     * This is the adapter's own copy, so changing the list passed to setItems afterwards has no
     * effect here.
     */
    private final List<HomeBanner> items = new ArrayList<>();

    public BannerPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null argument leaves the list empty, so getCount and getIndicatorCount both return 0.
     */
    public void setItems(List<HomeBanner> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page view is itself the key object that instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new page view is inflated on every call, and destroyItem later removes it from the
        // container.
        View view = View.inflate(context, R.layout.row_main_bannner, null);
        final HomeBanner banner = items.get(position);
        ImageLoader.getInstance().displayImage(banner.getPic(), (ImageView) view.findViewById(R.id.row_img));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null or empty links do nothing. Other links are trimmed of surrounding spaces
                // before WebActivity opens them.
                if (!TextUtils.isEmpty(banner.getLink())) {
                    WebActivity.openUrl(context, banner.getLink().trim());
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getIconResId(int index) {
        // Every indicator dot uses the same selector drawable, whatever the index.
        return R.drawable.selector_main_marquee_white_indicator;
    }

    @Override
    public int getIndicatorCount() {
        return items.size();
    }
}
