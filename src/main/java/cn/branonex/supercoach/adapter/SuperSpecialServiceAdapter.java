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
import cn.branonex.supercoach.jsonbean.SuperSpecialServiceBean;

/**
 * The service features of the coach filter window: one cell a feature, marked when chosen.
 */
public class SuperSpecialServiceAdapter extends BaseAdapter {

    private final Context mContext;
    private List<SuperSpecialServiceBean> mData = new ArrayList<>();

    public SuperSpecialServiceAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<SuperSpecialServiceBean> data) {
        mData = data == null ? new ArrayList<SuperSpecialServiceBean>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public SuperSpecialServiceBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.super_item_special_service, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.item_special_service_text);
        SuperSpecialServiceBean bean = getItem(position);
        text.setText(bean.getStrDesc());
        text.setSelected(bean.isSelected());
        return convertView;
    }
}
