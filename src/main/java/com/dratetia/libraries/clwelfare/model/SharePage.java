/*
 * Response with one page of share-order posts, the posting users in a map keyed by a string, the
 * pos cursor and a max_tid number.
 */
package com.dratetia.libraries.clwelfare.model;

import java.util.List;
import java.util.Map;

/**
 * 一页晒单（code 为 1 表示成功）和发帖用户
 */
public class SharePage extends BaseResponse {
    private PageData data;

    public PageData getData() {
        return data;
    }

    public static class PageData {
        private List<ShareOrderItem> topic;
        private Map<String, UserInfo2> user;
        private String pos;
        private int max_tid;

        public List<ShareOrderItem> getTopic() {
            return topic;
        }

        public Map<String, UserInfo2> getUser() {
            return user;
        }

        public String getPos() {
            return pos;
        }

        public int getMax_tid() {
            return max_tid;
        }
    }
}
