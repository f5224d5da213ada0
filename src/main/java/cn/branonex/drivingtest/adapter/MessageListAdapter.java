/*
 * Binds message items into recycled rows of one layout and caches each row's views in a
 * MessageViewHolder stored as the view tag. Each bind sets the sender name, content, avatar,
 * relative time and an optional picture. When the item has a jump URL, the whole row opens
 * WebActivity with that URL. viewType is set from outside and only changes the label of the jump
 * link.
 */
package cn.branonex.drivingtest.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.paging.MessageItem2;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.bbs.message.widget.DynamicScaleImageView;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageOptions;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.utils.ValueUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MessageListAdapter extends BaseListAdapter<MessageItem2> {

    private DisplayImageOptions imageOptions;
    private int viewType;

    public MessageListAdapter(Context context, List<MessageItem2> contents) {
        super(context, contents);
        // Color-placeholder display options, built once and reused for every picture load.
        imageOptions = ImageOptions.getColorOptions();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageViewHolder mvh;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_base_msg_list_item, null);
            mvh = new MessageViewHolder(convertView);
            convertView.setTag(mvh);
        } else {
            mvh = (MessageViewHolder) convertView.getTag();
        }

        // getItem is used without a null check, so the position must be inside the content range.
        final MessageItem2 item = getItem(position);

        mvh.titleView.setText(item.getFromName());
        mvh.contentView.setText(item.getContent());
        // This raw value is always replaced below by the formatted time or an empty string.
        mvh.timeView.setText(item.getCtime() + "");

        ImageLoaderHelper.displayImage9(ImageUrlHelper.appendSizeSuffix(4, item.getFromAvatar()),
                mvh.avatarView);
        // The listener, background and link visibility are set in both branches because a recycled
        // row would otherwise keep the previous message's click target.
        if (!TextUtils.isEmpty(item.getJumpUrl())) {
            convertView.setBackgroundResource(R.drawable.selector_transparent_gray);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("url", item.getJumpUrl());
                    mContext.startActivity(intent);
                }
            });
            mvh.jumpView.setVisibility(View.VISIBLE);
            // viewType 1 picks the first label. Any other value, including the default 0, picks
            // the second.
            mvh.jumpView.setText(viewType == 1 ? "查看" : "查看福利");
        } else {
            convertView.setBackgroundResource(0);
            convertView.setOnClickListener(null);
            mvh.jumpView.setVisibility(View.GONE);
        }

        // A time that is empty or parses to 0 shows nothing. Otherwise the parsed number goes to
        // TimeUtils.formatRelativeTime.
        if (TextUtils.isEmpty(item.getCtime()) || ValueUtils.parseLongSafe(item.getCtime()) == 0) {
            mvh.timeView.setText("");
        } else {
            mvh.timeView.setText(TimeUtils.formatRelativeTime(ValueUtils.parseLongSafe(item
                    .getCtime())));
        }
        if (!TextUtils.isEmpty(item.getPic())) {
            // The aspect ratio is set from the item's width and height strings before the image is
            // loaded.
            mvh.pictureView.setAspectRatio(ValueUtils.parseIntSafe(item.getWidth()), ValueUtils
                    .parseIntSafe(item.getHeight()));
            mvh.pictureView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getPic(), mvh.pictureView, imageOptions);
        } else {
            mvh.pictureView.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Does not refresh the list, so rows bound earlier keep their label until they are bound
     * again.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Looks up the six row views once per inflated row.
     */
    public static class MessageViewHolder {

        public ImageView avatarView;
        public TextView titleView;
        public DynamicScaleImageView pictureView;
        public TextView contentView;
        public TextView timeView;
        public TextView jumpView;

        public MessageViewHolder(View convertView) {
            avatarView = (ImageView) convertView.findViewById(R.id.sysMsgHeadImage);
            titleView = (TextView) convertView.findViewById(R.id.sysMsgTitle);
            contentView = (TextView) convertView.findViewById(R.id.sysMsgContent);
            jumpView = (TextView) convertView.findViewById(R.id.click_look_detail);
            timeView = (TextView) convertView.findViewById(R.id.sysMsgTime);
            pictureView = (DynamicScaleImageView) convertView.findViewById(R.id.pic);
        }
    }
}
