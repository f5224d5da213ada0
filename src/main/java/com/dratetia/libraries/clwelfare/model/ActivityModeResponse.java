/*
 * Response for the activity-mode configuration; its data holds the isopen flag as an int and the
 * top image, tryout background and goods tag as strings, each read through its getter.
 */
package com.dratetia.libraries.clwelfare.model;

/**
 * 活动模式配置：开启时带顶部图、试用背景图和商品角标
 */
public class ActivityModeResponse extends BaseResponse {
    private ActivityModeData data;

    public ActivityModeData getData() {
        return data;
    }

    public static class ActivityModeData {
        private int isopen;
        private String top;
        private String tryout;
        private String goods_tag;

        public int getIsopen() {
            return isopen;
        }

        public String getTop() {
            return top;
        }

        public String getTryout() {
            return tryout;
        }

        public String getGoods_tag() {
            return goods_tag;
        }
    }
}
