package cn.branonex.drivingtest.vip;

import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.RecommendSection;
import cn.branonex.drivingtest.model.dratetia.UnreadCountResponse;
import cn.branonex.drivingtest.model.paging.MessageItem;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.utils.ValueUtils;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 消息中心
 */
public class MessageCenter {

    /**
     * Keeps unread counters and the message list items; the fetch methods fill them from the
     * server and then notify listeners.
     */
    private static volatile MessageCenter instance;

    public int remindCount;
    public int noticeCount;
    public int pushCount;
    public int chatCount;
    public int topicAdmireCount;
    public int welfareCount;
    public int pushUnread;
    public int welfareUnread;
    public int examCount;
    public int reduceCount;

    private UnreadCountResponse.UnreadCountData notifyData;

    private List<MessageItem> msgItems;

    public HashSet<WeakReference<MessageListener>> listeners = new HashSet<WeakReference<MessageListener>>();

    public interface MessageListener {
        /**
         * 界面的刷新接口
         */
        void onMessageChanged();
    }

    private MessageCenter(){
    }

    public static MessageCenter getInstance() {
        if (instance == null) {
            synchronized (MessageCenter.class) {
                if (instance == null) {
                    instance = new MessageCenter();
                }
            }
        }
        return instance;
    }

    /**
     * The fetch code reaches items by position, so this order matters: 0 type 1, 1 type 2, 2 type
     * 4, 3 type 5.
     */
    private void initDefaultItems() {
        List<MessageItem> items = new ArrayList<MessageItem>();

        MessageItem mygroup = new MessageItem();
        mygroup.setType(1);
        items.add(mygroup);

        MessageItem follower = new MessageItem();
        follower.setType(2);
        items.add(follower);

        MessageItem welfare = new MessageItem();
        welfare.setType(4);
        items.add(welfare);

        MessageItem push = new MessageItem();
        push.setType(5);
        items.add(push);

        msgItems = items;
    }

    /**
     * Forgets the counters (on logout).
     */
    public void clear() {
        resetCounts();
    }

    public void resetCounts() {
        remindCount = 0;
        noticeCount = 0;
        pushCount = 0;
        chatCount = 0;
        topicAdmireCount = 0;
        welfareCount = 0;
        pushUnread = 0;
        welfareUnread = 0;
        reduceCount = 0;
    }

    public int getTotalUnread() {
        return remindCount + noticeCount + pushCount + chatCount + topicAdmireCount
                    + reduceCount + welfareCount  +pushUnread + welfareUnread;
    }

    /**
     * Unlike getTotalUnread, this adds examCount; resetCounts leaves examCount unchanged.
     */
    public int getBadgeTotal() {

        return reduceCount + examCount + getChatTotal();
    }

    public int getChatTotal(){
        return  remindCount + noticeCount + pushCount+  chatCount + topicAdmireCount
                    +  welfareCount  +pushUnread + welfareUnread ;

    }

    public MessageItem getItem(int position) {
        // Out of range positions give null, so a shorter list set by setItems just skips those
        // updates.
        return position >= 0 && position < getItems().size() ? getItems().get(position) : null;
    }

    public void fetchNotifyCount() {
        ApiRequests.addToRequestQueue(ApiRequests.getNotifyCount(new ResponseListener<UnreadCountResponse>() {
            @Override
            public void onResponse(UnreadCountResponse response) {
                handleNotifyCount(response);
            }

            public void handleNotifyCount(UnreadCountResponse response) {
                if (response != null && response.getData() != null && response.getCode() == 1) {
                    notifyData = response.getData();

                    if (notifyData != null) {
                        MessageItem notify = getItem(0);
                        if (notify != null) {
                            notify.setCount(notifyData.getUnread_notifies());
                            notify.setDetail(notifyData.getUnread_notifies_content());
                            notify.setTime(notifyData.getUnread_notifies_time());
                        }
                        // There is no position 4 in the default list, so this update only applies
                        // if setItems gave a longer list.
                        MessageItem push = getItem(4);
                        if (push != null) {
                            push.setCount(notifyData.getUnread_push());
                            push.setDetail(notifyData.getUnread_push_content());
                            push.setTime(notifyData.getUnread_push_time());
                        }
                    }
                }
                // The chat fetch follows both on success and on error, so listeners are notified
                // once per fetchNotifyCount either way.
                fetchChatMsgCount();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                fetchChatMsgCount();
            }
        }), "get_msg_count");
    }

    private void fetchChatMsgCount() {
        ApiRequests.addToRequestQueue(ApiRequests.getWelfareAndReduceMsg(new ResponseListener<DataResponse2<RecommendSection>>() {
            @Override
            public void onResponse(DataResponse2<RecommendSection> response) {
                handleChatResponse(response);
            }

            public void handleChatResponse(DataResponse2<RecommendSection> response) {
                if (response != null && response.getData() != null) {
                    RecommendSection recommendSection = response.getData();
                    if (recommendSection.welfares != null) {
                        MessageItem welfare = getItem(3);

                        if (welfare != null) {
                            welfareUnread = recommendSection.welfares.getCount();
                            welfare.setCount(welfareUnread);
                            welfare.setDetail(recommendSection.welfares.getDetail());
                            welfare.setTime(recommendSection.welfares.getTime());
                        }
                    }
                    if (recommendSection.myChat != null) {
                        MessageItem group = getItem(1);

                        if (group != null) {
                            String time = null;
                            String content = null;

                            // Reminder and like counts and the detail text use the latest notify
                            // data; with none, detail and time are set to null and the last counts
                            // are kept.
                            if (notifyData != null) {

                                // 提醒
                                remindCount = notifyData.getUnread_reminds();
                                // 点赞
                                topicAdmireCount = notifyData.getUnread_topic_admires();

                                long T_notifies = ValueUtils.parseLongSafe(notifyData.getKyqTime());
                                long T_chat = ValueUtils.parseLongSafe(recommendSection.myChat.getTime());

                                // The newer of the two timestamps decides whose text and time are
                                // shown; equal values favour the chat.
                                if (T_notifies > T_chat) {
                                    time = notifyData.getKyqTime();
                                    content = notifyData.getKYQContent();
                                } else {
                                    time = recommendSection.myChat.getTime();
                                    content = recommendSection.myChat.getDetail();
                                }
                            }

                            chatCount = recommendSection.myChat.getCount();
                            // The group badge adds chat, reminder and like counts. Example: 2
                            // chats, 1 reminder, 3 likes show 6.
                            group.setCount(chatCount + remindCount + topicAdmireCount);
                            group.setDetail(content);
                            group.setTime(time);
                        }
                    }
                }

                onFetchComplete();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                onFetchComplete();
            }
        }), "get_chat_msg_count");
    }

    private void onFetchComplete() {
        notifyListeners();
    }

    public void addListener(MessageListener listener) {
        for (WeakReference<MessageListener> element : listeners) {
            if (element.get() == listener) {
                return;
            }
        }

        listeners.add(new WeakReference<MessageListener>(listener));
    }

    public void removeDeadListeners() {
        Iterator<WeakReference<MessageListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<MessageListener> element = iterator.next();
            MessageListener i = element.get();
            if (i == null) {
                iterator.remove();
            }
        }
    }

    /**
     * Dead entries are pruned first here, unlike in CoachSyncManager.removeListener.
     */
    public void removeListener(MessageListener listener) {
        removeDeadListeners();

        Iterator<WeakReference<MessageListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<MessageListener> element = iterator.next();
            MessageListener i = element.get();
            if (i != null && listener == i) {
                iterator.remove();
            }
        }
    }

    public void notifyListeners() {
        removeDeadListeners();

        HashSet<WeakReference<MessageListener>> iteratorListeners = new HashSet<WeakReference<MessageListener>>(listeners);
        for (WeakReference<MessageListener> element : iteratorListeners) {
            MessageListener item = element.get();
            if (item != null) {
                item.onMessageChanged();
            }
        }
    }

    public List<MessageItem> getItems() {
        if (msgItems == null) {
            initDefaultItems();
        }
        return msgItems;
    }

    public void setItems(List<MessageItem> items) {
        msgItems = items;
    }
}
