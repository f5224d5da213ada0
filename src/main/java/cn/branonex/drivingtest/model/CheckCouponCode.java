/*
 * Result of a coupon-code check, kept in two public fields: an int flag and a float amount,
 * parcelled with the int first and the float second.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckCouponCode implements Parcelable {

    public int coupon_can_use;
    /**
     * A float keeps only about seven significant digits, so the stored amount can be slightly off
     * from a decimal value it came from.
     */
    public float coupon_money;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.coupon_can_use);
        dest.writeFloat(this.coupon_money);
    }

    public CheckCouponCode() {
    }

    /**
     * Reads the int before the float, in the same order as writeToParcel.
     */
    protected CheckCouponCode(Parcel in) {
        this.coupon_can_use = in.readInt();
        this.coupon_money = in.readFloat();
    }

    public static final Parcelable.Creator<CheckCouponCode> CREATOR = new Parcelable.Creator<CheckCouponCode>() {
        @Override
        public CheckCouponCode createFromParcel(Parcel source) {
            return new CheckCouponCode(source);
        }

        @Override
        public CheckCouponCode[] newArray(int size) {
            return new CheckCouponCode[size];
        }
    };
}
