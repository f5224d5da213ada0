/*
 * Common fields of an item with an end time, plus an ordering against the current server time:
 * running items come before ended ones, running items by earliest end first, ended items by latest
 * end first. The nested Topic holds the latest user post shown with the item.
 */
package com.dratetia.libraries.clwelfare.model;

import com.dratetia.libraries.clwelfare.utils.ServerTime;

/**
 * 活动、试用等带结束时间的条目；排序时未结束的在前（先结束的在前），已结束的排在最后
 */
public class BaseItem implements WelfareItem, Comparable<BaseItem> {
    private String id;
    private String title;
    private String subtitle;
    private String picture;
    private String url;
    private int member_num;
    /** 结束时间，单位秒 */
    private long end_time;
    private String backcolor_rgb;
    private Topic topic;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getPicture() {
        return picture;
    }

    public String getUrl() {
        return url;
    }

    public int getMember_num() {
        return member_num;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getBackcolor_rgb() {
        return backcolor_rgb;
    }

    public Topic getTopic() {
        return topic;
    }

    @Override
    public int compareTo(BaseItem other) {
        long now = ServerTime.currentTime();
        // With now at 300, an item ending at 300 still counts as running; only an end_time below
        // now counts as ended.
        boolean ended = end_time < now;
        boolean otherEnded = other.end_time < now;
        if (ended != otherEnded) {
            return ended ? 1 : -1;
        }
        // Running items ending at 400 and 500 sort 400 first; ended items ending at 100 and 200
        // sort 200 first, after every running item.
        if (ended) {
            return Long.compare(other.end_time, end_time);
        }
        return Long.compare(end_time, other.end_time);
    }

    /**
     * 最近一次用户上报
     */
    public static class Topic {
        private String username;
        private String content;
        private String avatar;
        private String url;

        public String getUsername() {
            return username;
        }

        public String getContent() {
            return content;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUrl() {
            return url;
        }
    }
}
