/*
 * Lists AMap PoiItem search results by title and snippet, and shows a check icon on the row that
 * matches selectedItem. Callers set the public selectedItem field to choose that row. Matching
 * compares the title and snippet strings rather than object identity, so a different PoiItem
 * instance with the same text is also marked.
 */
package cn.branonex.drivingtest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class PoiAdapter extends BaseListAdapter<PoiItem> {
	/**
	 * Null means no row is marked. Only title and snippet are compared against each row.
	 */
	public PoiItem selectedItem;

	public PoiAdapter(Context context) {
		super(context);
	}

	public PoiAdapter(Context context, List<PoiItem> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoiItem item = getItem(position);

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_poi, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			// The holder was stored in the tag when this row was first inflated, so the lookup is
			// skipped here.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(item.getTitle());
		holder.address.setText(item.getSnippet());
		// Both title and snippet must be non-empty and equal. For example, if the selected item
		// has title "A" and snippet "B", a row with "A" and "B" shows the icon. A row with an
		// empty snippet never shows it.
		if (selectedItem != null && !TextUtils.isEmpty(item.getTitle())
				&& item.getTitle().equals(selectedItem.getTitle())
				&& !TextUtils.isEmpty(item.getSnippet())
				&& item.getSnippet().equals(selectedItem.getSnippet())) {
			holder.ivCheck.setVisibility(View.VISIBLE);
		} else {
			holder.ivCheck.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		@Bind(R.id.poi_item_name)
		TextView name;
		@Bind(R.id.poi_item_addr)
		TextView address;
		@Bind(R.id.iv_check)
		ImageView ivCheck;
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
