/*
 * Holder for two home-page row types: a link entry with a picture, and a content item with text
 * and a link.
 */
package com.dratetia.libraries.clwelfare.model.home;

/**
 * 首页的链接和内容条目
 */
public class HomeData {

    public static class LinkEntry {
        public String title;
        public String link;
        public String pic;
    }

    public static class ContentItem {
        public String title;
        public String content;
        public String link;
    }
}
