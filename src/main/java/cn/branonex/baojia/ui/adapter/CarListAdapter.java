/*
 * Backs a ListView of car series rows. setCars replaces the SerialCar entries and addCars appends
 * to them. Each row is built by the static bindRow, which inflates the result-row layout once,
 * keeps its views in a CarResultAdapter.ViewHolder stored as the view tag, hides the rank, and
 * then fills in picture, name and dealer price. CarTypeListAdapter also calls bindRow and reads
 * the tag back, so the tag must stay a CarResultAdapter.ViewHolder.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarSeriesResponse;

import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选车结果的车系列表：图片、车系名、经销商报价。
 */
public class CarListAdapter extends BaseAdapter {
    /**
     * The adapter keeps its own list. setCars and addCars copy the caller's elements into it, so
     * later changes to the caller's list do not show here.
     */
    private List<CarSeriesResponse.SerialCar> cars = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public CarListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 不刷新列表，由调用方再 setCars 或 notifyDataSetChanged。
     */
    public void clear() {
        cars.clear();
    }

    /**
     * The old data is cleared before addAll runs. If addAll throws, for example on a null list,
     * the adapter is left empty.
     */
    public void setCars(List<CarSeriesResponse.SerialCar> list) {
        cars.clear();
        cars.addAll(list);
        notifyDataSetChanged();
    }

    public void addCars(List<CarSeriesResponse.SerialCar> list) {
        cars.addAll(list);
        notifyDataSetChanged();
    }

    public CarSeriesResponse.SerialCar getCar(int index) {
        return cars.get(index);
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public Object getItem(int i) {
        return getCar(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so after setCars replaces the data the same id can name
        // a different car.
        return i;
    }

    @Override
    public View getView(int i, View root, ViewGroup viewGroup) {
        CarSeriesResponse.SerialCar car = cars.get(i);
        return bindRow(context, inflater, root, viewGroup, car.getPicture(), car.getName(), car.getDealerPrice());
    }

    /**
     * 车系行（不显示名次），CarTypeListAdapter 也用；图片地址里的 {0} 换成 3。
     */
    static View bindRow(Context context, LayoutInflater inflater, View root, ViewGroup viewGroup,
                        String picUrl, String name, String price) {
        CarResultAdapter.ViewHolder holder;
        // A null root means there is no recycled row, so the layout is inflated and its views
        // cached. Otherwise the holder comes back from the tag set in this branch earlier.
        if (root == null) {
            root = inflater.inflate(R.layout.bj_row_pick_car_result, viewGroup, false);
            holder = new CarResultAdapter.ViewHolder();
            holder.rankView = (TextView) root.findViewById(R.id.rank);
            holder.carImage = (ImageView) root.findViewById(R.id.car_img);
            holder.carNameView = (TextView) root.findViewById(R.id.car_name);
            holder.priceView = (TextView) root.findViewById(R.id.price_region);
            // The rank is hidden once, at inflate time. Recycled rows keep it hidden because
            // nothing here shows it again.
            holder.rankView.setVisibility(View.GONE);
            root.setTag(holder);
        } else {
            holder = (CarResultAdapter.ViewHolder) root.getTag();
        }
        // The null check keeps contains from throwing. A null URL is still handed to the loader
        // unchanged.
        if (picUrl != null && picUrl.contains("{0}")) {
            picUrl = picUrl.replace("{0}", "3");
        }
        ImageLoader.displayImage(context, new ImageConfig.Builder().url(picUrl).into(holder.carImage).build());
        holder.carNameView.setText(name);
        holder.priceView.setText(price);
        return root;
    }
}
