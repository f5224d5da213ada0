/*
 * Shows one text row for each item of a list shared with the caller, and marks the row at
 * selectIndex as selected. Callers change selectIndex or the list, then call notifyDataSetChanged.
 */
package cn.branonex.drivingtest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.InfoListItem;

/**
 * 排序方式列表；selectIndex 所在的一项标为选中
 */
public class InfoListAdapter extends BaseListAdapter<InfoListItem> {

    /**
     * -1 marks no row, because positions start at 0.
     */
    public int selectIndex = -1;

    public InfoListAdapter(Context context, List<InfoListItem> contents) {
        super(context);
        // 与调用者共用同一个列表，调用者改动列表后 notifyDataSetChanged 即可
        mContent = contents;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_info_list, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.info_list_text);
        text.setText(getItem(position).getTitle());
        // This is set on every bind, so a recycled row that was selected is cleared when it shows
        // a different position.
        text.setSelected(position == selectIndex);
        return convertView;
    }
}
