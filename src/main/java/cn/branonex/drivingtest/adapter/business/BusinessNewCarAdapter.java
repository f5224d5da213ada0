/*
 * Shows shop section items as rows of a vertical RecyclerView list. Each row has an image,
 * subtitle, title, price, an optional struck-through original price and a divider below every row
 * but the last. A tap opens the item's link in a web page and records an analytics event. When the
 * three-argument constructor supplied bigGroupListener, the tap also reports the item's title to
 * it. onCreateViewHolder and onBindViewHolder hand off to createCarTypeViewHolder and bindCarType.
 * The list is the caller's own, and replaceItems and addItems change it without notifying the
 * view.
 */
package cn.branonex.drivingtest.adapter.business;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.shop.ShopSection;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.widget.business.BusinessBigGroup;

import java.util.ArrayList;
import java.util.List;

public class BusinessNewCarAdapter extends RecyclerView.Adapter {

    private Context context;

    protected List<ShopSection.ShopSectionItem> items = new ArrayList<>();
    private OnCarTypeClickListener listener;

    private BusinessBigGroup.OnItemClickListener bigGroupListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCarType((CarTypeViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCarTypeViewHolder(parent, viewType);
    }

    public BusinessNewCarAdapter(Context context, List<ShopSection.ShopSectionItem> items) {
        this.context = context;
        this.items = items;

    }

    public BusinessNewCarAdapter(Context context, List<ShopSection.ShopSectionItem> items, BusinessBigGroup.OnItemClickListener bigGroupListener) {
        this.context = context;
        this.items = items;

        this.bigGroupListener = bigGroupListener;
    }

    public static interface OnCarTypeClickListener {
        void onItemClick(int position);
    }

    public OnCarTypeClickListener getListener() {
        return listener;
    }

    public void setListener(OnCarTypeClickListener listener) {
        this.listener = listener;
    }

    public CarTypeViewHolder createCarTypeViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_business_v_item, parent, false);
        return new CarTypeViewHolder(view);
    }

    public void bindCarType(final CarTypeViewHolder holder, int position) {

        // getItem returns null outside the list and item.img is read straight away, so position
        // must be below getItemCount.
        final ShopSection.ShopSectionItem item = getItem(position);
        ImageLoaderHelper.displayImageNoScale(item.img, holder.imageView);
        holder.type.setText(item.sub_title);
        holder.name.setText(item.title);
        holder.price.setText(item.price_str);

        // Both branches set the visibility, because a recycled row may still show the previous
        // item's original price.
        if (!TextUtils.isEmpty(item.origin_price_str)) {
            holder.originalPrice.setVisibility(View.VISIBLE);
            holder.originalPrice.setText(TextHelper.strikeMarketPriceText(item.origin_price_str));
        } else {
            holder.originalPrice.setVisibility(View.GONE);
        }

        // Only the last row hides its divider: with three items, position 2 hides it and positions
        // 0 and 1 show it. A row keeps this state until it is bound again, so after an append the
        // former last row stays without a divider until it is rebound.
        if (position == getItemCount() - 1) {
            holder.splitView.setVisibility(View.GONE);
        } else {
            holder.splitView.setVisibility(View.VISIBLE);
        }
        // Set on every bind so the handler uses the item currently shown in this recycled row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.openUrl(context, item.click_link);
                Analytics.trackEvent(CustomApplication.getInstance(), "670_syh_bjdq", item.title);

                // Here the reported label is the item's title rather than a fixed string.
                if (bigGroupListener != null && item != null) {
                    bigGroupListener.onItemClick(item.title);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Clears the list, then copies the given items into it; null leaves it empty. Passing the
     * adapter's own list empties it too.
     */
    public void replaceItems(List<ShopSection.ShopSectionItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * Adds only items not already held, compared with equals. Repeats within the input are skipped
     * as well, because contains sees items added earlier in the same loop. Returns false only when
     * the input is null.
     */
    public boolean addItems(List<ShopSection.ShopSectionItem> items) {
        if (items != null) {
            for (int index = 0; index < items.size(); index++) {
                ShopSection.ShopSectionItem item = items.get(index);
                if (!this.items.contains(item)) {
                    this.items.add(item);
                }
            }
            return true;
        }
        return false;
    }

    public ShopSection.ShopSectionItem getItem(int position) {
        // Returns null, rather than throwing, for a position outside 0 to size - 1.
        return position < 0 || position >= this.items.size() ? null : this.items.get(position);
    }

    /**
     * ButterKnife.bind in the constructor fills these fields through the matching ViewBinder.
     */
    public class CarTypeViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image_view)
        ImageView imageView;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.type)
        TextView type;
        @Bind(R.id.price)
        TextView price;
        @Bind(R.id.split_view)
        View splitView;
        @Bind(R.id.original_price)
        TextView originalPrice;

        public CarTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
