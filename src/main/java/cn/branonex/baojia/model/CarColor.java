/*
 * Gson-filled colour option; value is a hex string that Color.parseColor accepts, e.g. "#FFFFFF"
 * gives white.
 */
package cn.branonex.baojia.model;

import java.io.Serializable;

/**
 * 车身颜色：编号、名称和色值（如 "#FFFFFF"）。
 */
public class CarColor implements Serializable {
    public String colorId;
    public String name;
    public String value;

    public String getColorId() {
        return colorId;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
