/*
 * Binds each ChatMessage into a row that shows the current user's avatar, the message text, a
 * sending spinner, a resend button and an optional time divider. BaseHolderAdapter hands each
 * row's data and holder to populateHolder, which casts them and passes them to bindItem. Resending
 * goes through resendMessage. It changes the message's sending flag and status in place, then
 * calls notifyDataSetChanged so that bindItem redraws the row from the new state. setUserInfo
 * supplies the chat partner used for resends and avatar clicks, and setFooterView supplies a view
 * that is revealed after a successful resend.
 */
package cn.branonex.drivingtest.ui.bbs.user.chat;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.common.adapter.BaseHolderAdapter;
import cn.branonex.common.annotation.ItemLayout;
import cn.branonex.common.annotation.ItemViewId;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.DrivingTestApi;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.dratetia.ChatMessage;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.utils.PackageUtils;
import cn.branonex.drivingtest.utils.ImageOptions;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.utils.TimeUtils;

import com.example.http.client.JsonResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

public class ChatMessageAdapter extends BaseHolderAdapter {

    /**
     * The chat partner. While it is null, avatar clicks do nothing and the resend tip is given a
     * null uri.
     */
    private UserInfo userInfo;
    /**
     * An optional view that becomes visible once a resend succeeds while the adapter holds at
     * least one item.
     */
    private View footerView;

    @Override
    public void populateHolder(int position, View convertView, ViewGroup parent, Object data, Object holder) {
        bindItem(position, convertView, parent, (ChatMessage) data, (ChatViewHolder) holder);
    }

    public void setFooterView(View view) {
        footerView = view;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public ChatMessageAdapter(Context context) {
        super(context, ChatViewHolder.class);
    }

    public void bindItem(final int position, View convertView, ViewGroup parent, final ChatMessage data, ChatViewHolder holder) {
        // The avatar is read from the "avatar" preference rather than from the message, so every
        // row shows the same picture.
        ImageLoader.getInstance().displayImage(ImageUrlHelper.appendSizeSuffix(4, PrefsProvider.getInstance().getString("avatar", null)), holder.avatarView, ImageOptions.getAvatarOptions());
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    // The click opens the page for the uid stored in prefs, not for userInfo's
                    // uid; userInfo only decides whether the click does anything.
                    PersonCenterActivity.enter(getContext(), PrefsProvider.getInstance().getUid());
                }
            }
        });
        holder.textView.setText(data.getMsg());
        if (data.isSending()) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }
        // Status "0" marks a failed send. Any other value, including null, hides the resend
        // button.
        if ("0".equals(data.getStatus())) {
            holder.resendBtn.setVisibility(View.VISIBLE);
            holder.resendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first row is resent in place. Other failed rows show a download tip
                    // with a deep link to the partner's page, or with a null uri when no partner
                    // has been set.
                    if (position == 0) {
                        resendMessage(data);
                    } else {
                        String uri = null;
                        if (userInfo != null) {
                            uri = "dratetia://user/center/" + userInfo.getUid();
                        }
                        PackageUtils.enterDratetiaWithTip((Activity) getContext(),
                                "想与他畅快聊天，请下载安装驾考社区社交版车轮，一切精彩尽在车轮！", uri);
                    }
                }
            });
        } else {
            holder.resendBtn.setVisibility(View.GONE);
        }
        // A divider shows on the first row, or when this message's ctime is more than 5*60 = 300
        // above the previous message's ctime. For example, 1000 after 600 differs by 400, so the
        // divider shows with a relative time; 1000 after 800 differs by 200, so it is hidden.
        // Testing position 0 first keeps getItem(position - 1) from being called with -1.
        if (position == 0 || ((ValueUtils.parseLongSafe(data.getCtime()) - ValueUtils.parseLongSafe(((ChatMessage) getItem(position - 1)).getCtime())) > (5 * 60))) {
            holder.dividingText.setVisibility(View.VISIBLE);
            holder.dividingText.setText(TimeUtils.formatRelativeTime(ValueUtils.parseLongSafe(data.getCtime())));
        } else {
            holder.dividingText.setVisibility(View.GONE);
        }
    }

    /**
     * Resends the same text to userInfo's uid, so setUserInfo must have been called before any
     * resend.
     */
    private void resendMessage(final ChatMessage message) {
        DrivingTestApi.sendMessage(userInfo.getUid(), message.getMsg(), new JsonResponseHandler<BaseResponse>() {

            @Override
            public void onSuccess(BaseResponse arg0) {
                handleResponse(arg0);
            }

            public void handleResponse(BaseResponse response) {
                // Only code 1 counts as success; any other code marks the message as failed with
                // status "0" so the resend button shows again.
                if (response.getCode() == 1) {
                    message.setSending(false);
                    message.setStatus("1");
                    notifyDataSetChanged();
                    // The footer is revealed only on success and only when the list has at least
                    // one item.
                    if (footerView != null && getCount() > 0) {
                        footerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    message.setSending(false);
                    message.setStatus("0");
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                // A transport failure shows a toast and marks the message failed with status "0",
                // the same as a response code other than 1.
                ToastUtils.createCenterToast(getContext(), "网络不给力");
                message.setSending(false);
                message.setStatus("0");
                notifyDataSetChanged();
            }

            @Override
            public void onStart() {
                // Runs before the reply arrives. Status "1" hides the resend button and sending
                // shows the spinner on the next bind, so a pending message cannot be resent again.
                message.setSending(true);
                message.setStatus("1");
                notifyDataSetChanged();
            }
        });
    }

    @ItemLayout(value = R.layout.row_chatting_send_item_text)
    public static class ChatViewHolder {

        @ItemViewId(value = R.id.chatting_row_avatar)
        public ImageView avatarView;

        @ItemViewId(value = R.id.chatting_row_text)
        public TextView textView;

        @ItemViewId(value = R.id.chatting_row_progressbar)
        public View progressBar;

        @ItemViewId(value = R.id.chatting_row_resend_btn)
        public ImageView resendBtn;

        @ItemViewId(value = R.id.chatting_row_date_dividing)
        public TextView dividingText;
    }
}
