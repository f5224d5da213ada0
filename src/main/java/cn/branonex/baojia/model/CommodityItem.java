/*
 * Plain serializable record for one home-screen entry. Other code reads and writes its public
 * fields directly, and the class has no behaviour of its own.
 */
package cn.branonex.baojia.model;

import java.io.Serializable;

/**
 * 首页的功能入口或活动位：key 标识一项，version 变大且 is_new 为 "1" 时显示红点。
 */
public class CommodityItem implements Serializable {
    public String key;
    public Integer version;
    public String is_new;
    public String name;
    public String title;
    public String title_color;
    public String icon;
    public String icon_v2;
    /**
     * 排序号，小的在前。
     */
    public int seq;
    public String cmd;
}
