/*
 * Shows each ContactInfo's name in a one-line row, reusing inflated rows through a holder kept in
 * the view's tag; the inflater and item access come from BaseListAdapter.
 */
package cn.branonex.drivingtest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.ContactInfo;

import java.util.List;

public class PhoneListAdapter extends BaseListAdapter<ContactInfo>{

    public PhoneListAdapter(Context context, List<ContactInfo> items) {
        super(context, items);
    }

    public PhoneListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhoneHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_phone_item, null);
            holder = new PhoneHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.item);
            convertView.setTag(holder);
        } else {
            holder = (PhoneHolder) convertView.getTag();
        }

        ContactInfo info = getItem(position);
        // The name is set on every bind, so a recycled row never keeps the previous contact's
        // text.
        holder.nameView.setText(info.name);

        return convertView;
    }

    class PhoneHolder {
        public TextView nameView;
    }
}
