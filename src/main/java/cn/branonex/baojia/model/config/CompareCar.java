/*
 * Read-only data for one car in a comparison. params holds its value for each parameter, and
 * serial and market_attribute reuse the shared car models. There are no setters, so the fields are
 * filled only reflectively or by deserialization.
 */
package cn.branonex.baojia.model.config;

import cn.branonex.baojia.model.CarSerial;
import cn.branonex.baojia.model.MarketAttribute;

import java.io.Serializable;
import java.util.List;

/**
 * 参加对比的一款车型：编号、名称、所属车系、市场信息和各参数的值。
 */
public class CompareCar implements Serializable {
    private String car_id;
    private String car_name;
    private CarSerial serial;
    private MarketAttribute market_attribute;
    private List<CarParamsDetailModel> params;

    public String getCar_id() {
        return car_id;
    }

    public String getCar_name() {
        return car_name;
    }

    public CarSerial getSerial() {
        return serial;
    }

    public MarketAttribute getMarket_attribute() {
        return market_attribute;
    }

    public List<CarParamsDetailModel> getParams() {
        return params;
    }
}
