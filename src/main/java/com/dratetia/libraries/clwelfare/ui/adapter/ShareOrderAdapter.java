/*
 * Binds buyer-show posts to rows showing the author's avatar and nickname, the post text and one
 * picture. A shared FooterView is the last row while more pages exist. Users are looked up by each
 * topic's uid in a separate map. The caller drives paging through setHasMore and image loading
 * through the LifecycleHandler.
 */
package com.dratetia.libraries.clwelfare.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.model.TopicItem;
import com.dratetia.libraries.clwelfare.model.UserInfo2;
import com.dratetia.libraries.clwelfare.utils.UrlRouter;
import com.dratetia.libraries.clwelfare.utils.image.ImageHelper;
import com.dratetia.libraries.clwelfare.widgets.FooterView;

import java.util.List;
import java.util.Map;

/**
 * 买家秀列表：头像、昵称、晒单内容和第一张图；还有更多时最后一行是 FooterView
 */
public class ShareOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TOPIC = 1;
    private static final int TYPE_FOOTER = 2;

    /** 跟随页面可见状态暂停、恢复图片加载 */
    public interface LifecycleHandler {
        void onStart();

        void onPause();

        void onDestroy();
    }

    private Context context;
    private List<TopicItem> topics;
    private Map<String, UserInfo2> users;
    private FooterView footerView;
    /**
     * Stays false until setHasMore is called, so by default there is no footer row.
     */
    private boolean hasMore;

    private final LifecycleHandler lifecycleHandler = new LifecycleHandler() {
        @Override
        public void onStart() {
            // Resumes and pauses Glide requests for the adapter's context; the owner calls onStart
            // and onPause as its own visibility changes.
            Glide.with(context).resumeRequests();
        }

        @Override
        public void onPause() {
            Glide.with(context).pauseRequests();
        }

        @Override
        public void onDestroy() {
        }
    };

    public ShareOrderAdapter(Context context, List<TopicItem> topics, Map<String, UserInfo2> users, FooterView footerView) {
        this.context = context;
        this.topics = topics;
        this.users = users;
        this.footerView = footerView;
    }

    public LifecycleHandler getLifecycleHandler() {
        return lifecycleHandler;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int getItemCount() {
        // The footer is counted only when there are topics and more to load, e.g. 10 topics with
        // hasMore gives 11 rows; no topics gives 0 rows.
        return topics.size() + (hasMore && !topics.isEmpty() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last topic is the footer.
        return position == topics.size() ? TYPE_FOOTER : TYPE_TOPIC;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // A single FooterView is reused, and a view can have only one parent, so it is
            // detached from any earlier parent first.
            if (footerView.getParent() != null) {
                ((ViewGroup) footerView.getParent()).removeView(footerView);
            }
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        return new TopicViewHolder(LayoutInflater.from(context).inflate(R.layout.clwelfare_row_shareorder, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof TopicViewHolder)) {
            return;
        }
        TopicViewHolder viewHolder = (TopicViewHolder) holder;
        final TopicItem topic = topics.get(position);
        // A missing user map or an unknown uid leaves the name empty and the avatar cleared.
        UserInfo2 user = users == null ? null : users.get(topic.getUid());
        viewHolder.nameView.setText(user == null ? "" : user.getNick());
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            ImageHelper.displayCircle(context, user.getAvatar(), viewHolder.avatarView);
        } else {
            // Clearing the image keeps a recycled row from showing the previous user's avatar.
            viewHolder.avatarView.setImageDrawable(null);
        }
        // Falls back to the short slogan when the content is empty.
        viewHolder.contentView.setText(TextUtils.isEmpty(topic.getContent()) ? topic.getShort_slogan() : topic.getContent());
        String picture = topic.getShow_img();
        // show_img is preferred, then the first picture in the img list; with neither, the picture
        // view is hidden.
        if (TextUtils.isEmpty(picture) && topic.getImg() != null && !topic.getImg().isEmpty()) {
            picture = topic.getImg().get(0).getUrl();
        }
        if (TextUtils.isEmpty(picture)) {
            viewHolder.pictureView.setVisibility(View.GONE);
        } else {
            viewHolder.pictureView.setVisibility(View.VISIBLE);
            ImageHelper.displayWithPlaceholderRes(context, picture, viewHolder.pictureView, R.drawable.clwelfare_icon_default_goods);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the post's info_tid through UrlRouter.
                UrlRouter.openUrl(v.getContext(), topic.getInfo_tid());
            }
        });
    }

    static class TopicViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatarView;
        final TextView nameView;
        final TextView contentView;
        final ImageView pictureView;

        TopicViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.clwelfare_shareorder_avatar);
            nameView = (TextView) itemView.findViewById(R.id.clwelfare_shareorder_name);
            contentView = (TextView) itemView.findViewById(R.id.clwelfare_shareorder_content);
            pictureView = (ImageView) itemView.findViewById(R.id.clwelfare_shareorder_picture);
        }
    }
}
