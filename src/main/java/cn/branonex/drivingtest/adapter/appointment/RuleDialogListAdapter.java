/*
 * Shows a list of name-value pairs as numbered rules. getView reuses the recycled holder from the
 * row's tag and writes a one-based number with the name into the title, then writes the value into
 * the text below it.
 */
package cn.branonex.drivingtest.adapter.appointment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.model.NameValueObj;

import java.util.List;

public class RuleDialogListAdapter extends BaseListAdapter<NameValueObj> {

    public RuleDialogListAdapter(Context context) {
        super(context);
    }

    public RuleDialogListAdapter(Context context, List<NameValueObj> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_rule_dialog_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NameValueObj item = getItem(position);

        // Numbering is one-based: position 0 with name "X" shows "1.X".
        holder.title.setText(String.format("%s.%s", position + 1, item.getName()));
        holder.text.setText(item.getValue());

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.layout_rule_dialog_list_item_title)
        TextView title;
        @Bind(R.id.layout_rule_dialog_list_item_text)
        TextView text;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
