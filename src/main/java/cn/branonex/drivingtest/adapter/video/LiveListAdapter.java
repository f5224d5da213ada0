/*
 * Shows a list of LiveItem objects two per row. getCount halves the raw item count, rounding up,
 * and getView maps row position p to items 2p and 2p+1. Each row's ViewHolder is kept in the row
 * view's tag and reused when the row is recycled.
 */
package cn.branonex.drivingtest.adapter.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.model.LiveItem;
import cn.branonex.drivingtest.widget.logic.LiveItemView;

import java.util.List;

/**
 * 直播列表，每个ViewHolder显示两个直播
 */
public class LiveListAdapter extends BaseListAdapter<LiveItem> {
	
	
	public LiveListAdapter(Context context) {
		super(context);
	}
	
	public LiveListAdapter(Context context, List<LiveItem> list) {
		super(context, list);
	}

	@Override
	public int getCount() {
		// Rounds up so an odd count still gets a last row: 5 items give (5+1)/2 = 3 rows, and 0
		// items give 0.
		return (super.getCount() + 1) / 2;
	}

	public int getRawCount() {
		return super.getCount();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_live_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final int index = position * 2;
		LiveItem videoItem = getItem(index);
		holder.item1.setLiveItem(videoItem);
		
		// Compares with the raw count, not the halved one. With 5 items, row 2 starts at index 4,
		// and 5 is not less than 5, so the second slot is hidden.
		if (index + 1 < super.getCount()) {
			videoItem = getItem(index + 1);
			holder.item2.setLiveItem(videoItem);
			
			holder.item2.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the second slot's layout space.
			holder.item2.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	static class ViewHolder {
		@Bind(R.id.live_list_item_1)LiveItemView item1;
		@Bind(R.id.live_list_item_2)LiveItemView item2;
		
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
