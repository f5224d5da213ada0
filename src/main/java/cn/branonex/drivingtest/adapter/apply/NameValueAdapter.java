/*
 * A list adapter that shows each NameValueObj as a row with a name text and a value text. New rows
 * are inflated from a layout and get a holder stored as their tag; recycled rows fetch that holder
 * back, so each bind only sets the two texts.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.model.NameValueObj;

import java.util.List;

public class NameValueAdapter extends BaseListAdapter<NameValueObj> {

    public NameValueAdapter(Context context) { super(context); }

    public NameValueAdapter(Context context, List<NameValueObj> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NameValueObj nameValue = getItem(position);
        NameValueViewHolder holder = null;
        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the row's layout parameters resolve
            // against the list while leaving attachment to the list itself.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lay_item_name_value, parent, false);
            holder = new NameValueViewHolder(convertView);
            // Storing the holder as the tag lets the else branch reuse the looked-up views instead
            // of calling findViewById again.
            convertView.setTag(holder);
        } else {
            holder = (NameValueViewHolder) convertView.getTag();
        }

        holder.nameText.setText(nameValue.getName());
        holder.valueText.setText(nameValue.getValue());
        return convertView;
    }

    class NameValueViewHolder {
        TextView nameText;

        TextView valueText;

        View root;

        public NameValueViewHolder(View root) {
            this.nameText = (TextView) root.findViewById(R.id.tv_name);
            this.valueText = (TextView) root.findViewById(R.id.tv_value);
            this.root = root;
        }
    }
}
