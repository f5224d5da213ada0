/*
 * A media-sourced review kept entirely as strings, including score, price and create_time. These
 * values are shown as received rather than computed on.
 */
package cn.branonex.baojia.model.praise;

import java.io.Serializable;

/**
 * 汽车媒体上的车主口碑：用户、车型、购车城市和价格、优缺点、评分、时间。
 */
public class ThreePartyPraise implements Serializable {
    public String item_id;
    public String nick_name;
    public String avatar;
    public String car_full_name;
    public String car_purchase_city;
    public String car_purchase_price;
    public String advantage;
    public String disadvantage;
    public String score;
    public String create_time;
}
