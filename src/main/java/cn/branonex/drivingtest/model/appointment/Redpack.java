/*
 * Gson fills the four fields from JSON, and the Parcelable methods carry the same fields between
 * Android components, for example through an Intent. writeToParcel and the Parcel constructor must
 * handle them in the same order.
 */
package cn.branonex.drivingtest.model.appointment;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A red packet that can be paid to a coach after an appointment (type 1 user-paid, 2 platform).
 */
public class Redpack implements Parcelable {

    @Expose
    @SerializedName("bill_no")
    private String billNo;

    @Expose
    @SerializedName("amount")
    private float amount;

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("status")
    private int status;

    public String getBillNo() {
        return billNo;
    }

    public float getAmount() {
        return amount;
    }

    public int getType() {
        return type;
    }

    /**
     * Status is the only field a caller can change after parsing, and the change is in place.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public Redpack() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: string, float, int, int. A
     * Parcel carries no field names, so reordering or adding a field means changing both methods,
     * or every later value is read wrongly.
     */
    protected Redpack(Parcel in) {
        billNo = in.readString();
        amount = in.readFloat();
        type = in.readInt();
        status = in.readInt();
    }

    @Override
    public int describeContents() {
        // This is zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(billNo);
        dest.writeFloat(amount);
        dest.writeInt(type);
        dest.writeInt(status);
    }

    /**
     * Android looks up this static field by name to rebuild Redpack objects, and arrays through
     * newArray, from a Parcel.
     */
    public static final Creator<Redpack> CREATOR = new Creator<Redpack>() {
        @Override
        public Redpack createFromParcel(Parcel source) {
            return new Redpack(source);
        }

        @Override
        public Redpack[] newArray(int size) {
            return new Redpack[size];
        }
    };
}
