/*
 * RecyclerView adapter that shows car types as tiles, each one quarter of the screen wide, with an
 * icon, a check mark, a title and an optional subtitle. The list given to the constructor is kept
 * as the adapter's own list, and replaceItems and addItems change it in place. Neither of those
 * methods calls a notify method, so the RecyclerView does not redraw until the caller tells it to.
 * A tap on a tile is passed to the optional OnItemClickListener as that tile's adapter position.
 */
package cn.branonex.drivingtest.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.CarType;
import cn.branonex.drivingtest.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CarTypeAdapter extends RecyclerView.Adapter<CarTypeAdapter.CarTypeViewHolder> {
    /**
     * The constructor replaces this initial empty list with the caller's list, so the adapter and
     * the caller share one list object.
     */
    protected List<CarType> items = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;
    private int itemWidth;

    public CarTypeAdapter(Context context, List<CarType> items) {
        this.context = context;
        this.items = items;

        // Four items per screen width
        DisplayMetrics dm = DensityUtils.getDisplayMetrics(context);
        // Integer division drops any remainder; for example, a 1080-pixel-wide screen gives
        // 270-pixel tiles, and a 1081-pixel screen also gives 270.
        itemWidth = dm.widthPixels / 4;
    }

    public OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CarTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_set_car_type, parent, false);
        return new CarTypeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CarTypeViewHolder holder, final int position) {
        // Each bind forces the tile's width to the precomputed quarter-screen value and lets its
        // height wrap the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        holder.itemView.setLayoutParams(params);
        CarType item = getItem(position);
        // Both branches set the visibility because holders are recycled; otherwise a check mark
        // from an earlier item could stay visible.
        if (item.isChecked()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        // Marking the icon selected lets a state-list drawable show its selected variant for the
        // checked car type.
        holder.imgIcon.setSelected(item.isChecked);
        holder.imgIcon.setImageResource(item.resId);
        holder.titleTv.setText(item.name);
        // A null or empty subName hides the subtitle. Visibility is set in both branches so a
        // recycled row never keeps the previous item's state.
        if (TextUtils.isEmpty(item.subName)) {
            holder.subTitle.setVisibility(View.GONE);
        } else {
            holder.subTitle.setText(item.subName);
            holder.subTitle.setVisibility(View.VISIBLE);
        }

        // The position captured here is the one at bind time. The listener is read at click time,
        // so a listener set after binding still receives the click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    /**
     * Clears and refills the adapter's own list object, so the list the caller passed to the
     * constructor changes as well; passing null leaves it empty.
     */
    public void replaceItems(List<CarType> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * Appends only the items not already present, using equals for the check. For example, [A, B]
     * plus [B, C] gives [A, B, C]. Returns false only for a null list, and true even when nothing
     * was added.
     */
    public boolean addItems(List<CarType> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                CarType obj = list.get(i);
                if (!items.contains(obj)) {
                    items.add(obj);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns null for a negative or too-large position instead of throwing.
     */
    public CarType getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, so they are ready before
     * onBindViewHolder runs.
     */
    public class CarTypeViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.img_icon)
        ImageView imgIcon;
        @Bind(R.id.check_icon)
        ImageView checkIcon;
        @Bind(R.id.title_tv)
        TextView titleTv;
        @Bind(R.id.sub_title_tv)
        TextView subTitle;

        public CarTypeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the adapter position of the tapped tile, as captured when that tile was last bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
