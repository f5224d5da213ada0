/*
 * Reply list adapter built on HeaderFooterAdapter. ReplyAdapter renders normal replies, and
 * NoPostItemProvider renders the empty-state row. onFlattenClass sends any reply whose pid is "-2"
 * to the empty-state row. Most public methods only forward to the ReplyAdapter found by
 * getProvider, which holds the topic, user and reply maps and the listeners.
 */
package cn.branonex.drivingtest.adapter.reply2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;

import java.util.List;
import java.util.Map;

public class ReplyToMeAdapter extends HeaderFooterAdapter<ReplyToMeModel> {

    public ReplyToMeAdapter(Activity context, int pageSize, int maxItem) {
        // The base constructor registers the header and footer providers before these two are
        // added.
        super();
        register(ReplyToMeModel.class, new ReplyAdapter(context));
        register(PlaceholderItem.class, new NoPostItemProvider());//无个回复
    }

    @NonNull
    @Override
    public Class onFlattenClass(@NonNull Object item) {
        // A reply whose pid is "-2" is shown with the empty-state layout. Every other object,
        // including the PlaceholderItem that the base class returns for null data, falls through
        // to the default mapping.
        if (item instanceof ReplyToMeModel) {
            ReplyToMeModel replyToMeModel = (ReplyToMeModel) item;
            replyToMeModel.getType();
            if (TextUtils.equals(replyToMeModel.getPid(),"-2")){
                return PlaceholderItem.class;
            }
        }
        return super.onFlattenClass(item);
    }

    public void addTopic(ForumTopicModel postInfo) {
        if (postInfo != null)
            getProvider().setTopic(postInfo);
    }
    public void addReply(String topic_oid) {

            getProvider().setTopicOwnerId(topic_oid);
    }

    public void addReplyFrom(String topic_oid, UserInfo info, ForumTopicModel postInfo) {
        // Nothing happens when info is null. Otherwise the whole list is refreshed, because the
        // new topic data can change every reply row.
        if (info != null) {
            getProvider().setForumInfo(topic_oid, info.getUid(), postInfo);
            notifyDataSetChanged();
        }
    }

    public UserInfo getUserInfo(String uid) {
        return getProvider().getUserInfo(uid);
    }

    public Map<String, UserInfo> getUserInfoMap() {
        return getProvider().getUserInfoMap();
    }

    public void setUserInfoMap(Map<String, UserInfo> userInfoMap) {
        getProvider().addUserInfos(userInfoMap);
    }

    public void setReplies(Map<String, ReplyToMeModel> replies) {
        getProvider().addReplies(replies);
    }

    public void putReply(String uid, ReplyToMeModel replyToMeModel) {
        getProvider().putReply(uid, replyToMeModel);
    }

    public ReplyToMeModel getReply(String uid) {
        return getProvider().getReply(uid);
    }

    public void removeAt(int position) {
        getProvider().setMode(position);
    }

    public void setOnReplyListener(ReplyAdapter.ActionListener listener) {
        getProvider().setActionListener(listener);
    }

    public void setOnDeleteListener(ReplyAdapter.LongClickListener listener) {
        getProvider().setLongClickListener(listener);
    }

    @NonNull
    public ReplyAdapter getProvider() {
        return (ReplyAdapter) delegate.getProviderByClass(ReplyToMeModel.class);
    }

    public List<ReplyToMeModel> getItems() {
        return items;
    }

    /**
     * Unlike appendItems, this adds data without notifying the RecyclerView.
     */
    public void addItems(List<ReplyToMeModel> replyToMeModels) {
        items.addAll(replyToMeModels);
    }

    /**
     * Only the data rows are removed, starting at 1 when a header is present; the footer stays.
     * For example, a header with 4 replies removes positions 1 to 4. The provider's stored state
     * is cleared as well. The base setItems calls this override before appending.
     */
    @Override
    public void clearItems() {
        int size = items.size();
        items.clear();
        getProvider().clear2();
        notifyItemRangeRemoved(hasHeader()? 1 :0, size);
    }


}
