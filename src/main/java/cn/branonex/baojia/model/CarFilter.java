/*
 * The fields are public and filled through setters; Serializable lets the object go into an Intent
 * extra when a series page is opened.
 */
package cn.branonex.baojia.model;

import java.io.Serializable;

/**
 * 进入车系页时带上的来源信息：品牌、价格区间、车系、标签名。
 */
public class CarFilter implements Serializable {
    public String brand;
    public String price;
    public String ser_id;
    public String subsec_name;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSer_id(String ser_id) {
        this.ser_id = ser_id;
    }

    public void setSubsec_name(String subsec_name) {
        this.subsec_name = subsec_name;
    }
}
