/*
 * A share-order post as read from the server: its ids, text, short slogan, tag with its colour, a
 * show image and a list of images, each read through a getter.
 */
package com.dratetia.libraries.clwelfare.model;

import java.util.List;

/**
 * 一条晒单
 */
public class TopicItem {
    private String tid;
    private String uid;
    private String content;
    private String short_slogan;
    private String share_order_tag;
    private String tag_color;
    private String show_img;
    private List<Img> img;
    private String info_tid;
    private String ctime;

    public String getTid() {
        return tid;
    }

    public String getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }

    public String getShort_slogan() {
        return short_slogan;
    }

    public String getShare_order_tag() {
        return share_order_tag;
    }

    public String getTag_color() {
        return tag_color;
    }

    public String getShow_img() {
        return show_img;
    }

    public List<Img> getImg() {
        return img;
    }

    public String getInfo_tid() {
        return info_tid;
    }

    /**
     * Wraps a single image url, one per entry of the img list.
     */
    public static class Img {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
