/*
 * Flattens grouped car models into a single RecyclerView list in which each group's title row is
 * followed by its cars. setGroups copies the group pairs and triggers a full refresh.
 * getItemCount, getItemViewType and onBindViewHolder all resolve positions by walking the groups,
 * directly or through getItemAt. A String at a position marks a title row and anything else a car
 * row, and tapping a car row passes its CarModel to the listener registered with
 * setOnCarClickListener.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarModel;

import java.util.ArrayList;
import java.util.List;

public class CarTypeAdapter3 extends RecyclerView.Adapter {

    private static final int TYPE_CAR = 0x0;
    private static final int TYPE_GROUP = 0x1;

    private Context context;
    /**
     * Each pair is a title and the cars shown under it; the title takes one position of its own
     * before its cars.
     */
    private List<Pair<String, List<CarModel>>> groups = new ArrayList<Pair<String, List<CarModel>>>();
    private OnCarClickListener listener;

    public CarTypeAdapter3(Context context) {
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Any view type other than TYPE_GROUP builds a car row.
        switch (i) {
            case TYPE_GROUP:
                return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.bj_carinfo_introduce_list_group_title, viewGroup, false));
            default:
                return new CarViewHolder(LayoutInflater.from(context).inflate(R.layout.bj_include_car_type_info_layout, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        switch (getItemViewType(i)) {
            case TYPE_GROUP:
                String title = (String) getItemAt(i);
                ((GroupViewHolder) viewHolder).title.setText(title);
                break;
            case TYPE_CAR:
                if (viewHolder instanceof CarViewHolder) {
                    final CarViewHolder carViewHolder = (CarViewHolder) viewHolder;
                    final CarModel carModel = (CarModel) getItemAt(i);
                    // The name is the market year with the 款 suffix followed by the car name, so
                    // year 2020 and name X give "2020款 X".
                    carViewHolder.name.setText(String.format("%s款 %s", carModel.getMarket_attribute().getYear(), carModel.getCar_name()));
                    carViewHolder.detail.setText(String.format("%s马力 %s%s", carModel.getHorse_power(), carModel.getGear_num(), carModel.getTrans_type()));
                    carViewHolder.guidePrice.setText(String.format("指导价 %s", carModel.getMarket_attribute().getOfficial_refer_price()));
                    carViewHolder.referencePrice.setText(carModel.getMarket_attribute().getDealer_price_min());
                    // The click listener is rebuilt on each bind, so a recycled row reports the
                    // model now bound to it. The listener field is read at click time, so a
                    // listener set later still receives clicks.
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onCarClick(carModel);
                            }
                        }
                    });
                }
                break;


        }

    }

    @Override
    public int getItemCount() {
        // Counts one position per group title plus one per car, so groups of 2 and 1 cars give 2
        // titles + 3 cars = 5.
        int count = 0;

        count += groups.size();
        for (Pair<String, List<CarModel>> group : groups) {
            count += group.second.size();
        }

        return count;
    }

    @Override
    public final int getItemViewType(int position) {

        // Positions past the end resolve to null, which is treated as a car row.
        return getItemAt(position) instanceof String ? TYPE_GROUP : TYPE_CAR;
    }

    /**
     * Scans the groups in order. start is the current group's title position, and start + 1
     * through start + size hold its cars. For groups of 2 and 1 cars, position 2 misses title 0,
     * start moves to 3, and since 2 < 3 start resets to 0 and car index 2 - 0 - 1 = 1 is returned.
     * Each call costs time in proportion to the number of groups.
     */
    private Object getItemAt(int position) {

        int start = 0;
        for (Pair<String, List<CarModel>> group : groups) {
            if (position == start) {
                return group.first;
            }
            start += group.second.size() + 1;
            if (position < start) {
                start -= group.second.size() + 1;
                return group.second.get(position - start - 1);
            }
        }

        return null;
    }


    public static class CarViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView detail;
        public TextView referencePrice;
        public TextView guidePrice;

        public CarViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.bj_cartype_name);
            detail = (TextView) itemView.findViewById(R.id.bj_cartype_detail);
            referencePrice = (TextView) itemView.findViewById(R.id.bj_cartype_reference_price);
            guidePrice = (TextView) itemView.findViewById(R.id.bj_cartype_guide_price);
            // The divider is made visible on every car row, whatever its position.
            itemView.findViewById(R.id.bj_cartype_divider).setVisibility(View.VISIBLE);
        }
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public GroupViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.bj_car_group_title);
        }

    }

    public interface OnCarClickListener {
        void onCarClick(CarModel car);
    }

    public void setOnCarClickListener(OnCarClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the outer list, so later changes to the caller's list do not reach the adapter until
     * setGroups is called again.
     */
    public void setGroups(List<Pair<String, List<CarModel>>> groups) {
        this.groups.clear();
        this.groups.addAll(groups);

        notifyDataSetChanged();
    }
}
