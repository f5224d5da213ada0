/*
 * Shows CarSerial rows through the shared CarListAdapter.bindRow layout, with the alias name as
 * the title. On each bind it shows or hides the price according to the showPrice flag given at
 * construction. clearItems and addItems change the data without notifying, so callers must call
 * notifyDataSetChanged after them.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.branonex.baojia.model.CarSerial;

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

    /**
     * This only appends and, like clearItems, leaves the refresh to the caller.
     */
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
        CarSerial serial = serials.get(position);
        // Price visibility is set on every bind, not only at inflate, because bindRow leaves the
        // price view as it found it on a recycled row.
        root = CarListAdapter.bindRow(context, inflater, root, parent, serial.getPicture(), serial.getAliasName(), serial.getDealerPrice());
        ((CarResultAdapter.ViewHolder) root.getTag()).priceView.setVisibility(showPrice ? View.VISIBLE : View.GONE);
        return root;
    }
}
