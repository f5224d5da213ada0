/*
 * Binds district entries into a list of text cells, one district name per row. It reuses recycled
 * rows and marks, through the TextView's selected state, the row whose position equals
 * mSelectIndex.
 */
package cn.branonex.supercoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.model.wrap.DistrictListItem;

/**
 * The districts of the coach sort window; the cell at mSelectIndex is marked.
 */
public class AreaDistrictCoachAdapter extends BaseListAdapter<DistrictListItem> {

    /**
     * -1 marks no cell, since no position equals it. A change shows only once the rows are bound
     * again.
     */
    public int mSelectIndex = -1;

    public AreaDistrictCoachAdapter(Context context) {
        super(context);
    }

    public void setData(List<DistrictListItem> data) {
        setContents(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.super_item_area_district, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.item_area_district_text);
        text.setText(getItem(position).getDistrict_name());
        // Set on every bind, so a recycled row never keeps the mark of the position it showed
        // before.
        text.setSelected(position == mSelectIndex);
        return convertView;
    }
}
