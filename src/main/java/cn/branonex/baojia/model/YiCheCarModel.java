/*
 * One entry in the price-drop list, whose toString builds the line the list displays.
 */
package cn.branonex.baojia.model;

import java.io.Serializable;

/**
 * 降价列表里的一个车型：名称、指导价和降价后的价格（万元，字符串）。
 */
public class YiCheCarModel implements Serializable {
    public String CarID;
    public String CarName;
    public String SerialName;
    public String ReferPrice;
    public String DealerPrice;

    /**
     * 列表显示的一行，如“宝来 1.5L 手动 指导价 10.98万 现价 9.58万”。
     */
    @Override
    public String toString() {
        // Null names become empty strings, but a null price prints as the text "null" because %s
        // formats null that way.
        return String.format("%s %s 指导价 %s万 现价 %s万", SerialName == null ? "" : SerialName,
                CarName == null ? "" : CarName, ReferPrice, DealerPrice);
    }
}
