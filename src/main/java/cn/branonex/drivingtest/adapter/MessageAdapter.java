/*
 * Builds the rows of the message-center list on top of BaseListAdapter, which supplies mInflater,
 * mContext and getItem. getView inflates a row only when no recycled view is offered, and it keeps
 * a ViewHolder in the row's tag so reused rows skip the view lookups. Each row is then filled with
 * the title, the badge count, the type icon, the formatted time and the detail from one
 * MessageItem. The time and the detail are hidden when they have nothing to show.
 */
package cn.branonex.drivingtest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.paging.MessageItem;
import cn.branonex.drivingtest.utils.DateFormatUtils;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.BadgeView;

import java.util.List;

/**
 * 消息中心列表
 */
public class MessageAdapter extends BaseListAdapter<MessageItem> {

	public MessageAdapter(Context context, List<MessageItem> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_message_item, null);
			holder = new ViewHolder(convertView);
			// Storing the holder in the tag is what lets the else branch fetch it back when the
			// row is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageItem data = getItem(position);
		holder.titleView.setText(data.getTitle());
		holder.numberView.setBadgeCount(data.getCount());
		holder.iconView.setImageResource(data.getIcon());
		String time = data.getTime();
		// The time is hidden when the string is empty or ValueUtils.toLong gives 0. For example,
		// "0" hides it, while a non-zero timestamp is formatted by DateFormatUtils. The text is
		// also cleared so a recycled row keeps no old value.
		if (TextUtils.isEmpty(time) || ValueUtils.toLong(time) == 0) {
			holder.timeView.setVisibility(View.GONE);
			holder.timeView.setText("");
		} else {
			holder.timeView.setText(DateFormatUtils.formatTimestamp(time));
			holder.timeView.setVisibility(View.VISIBLE);
		}
		// Both branches set the text and the visibility, because a reused row may still carry the
		// detail of another message.
		if (TextUtils.isEmpty(data.getDetail())) {
			holder.detailView.setText("");
			holder.detailView.setVisibility(View.GONE);
		} else {
			holder.detailView.setText(data.getDetail());
			holder.detailView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Field names and ids must match the lookups performed when the holder is bound to a row.
	 */
	public class ViewHolder {
		@Bind(R.id.number_view)
		BadgeView numberView;
		@Bind(R.id.image_layout)
		FrameLayout imageLayout;
		@Bind(R.id.title_view)
		TextView titleView;
		@Bind(R.id.detail_view)
		TextView detailView;
		@Bind(R.id.time_view)
		TextView timeView;
		@Bind(R.id.icon_type)
		ImageView iconView;
		@Bind(R.id.tv_tag)
		TextView tag;

		public ViewHolder(View convertView) {
			ButterKnife.bind(this, convertView);
		}
	}
}
