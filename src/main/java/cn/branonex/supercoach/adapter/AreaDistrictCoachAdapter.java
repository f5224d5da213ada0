package cn.branonex.supercoach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.wrap.DistrictListItem;

/**
 * The districts of the coach sort window; the cell at mSelectIndex is marked.
 */
public class AreaDistrictCoachAdapter extends BaseAdapter {

    public int mSelectIndex = -1;
    private final Context mContext;
    private List<DistrictListItem> mData = new ArrayList<>();

    public AreaDistrictCoachAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<DistrictListItem> data) {
        mData = data == null ? new ArrayList<DistrictListItem>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public DistrictListItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.super_item_area_district, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.item_area_district_text);
        text.setText(getItem(position).getDistrict_name());
        text.setSelected(position == mSelectIndex);
        return convertView;
    }
}
