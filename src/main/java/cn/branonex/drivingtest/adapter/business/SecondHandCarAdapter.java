/*
 * Horizontal RecyclerView adapter for second-hand car listings. Each cell shows an image, a title,
 * an optional subtitle, a price and an optional struck-through original price. Cells are sized so
 * that about 2.8 fit across the screen. Tapping a cell opens its link, logs an analytics event and
 * notifies an optional group listener. setItems and appendItems change the backing list in place.
 */
package cn.branonex.drivingtest.adapter.business;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import cn.branonex.drivingtest.model.shop.ShopSection.ShopSectionItem;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.widget.business.BusinessBigGroup;

import java.util.ArrayList;
import java.util.List;

public class SecondHandCarAdapter extends RecyclerView.Adapter<SecondHandCarAdapter.CarTypeViewHolder> {

    private Context context;
    /**
     * Both constructors replace this list with the caller's own list, which is used without
     * copying. As a result, setItems and appendItems modify the caller's list.
     */
    protected List<ShopSectionItem> items = new ArrayList<>();

    private int itemWidth;

    private OnItemClickListener listener;
    private BusinessBigGroup.OnGroupSelectListener bigGroupListener;

    public SecondHandCarAdapter(Context context, List<ShopSectionItem> items) {
        this.context = context;
        this.items = items;
        // Dividing the screen width by 2.8 leaves part of the third cell visible. For example,
        // 1080 pixels / 2.8 = 385.7, which the cast truncates to 385.
        itemWidth = (int)(DensityUtils.getDisplayMetrics(context).widthPixels / 2.8);
    }

    public SecondHandCarAdapter(Context context, List<ShopSectionItem> items, BusinessBigGroup.OnGroupSelectListener listener) {
        this.context = context;
        this.items = items;
        itemWidth = (int)(DensityUtils.getDisplayMetrics(context).widthPixels / 2.8);
        this.bigGroupListener = listener;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CarTypeViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return createCarTypeViewHolder(parent, i);
    }

    /**
     * Fields in the new holder are filled by ButterKnife through the generated binder.
     */
    public CarTypeViewHolder createCarTypeViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_business_h_item, parent,false);        CarTypeViewHolder holder = new CarTypeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CarTypeViewHolder carTypeViewHolder, int i) {
        bindItem(carTypeViewHolder, i);
    }

    public void bindItem(CarTypeViewHolder carTypeViewHolder, int i) {
        // The fixed cell width is reapplied on every bind.
        LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        carTypeViewHolder.itemView.setLayoutParams(recyclerParams);

        final ShopSectionItem item = getItem(i);
        ImageLoaderHelper.displayImageNoScale(item.img, carTypeViewHolder.imageView);

        // Visibility is set in both branches because recycled holders may still carry the previous
        // item's state. GONE removes the empty subtitle from the layout entirely.
        if (!TextUtils.isEmpty(item.sub_title)) {
            carTypeViewHolder.detail.setVisibility(View.VISIBLE);
            carTypeViewHolder.detail.setText(item.sub_title);
        } else {
            carTypeViewHolder.detail.setVisibility(View.GONE);
        }

        carTypeViewHolder.name.setText(item.title);
        carTypeViewHolder.price.setText(item.price_str);
        // The original price is shown with strike-through styling from TextHelper, and only when
        // one is present.
        if (!TextUtils.isEmpty(item.origin_price_str)) {
            carTypeViewHolder.saler.setVisibility(View.VISIBLE);
            carTypeViewHolder.saler.setText(TextHelper.strikeMarketPriceText(item.origin_price_str));
        } else {
            carTypeViewHolder.saler.setVisibility(View.GONE);
        }

        // The click opens the item's link, logs its title and reports the group label to
        // bigGroupListener when that listener was given.
        carTypeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.openUrl(context, item.click_link);
                Analytics.trackEvent(CustomApplication.getInstance(), "670_syh_esc", item.title);
                if (bigGroupListener != null) {
                    bigGroupListener.onGroupSelect("二手车");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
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

    /**
     * The list is cleared and then refilled; null data leaves it empty. No notify call is made
     * here, so the caller must refresh the RecyclerView afterwards.
     */
    public void setItems(List<ShopSectionItem> data) {
        items.clear();
        if(data != null) {
            items.addAll(data);
        }
    }

    /**
     * Items already in the list (compared with equals) are skipped, including repeats within data
     * itself. For example, [a, b] plus [b, c, c] gives [a, b, c]. The method returns true whenever
     * data is non-null, even if nothing was added. It does not notify the RecyclerView.
     */
    public boolean appendItems(List<ShopSectionItem> data) {
        boolean appended = false;
        if(data != null) {
            for (int i = 0; i < data.size(); i++) {
                ShopSectionItem item = data.get(i);
                if(!items.contains(item)) {
                    items.add(item);
                }
            }
            appended = true;
        }
        return appended;
    }

    /**
     * A position outside the list returns null instead of throwing.
     */
    public ShopSectionItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    // 接口
    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
