/*
 * Gson model whose "data" key holds a JSON array of Coupon objects, deserialized into an
 * ArrayList; a missing key leaves the list null rather than empty.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.apply.Coupon;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CouponListResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    ArrayList<Coupon> data;

    public ArrayList<Coupon> getData() {
        return data;
    }

    public void setData(ArrayList<Coupon> data) {
        this.data = data;
    }
}
