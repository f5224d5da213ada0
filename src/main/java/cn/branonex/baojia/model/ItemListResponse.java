/*
 * Carries the brand list: data is a list of CarBrand, with an int version exposed through
 * getVersionCode.
 */
package cn.branonex.baojia.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ItemListResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private ArrayList<CarBrand> data;

    /**
     * 品牌列表的版本号，本地缓存比它旧时重新取。
     */
    private int version;

    /**
     * The getter's name differs from the field's, and there is no setter for version.
     */
    public int getVersionCode() {
        return version;
    }

    public ArrayList<CarBrand> getData() {
        return data;
    }

    public void setData(ArrayList<CarBrand> data) {
        this.data = data;
    }
}
