package cn.branonex.drivingtest.ui.bbs.forum.helper;

/**
 * Cache key builders for topic list, detail, and reply pages.
 */
public class TopicCacheKeys {

    /**
     * No separator follows the fixed prefix, so rank "1" with cid "2" gives
     * "cache_base_key_topic_list1-2-<page>"; the dashes only divide rank, cid and page from each
     * other.
     */
    public static String topicListKey(String rank, String cid, String page) {
        return "cache_base_key_topic_list" + rank + "-" + cid + "-" + page;
    }

    /**
     * The single-topic and reply-list keys use different prefixes, so the same tid never maps to
     * one cache entry for both.
     */
    public static String singleTopicKey(String tid) {
        return "cache_base_key_single_topic/" + tid;
    }

    public static String topicReplyListKey(String tid) {
        return "cache_base_key_topic_reply_list-" + tid;
    }
}
