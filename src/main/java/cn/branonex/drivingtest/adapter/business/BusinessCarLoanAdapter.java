/*
 * Shows shop section items as fixed-width cards in a RecyclerView, each with an image, a title and
 * a subtitle, and opens the item's link in a web page when a card is tapped. RecyclerView calls
 * onCreateViewHolder, which inflates a card and lets CarTypeViewHolder bind its views, and then
 * onBindViewHolder, which hands off to bindCarType to fill the card from getItem. Both
 * constructors keep the caller's own list as items, so replaceItems and addItems change that list,
 * and neither calls a notify method.
 */
package cn.branonex.drivingtest.adapter.business;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.shop.ShopSection;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.widget.business.BusinessBigGroup;

import java.util.ArrayList;
import java.util.List;

public class BusinessCarLoanAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Both constructors replace this empty default with the caller's list, which may be null;
     * getItemCount then reports 0.
     */
    protected List<ShopSection.ShopSectionItem> items = new ArrayList<ShopSection.ShopSectionItem>();
    private OnCarTypeClickListener listener;

    /**
     * Set only by the three-argument constructor and null otherwise, which the click handler
     * checks before using it.
     */
    private BusinessBigGroup.OnItemClickListener bigGroupListener;

    /**
     * Card width in pixels: the screen width divided by 2.8 and truncated, so about two and a half
     * cards fit across. A 1080 px screen gives 1080 / 2.8 = 385.7, stored as 385.
     */
    private int imageWidth;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCarType((CarTypeViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCarTypeViewHolder(parent, viewType);
    }

    public BusinessCarLoanAdapter(Context context, List<ShopSection.ShopSectionItem> items) {
        this.context = context;
        this.items = items;
        imageWidth = (int) (DensityUtils.getDisplayMetrics(this.context).widthPixels / 2.8);

    }

    public BusinessCarLoanAdapter(Context context, List<ShopSection.ShopSectionItem> items,BusinessBigGroup.OnItemClickListener bigGroupListener) {
        this.context = context;
        this.items = items;
        imageWidth = (int) (DensityUtils.getDisplayMetrics(this.context).widthPixels / 2.8);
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
        // attachToRoot is false because RecyclerView adds the card to the list itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_business_h_item, parent, false);
        return new CarTypeViewHolder(view);
    }

    public void bindCarType(final CarTypeViewHolder holder, int position) {
        // The width is fixed, and the params are reset on each bind because
        // recycled views may come from a different parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth,
                 LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(layoutParams);

        // getItem returns null for a position outside the list, and item is read without a check,
        // so position must be below getItemCount.
        final ShopSection.ShopSectionItem item = getItem(position);
        ImageLoaderHelper.displayImage9(item.img,holder.imageView);
        holder.name.setText(item.title);
        holder.price.setText(item.sub_title);
        holder.saler.setVisibility(View.GONE);

        // A new listener is set on every bind, so the handler holds the item currently shown in
        // this recycled view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.openUrl(context,item.click_link);
                Analytics.trackEvent(CustomApplication.getInstance(), "670_syh_gcdk", item.title);

                if(bigGroupListener != null){
                    // Reports the same fixed label for every card, not the item's title.
                    bigGroupListener.onItemClick("超值贷款");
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
     * adapter's own list also leaves it empty, because clear empties that list before addAll reads
     * it.
     */
    public void replaceItems(List<ShopSection.ShopSectionItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * Appends each item unless an equal one is already held. The check runs against the growing
     * list, so holding [A] and adding [A, B, B] gives [A, B]. Returns false only for null input.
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
        return position < 0 || position >= this.items.size() ? null : this.items.get(position);
    }

    public class CarTypeViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image_view)
        ImageView imageView;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.detail)
        TextView detail;
        @Bind(R.id.price)
        TextView price;
        @Bind(R.id.saler)
        TextView saler;

        public CarTypeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
