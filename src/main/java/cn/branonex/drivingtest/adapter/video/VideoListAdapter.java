/*
 * Lays out Video objects two per row. The row count is the raw count halved and rounded up, and
 * row p shows items 2p and 2p+1, with the second slot hidden when it has no item. Rows are reused
 * through the ViewHolder kept in the view tag, and padding is set on every call, so a recycled
 * first row and a recycled later row still get the right spacing.
 */
package cn.branonex.drivingtest.adapter.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.model.Video;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.widget.logic.VideoItemView;

import java.util.List;

/**
 * 视频列表，每个ViewHolder显示两个视频
 */
public class VideoListAdapter extends BaseListAdapter<Video> {
	
	
	public VideoListAdapter(Context context) {
		super(context);
	}
	
	public VideoListAdapter(Context context, List<Video> list) {
		super(context, list);
	}

	@Override
	public int getCount() {
		// 7 videos give (7+1)/2 = 4 rows, and the last row holds only the seventh video.
		return (super.getCount() + 1) / 2;
	}

	public int getRawCount() {
		return super.getCount();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_video_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final int index = position * 2;
		Video videoItem = getItem(index);
		holder.item1.setLiveItem(videoItem);
		
		// With 7 videos, row 3 starts at index 6, and 7 is not less than 7, so item2 is hidden.
		if (index + 1 < super.getCount()) {
			videoItem = getItem(index + 1);
			holder.item2.setLiveItem(videoItem);
			
			holder.item2.setVisibility(View.VISIBLE);
		} else {
			holder.item2.setVisibility(View.INVISIBLE);
		}
		
		// 12dp is converted to pixels on each call. Only row 0 gets top padding, so the gap
		// between two rows is the upper row's bottom padding alone.
		final int padding = DensityUtils.dip2px(mContext, 12.0F);
		convertView.setPadding(padding, position == 0 ? padding : 0, padding, padding);
		
		return convertView;
	}
	
	static class ViewHolder {
		@Bind(R.id.video_list_item_1)VideoItemView item1;
		@Bind(R.id.video_list_item_2)VideoItemView item2;
		
		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
