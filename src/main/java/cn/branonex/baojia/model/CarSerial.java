/*
 * Capitalised fields mirror the response keys; BrandName has only a setter, so it can be filled in
 * from the enclosing brand after parsing.
 */
package cn.branonex.baojia.model;

import java.io.Serializable;

/**
 * 品牌下或标签下的一个车系（字段名按接口的键）。
 */
public class CarSerial implements Serializable {
    public String SerialID;
    public String AliasName;
    public String Picture;
    public String DealerPrice;
    public String BrandName;

    public String getSerialID() {
        return SerialID;
    }

    public String getAliasName() {
        return AliasName;
    }

    public String getPicture() {
        return Picture;
    }

    public String getDealerPrice() {
        return DealerPrice;
    }

    public void setBrandName(String BrandName) {
        this.BrandName = BrandName;
    }
}
