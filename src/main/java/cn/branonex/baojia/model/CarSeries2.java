/*
 * Serializable holder; only cityId has a getter, and the other fields are read as public fields.
 */
package cn.branonex.baojia.model;

import java.io.Serializable;

/**
 * 当前选中的车系和城市。
 */
public class CarSeries2 implements Serializable {
    public String serialId;
    public String serialName;
    public String cityId;

    public String getCityId() {
        return cityId;
    }
}
