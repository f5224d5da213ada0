/*
 * Lists private-message notifications as rows. Each row shows the sender's name and avatar, a
 * fixed "sent you a private message" line, a relative time and an unread dot. Sender details come
 * from a uid-keyed map filled by setUserInfos, and they must be loaded before rows bind for names
 * and avatars to appear. populateHolder casts the row item and holder and hands them to bindView,
 * and setBadge sizes and fills the unread indicator. Tapping a row marks it read, refreshes the
 * list and opens the sender's user-center page through PackageUtils with a download tip.
 */
package cn.branonex.drivingtest.ui.bbs.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.common.adapter.BaseHolderAdapter;
import cn.branonex.common.annotation.ItemLayout;
import cn.branonex.common.annotation.ItemViewId;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.dratetia.NotifyItem;
import cn.branonex.drivingtest.utils.PackageUtils;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ImageOptions;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.widget.text.ForumTextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class PrivateMessageAdapter extends BaseHolderAdapter {
    /**
     * Keyed by sender uid as returned by NotifyItem.getFrom_uid. setUserInfos merges into this
     * map, so repeated calls add new senders and replace entries that share a uid.
     */
    private Map<String, UserInfo> userInfoMap = new HashMap();
    private DisplayImageOptions avatarOptions = ImageOptions.getAvatarOptions();
    /**
     * Side length of the badge for counts below 10: 18dp converted to pixels once in the
     * constructor.
     */
    private int badgeSize;

    /**
     * The annotations name the row layout and, for each field, the view id that the holder field
     * is bound to.
     */
    @ItemLayout(value = R.layout.row_msg_list_view)
    public static class ViewHolder {
        @ItemViewId(value = R.id.msg_icon)
        ImageView avatar;
        @ItemViewId(value = R.id.msg_name)
        ForumTextView nameText;
        @ItemViewId(value = R.id.msg_content)
        ForumTextView contentText;
        @ItemViewId(value = R.id.msg_time)
        TextView timeText;
        @ItemViewId(value = R.id.newMsgCount)
        TextView unreadBadge;
    }

    public PrivateMessageAdapter(Context context) {
        // The ViewHolder.class passed here is the holder type that populateHolder later casts to.
        super(context, ViewHolder.class);
        this.badgeSize = DensityUtils.dip2px(context, 18.0f);
    }

    public void setUserInfos(Map<String, UserInfo> userInfos) {
        userInfoMap.putAll(userInfos);
    }

    @Override
    public void populateHolder(int position, View convertView, ViewGroup parent, final Object item, Object holder) {
        NotifyItem notify = (NotifyItem)item;
        ViewHolder viewHolder = (ViewHolder) holder;
        bindView(position, convertView, parent, notify, viewHolder);
    }


    public void bindView(int position, View view, ViewGroup parent, final NotifyItem item, ViewHolder holder) {
        // When there is no entry for the sender, this call sets neither the name nor the avatar.
        UserInfo userInfo = userInfoMap.get(item.getFrom_uid());
        if (userInfo != null) {
            holder.nameText.setText(userInfo.getBeizName());
            ImageLoader.getInstance().displayImage(ImageUrlHelper.getSizedImageUrl(4, userInfo.getAvatar()), holder.avatar, avatarOptions);
        }
        holder.contentText.setText("给你发送了一条私信");

        // The time is left blank when ctime is empty or parses to 0. Otherwise the parsed number
        // goes to TimeUtils.formatRelativeTime.
        if (TextUtils.isEmpty(item.getCtime()) || ValueUtils.parseLongSafe(item.getCtime()).longValue() == 0) {
            holder.timeText.setText("");
        } else {
            holder.timeText.setText(TimeUtils.formatRelativeTime(ValueUtils.parseLongSafe(item.getCtime())));
        }
        // Only a read value of exactly "0" shows the dot; "1", null or any other value hides it.
        if ("0".equals(item.getRead())) {
            setBadge(1, holder.unreadBadge, false);
        } else {
            setBadge(0, holder.unreadBadge, false);
        }


        // A new listener is set on every bind, so after a view is reused the row acts on the item
        // it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting read to "1" before notifyDataSetChanged makes the rebind hide this row's
                // badge.
                item.setRead("1");
                PrivateMessageAdapter.this.notifyDataSetChanged();
                // The adapter's context must be an Activity, or this cast throws
                // ClassCastException. The target URI carries the sender uid.
                PackageUtils.enterDratetiaWithTip((Activity) PrivateMessageAdapter.this.getContext(), "快下载友圈，查看TA和你的悄悄话！", "friendapp://user/center/" + item.getFrom_uid());
            }
        });
    }

    /**
     * Styles the unread indicator and hides it when count is 0 or less. With open false, it is
     * first shrunk to a blank 10dp dot, and then the count branches below resize it. Example:
     * count 1 runs the dot setup, then count / 10 == 0 picks the badgeSize circle and the text
     * becomes "1". Count 150 picks the wrap-content pill with 5dp side padding and the text "99+".
     */
    private void setBadge(int count, TextView textView, boolean open) {
        if (count > 0) {
             // The badge view must sit in a RelativeLayout, otherwise this cast throws. Null
             // params only skip the size changes; background and text are still set.
             RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            if (!open) {
                if (params != null) {
                    int smallSize = DensityUtils.dip2px(getContext(), 10.0f);
                    params.width = smallSize;
                    params.height = smallSize;
                    params.topMargin = -(smallSize / 4);
                    params.rightMargin = -(smallSize / 4);
                    textView.setLayoutParams(params);
                }
                textView.setBackgroundResource(R.drawable.red_circle_bg);
                textView.setText("");
            }
            // Integer division: counts of 10 and up take the wider pill that wraps its text, with
            // 8dp negative margins.
            if (count / 10 > 0) {
                if (params != null) {
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    int v = DensityUtils.dip2px(getContext(), 8.0f);
                    params.topMargin = -v;
                    params.rightMargin = -v;
                    textView.setLayoutParams(params);
                }
                textView.setBackgroundResource(R.drawable.message_title_count_bg_circle);
                textView.setPadding(DensityUtils.dip2px(getContext(), 5.0f), 0, DensityUtils.dip2px(getContext(), 5.0f), 0);
            } else {
                if (params != null) {
                    params.width = this.badgeSize;
                    params.height = this.badgeSize;
                    params.topMargin = -(this.badgeSize / 3);
                    params.rightMargin = -(this.badgeSize / 3);
                    textView.setLayoutParams(params);
                }
                textView.setBackgroundResource(R.drawable.red_circle_bg);
                textView.setPadding(0, 0, 0, 0);
            }
            // From 100 upward the label is capped at "99+".
            if (count >= 100) {
                textView.setText("99+");
            } else {
                textView.setText(count + "");
            }
            textView.setVisibility(View.VISIBLE);
            return;
        }
        textView.setVisibility(View.GONE);
    }
}
