package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarSerial;

import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中品牌后的车系列表：图片、车系名，showPrice 为 true 时显示报价区间。
 */
public class CarTypeListAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final boolean showPrice;
    private final List<CarSerial> serials = new ArrayList<>();

    public CarTypeListAdapter(Context context, boolean showPrice) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.showPrice = showPrice;
    }

    /**
     * 不刷新列表，由调用方 notifyDataSetChanged。
     */
    public void clearItems() {
        serials.clear();
    }

    public void addItems(List<CarSerial> items) {
        serials.addAll(items);
    }

    public CarSerial getSerial(int position) {
        return serials.get(position);
    }

    @Override
    public int getCount() {
        return serials.size();
    }

    @Override
    public Object getItem(int position) {
        return getSerial(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View root, ViewGroup parent) {
        CarResultAdapter.ViewHolder holder;
        if (root == null) {
            root = inflater.inflate(R.layout.bj_row_pick_car_result, parent, false);
            holder = new CarResultAdapter.ViewHolder();
            holder.rankView = (TextView) root.findViewById(R.id.rank);
            holder.carImage = (ImageView) root.findViewById(R.id.car_img);
            holder.carNameView = (TextView) root.findViewById(R.id.car_name);
            holder.priceView = (TextView) root.findViewById(R.id.price_region);
            holder.rankView.setVisibility(View.GONE);
            holder.priceView.setVisibility(showPrice ? View.VISIBLE : View.GONE);
            root.setTag(holder);
        } else {
            holder = (CarResultAdapter.ViewHolder) root.getTag();
        }
        CarSerial serial = serials.get(position);
        String picUrl = serial.getPicture();
        if (picUrl != null && picUrl.contains("{0}")) {
            picUrl = picUrl.replace("{0}", "3");
        }
        ImageLoader.displayImage(context, new ImageConfig.Builder().url(picUrl).into(holder.carImage).build());
        holder.carNameView.setText(serial.getAliasName());
        holder.priceView.setText(serial.getDealerPrice());
        return root;
    }
}
