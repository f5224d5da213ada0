/*
 * Holds an unpaid count, one unpaid Order and an unused-coupon count, filled by Gson; unlike its
 * neighbours it is not Parcelable.
 */
package cn.branonex.drivingtest.model.apply;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnpaidSummary {
    @Expose
    @SerializedName("unpaid")
    int unpaid;
    @SerializedName("unpaid_order")
    Order order;
    @Expose
    @SerializedName("coupon_unused")
    int couponNumber;


    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }
    public int getUnpaid() {
        return unpaid;
    }

    public void setUnpaid(int unpaid) {
        this.unpaid = unpaid;
    }

    public int getCouponNumber() {
        return couponNumber;
    }

    public void setCouponNumber(int couponNumber) {
        this.couponNumber = couponNumber;
    }
}
