/*
 * Market information for a car is kept as display strings rather than numbers, so values carrying
 * unit text are shown exactly as given. Only some fields have getters; other code reads the rest,
 * such as country_name and dealer_price_max, directly.
 */
package cn.branonex.baojia.model;

import java.io.Serializable;

/**
 * 车型/车系的市场信息：年款、级别、国别、指导价和经销商报价（字符串，如“12.6万”）。
 */
public class MarketAttribute implements Serializable {
    public String year;
    public String car_level_name;
    public String country_name;
    public String official_refer_price;
    public String dealer_price;
    public String dealer_price_min;
    public String dealer_price_max;

    public String getYear() {
        return year;
    }

    public String getCar_level_name() {
        return car_level_name;
    }

    public String getOfficial_refer_price() {
        return official_refer_price;
    }

    public String getDealer_price() {
        return dealer_price;
    }

    public String getDealer_price_min() {
        return dealer_price_min;
    }
}
