/*
 * Binds service-feature beans into text cells. Each cell shows the bean's description and takes
 * its selected state from the bean itself, so toggling a choice means changing the bean and
 * binding again.
 */
package cn.branonex.supercoach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.supercoach.jsonbean.SuperSpecialServiceBean;

/**
 * The service features of the coach filter window: one cell a feature, marked when chosen.
 */
public class SuperSpecialServiceAdapter extends BaseListAdapter<SuperSpecialServiceBean> {

    public SuperSpecialServiceAdapter(Context context) {
        super(context);
    }

    public void setData(List<SuperSpecialServiceBean> data) {
        setContents(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled one is given; the TextView is looked up
        // again on each bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.super_item_special_service, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.item_special_service_text);
        SuperSpecialServiceBean bean = getItem(position);
        text.setText(bean.getStrDesc());
        // Selection lives in the beans, not the adapter, so it survives scrolling. Writing it on
        // every bind also clears a mark a reused row carried.
        text.setSelected(bean.isSelected());
        return convertView;
    }
}
