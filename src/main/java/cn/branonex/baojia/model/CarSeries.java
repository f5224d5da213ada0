/*
 * Gson-filled series page data: names and pictures, a market attribute, the car model list, a
 * short tip, a bottom entrance and a list of entrances.
 */
package cn.branonex.baojia.model;

import java.io.Serializable;

/**
 * 一个车系：名称、图片、市场信息、车型列表、底部入口和提示条（字段名按接口的键）。
 */
public class CarSeries implements Serializable {
    public String serialID;
    public String aliasName;
    public String allSpell;
    public String picture;
    public String coverPhoto;
    /**
     * A string, so parse it before any arithmetic, e.g. "12" becomes 12.
     */
    public String pic_group_count;
    public MarketAttribute market_attribute;
    public java.util.List<CarModel> list;
    public ShortTip shorttips;
    /**
     * An int flag rather than a boolean; the entrance text and target are in bottomEntranceTitle
     * and bottomEntranceLink.
     */
    public int showBottomEntrance;
    public String bottomEntranceTitle;
    public String bottomEntranceLink;
    /**
     * These three capitalised fields have no getters and are read directly.
     */
    public String BottomEntranceSubTitle;
    public String BottomEntranceJump;
    public String Displacement;
    public java.util.List<EntranceItem> entranceList;

    public String getSerialID() {
        return serialID;
    }

    public String getAliasName() {
        return aliasName;
    }

    public String getAllSpell() {
        return allSpell;
    }

    public String getPicture() {
        return picture;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public String getPic_group_count() {
        return pic_group_count;
    }

    public MarketAttribute getMarket_attribute() {
        return market_attribute;
    }

    public java.util.List<CarModel> getList() {
        return list;
    }

    public ShortTip getShorttips() {
        return shorttips;
    }

    public int getShowBottomEntrance() {
        return showBottomEntrance;
    }

    public String getBottomEntranceTitle() {
        return bottomEntranceTitle;
    }

    public String getBottomEntranceLink() {
        return bottomEntranceLink;
    }

    public java.util.List<EntranceItem> getEntranceList() {
        return entranceList;
    }

    /**
     * 车系页的一个入口：标题、副标题（hText 里的词用 hColor 标色）和链接。
     */
    public static class EntranceItem implements Serializable {
        public String title;
        public String subTitle;
        /**
         * Words inside subTitle to be coloured with hColor, e.g. subTitle "from 10k" with hText
         * ["10k"] and hColor "#FF0000" colours only "10k".
         */
        public java.util.List<String> hText;
        public String hColor;
        public String link;
    }
}
