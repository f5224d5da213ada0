/*
 * Shows shop items as a row of image cells in a RecyclerView. Each cell's width is the display
 * width divided by the column count, and its height follows from the given width-to-height ratio.
 * Tapping a cell does three things: it opens the item's click link in WebActivity, records an
 * analytics event with the item title, and, if a listener was supplied, tells it the group was
 * selected.
 */
package cn.branonex.drivingtest.adapter.business;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.shop.ShopSection.ShopSectionItem;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.widget.RatioImageView;
import cn.branonex.drivingtest.widget.business.BusinessBigGroup;

import com.baidu.wallet.core.utils.DisplayUtils;

import java.util.List;

public class GoodsCarAdapter extends RecyclerView.Adapter<GoodsCarAdapter.GoodsViewHolder> {

    private Context context;
    private List<ShopSectionItem> items;
    private BusinessBigGroup.OnGroupSelectListener listener;

    private float ratio;
    private int itemWidth;

    /**
     * A column count of zero or less is treated as one, so the division below can never divide by
     * zero. For example, a display width of 1080 with 3 columns gives cells 360 wide.
     */
    public GoodsCarAdapter(Context context, List<ShopSectionItem> items, int columns, float ratio) {
        this.context = context;
        this.items = items;
        if (columns <= 0) {
            columns = 1;
        }
        this.itemWidth = DisplayUtils.getDisplayWidth(context) / columns;
        this.ratio = ratio;
    }

    /**
     * Same setup as the first constructor, but it also keeps a listener that is told about every
     * cell click.
     */
    public GoodsCarAdapter(Context context, List<ShopSectionItem> items, int columns, float ratio, BusinessBigGroup.OnGroupSelectListener listener) {
        this.context = context;
        this.items = items;
        if (columns <= 0) {
            columns = 1;
        }
        this.itemWidth = DisplayUtils.getDisplayWidth(context) / columns;
        this.ratio = ratio;

        this.listener = listener;
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return createGoodsViewHolder(parent, i);
    }

    /**
     * The layout's root view is cast straight to RatioImageView, so the layout must have one at
     * its root. The width is fixed to itemWidth, and setWHRatio lets the view work out its height
     * from that width.
     */
    public GoodsViewHolder createGoodsViewHolder(ViewGroup parent, int i) {
        RatioImageView imageView = (RatioImageView) LayoutInflater.from(context).inflate(R.layout.item_recycleview_goodcargo, parent, false);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.WRAP_CONTENT));
        imageView.setWHRatio(ratio);
        return new GoodsViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder goodsViewHolder, int i) {
        bindGoods(goodsViewHolder,i);
    }

    /**
     * The item is captured as final so that the click handler opens the link of the item bound
     * here. Each rebind of a recycled holder replaces the previous click listener.
     */
    public void bindGoods(GoodsViewHolder goodsViewHolder, int i) {
        final ShopSectionItem item = getItem(i);
        ImageLoaderHelper.displayImageNoScale(item.img, goodsViewHolder.image);

        goodsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.openUrl(context, item.click_link);
                Analytics.trackEvent(CustomApplication.getInstance(), "676_syh_goods", item.title);
                // The listener is only set by the second constructor; with the first constructor
                // it stays null and this step is skipped.
                if (listener != null) {
                    listener.onGroupSelect("好货");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A position outside the list returns null instead of throwing.
     */
    public ShopSectionItem getItem(int position) {
        return (position >= 0 && position < items.size()) ? items.get(position) : null;
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        RatioImageView image;
        public GoodsViewHolder(View itemView) {
            super(itemView);
            image = (RatioImageView) itemView.findViewById(R.id.ratioImageView);
        }
    }
}
