/*
 * Lists SuperSpecialServiceBean entries as single text rows whose selected state follows each
 * bean's flag. setItems swaps the list and redraws, and a null list shows no rows.
 */
package cn.branonex.drivingtest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.supercoach.jsonbean.SuperSpecialServiceBean;

import java.util.List;

public class SpecialServiceAdapter extends BaseAdapter {

    private List<SuperSpecialServiceBean> items;

    private Context context;

    public SpecialServiceAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<SuperSpecialServiceBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SpecialServiceHolder holder;
        if (convertView == null) {
            holder = new SpecialServiceHolder();
            // Inflated against parent without attaching it, so the layout's own size parameters
            // apply while the list view adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.set_car_type_study_phase_item,
                    parent, false);

            holder.phaseText = (TextView) convertView.findViewById(R.id.tv_desc);

            convertView.setTag(holder);
        } else {
            holder = (SpecialServiceHolder) convertView.getTag();
        }

        SuperSpecialServiceBean item = items.get(position);

        holder.phaseText.setText(item.getStrDesc());
        // Reapplied on every bind so a recycled row does not keep another item's selected state.
        holder.phaseText.setSelected(item.isSelected());

        return convertView;
    }

    class SpecialServiceHolder {
        TextView phaseText;
    }
}
