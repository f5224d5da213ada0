/*
 * Records one payment with its time, amount, payment type and refund times. The record is mapped
 * from JSON by Gson and passed between components as a Parcelable.
 */
package cn.branonex.drivingtest.model.apply;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Balance implements Parcelable{

    @SerializedName("pay_time")
    private long payTime;

    @SerializedName("real_pay_money")
    private double realPayMoney;

    @SerializedName("payment_type")
    private int paymentType;

    @SerializedName("refund_time")
    private long refundTime;

    @SerializedName("refund_success_time")
    private long refundSuccessTime;

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public double getRealPayMoney() {
        return realPayMoney;
    }

    public void setRealPayMoney(double realPayMoney) {
        this.realPayMoney = realPayMoney;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public long getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(long refundTime) {
        this.refundTime = refundTime;
    }

    public long getRefundSuccessTime() {
        return refundSuccessTime;
    }

    public void setRefundSuccessTime(long refundSuccessTime) {
        this.refundSuccessTime = refundSuccessTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the five fields in declaration order. The Parcel constructor must read them in
        // exactly this sequence and with matching types, or every later field gets the wrong
        // bytes.
        dest.writeLong(this.payTime);
        dest.writeDouble(this.realPayMoney);
        dest.writeInt(this.paymentType);
        dest.writeLong(this.refundTime);
        dest.writeLong(this.refundSuccessTime);
    }

    /**
     * Leaves every field at zero, which is also what Gson leaves for any key missing from the
     * JSON.
     */
    public Balance() {
    }

    /**
     * Reads a long, a double, an int, a long and a long, mirroring writeToParcel.
     */
    protected Balance(Parcel in) {
        this.payTime = in.readLong();
        this.realPayMoney = in.readDouble();
        this.paymentType = in.readInt();
        this.refundTime = in.readLong();
        this.refundSuccessTime = in.readLong();
    }

    /**
     * Android calls createFromParcel to rebuild an instance from the stream written above.
     */
    public static final Creator<Balance> CREATOR = new Creator<Balance>() {
        public Balance createFromParcel(Parcel source) {
            return new Balance(source);
        }

        public Balance[] newArray(int size) {
            return new Balance[size];
        }
    };
}
