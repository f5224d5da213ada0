/*
 * Carries one car model for lists and comparison: identity fields with setters, so a model can be
 * filled in from a selection, and spec values with only getters. Several specs come as a pair, a
 * float value and a matching _str string.
 */
package cn.branonex.baojia.model;

import java.io.Serializable;

/**
 * 一款车型：编号、名称、所属车系，以及排量、功率等参数（字段名按接口的键）。
 */
public class CarModel implements Serializable {
    public String car_id;
    public String car_name;
    /**
     * seriesId, seriesName and seriesLogo are camelCase, unlike the snake_case keys, so Gson fills
     * them only if the response uses exactly those names.
     */
    public String seriesId;
    public String seriesName;
    public String seriesLogo;
    /**
     * The same MarketAttribute type that CarSeries uses.
     */
    public MarketAttribute market_attribute;
    /**
     * The float stays 0 when the key is missing, so use exhaust_str to tell an absent value apart.
     */
    public float exhaust;
    public String exhaust_str;
    public float max_power;
    public String max_power_str;
    public float peak_power;
    public String peak_power_str;
    /**
     * These remaining specs arrive only as text and have no numeric form.
     */
    public String add_press_type;
    public String horse_power;
    public String gear_num;
    public String trans_type;

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesLogo() {
        return seriesLogo;
    }

    public void setSeriesLogo(String seriesLogo) {
        this.seriesLogo = seriesLogo;
    }

    public MarketAttribute getMarket_attribute() {
        return market_attribute;
    }

    public float getExhaust() {
        return exhaust;
    }

    public String getExhaust_str() {
        return exhaust_str;
    }

    public float getMax_power() {
        return max_power;
    }

    public String getMax_power_str() {
        return max_power_str;
    }

    public float getPeak_power() {
        return peak_power;
    }

    public String getPeak_power_str() {
        return peak_power_str;
    }

    public String getAdd_press_type() {
        return add_press_type;
    }

    public String getHorse_power() {
        return horse_power;
    }

    public String getGear_num() {
        return gear_num;
    }

    public String getTrans_type() {
        return trans_type;
    }
}
