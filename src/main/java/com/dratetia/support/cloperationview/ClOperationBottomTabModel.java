/*
 * Holds the bottom-tab answer: a status code and one entry per tab, giving the colour and icon for
 * the normal and the clicked state, read through getters only.
 */
package com.dratetia.support.cloperationview;

import java.util.List;

/**
 * 底部标签 (the bottom tabs' colours and icons): code 0 is success.
 */
class ClOperationBottomTabModel {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    static class DataBean {
        private String color;
        private String click_color;
        private String icon;
        private String click_icon;

        public String getColor() {
            return color;
        }

        public String getClick_color() {
            return click_color;
        }

        public String getIcon() {
            return icon;
        }

        public String getClick_icon() {
            return click_icon;
        }
    }
}
