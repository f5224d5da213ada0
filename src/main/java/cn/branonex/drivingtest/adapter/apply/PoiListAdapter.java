/*
 * Lists place search results as rows, each showing a PoiItem's title and snippet. getView inflates
 * a row only when there is none to recycle, keeps its ViewHolder as the row's tag, and fills the
 * two text views on every call.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class PoiListAdapter extends BaseListAdapter<PoiItem> {

	public PoiListAdapter(Context context) {
        super(context);
	}


    public PoiListAdapter(Context context, List<PoiItem> list) {
        super(context, list);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        // The local variable is named like its type; from here on, PoiItem refers to this row's
        // item, not the class.
        PoiItem PoiItem = getItem(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_poi_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        // Both texts are set on every call, so a recycled row never shows the previous place's
        // title or address.
        holder.name.setText(PoiItem.getTitle());
        holder.address.setText(PoiItem.getSnippet());


        return convertView;
	}

    /**
     * The constructor binds the name and address views by id.
     */
    class ViewHolder {

        @Bind(R.id.poi_item_name)
        TextView name;

        @Bind(R.id.poi_item_addr)
        TextView address;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
