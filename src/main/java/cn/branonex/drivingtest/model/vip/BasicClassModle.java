/*
 * Holds four values: a status code, a maximum, a current count and a text, each mapped from the
 * JSON key of the same name. It is Parcelable, so the Parcel constructor and writeToParcel must
 * read and write the fields in the same order: status, max, current, then text.
 */
package cn.branonex.drivingtest.model.vip;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 恢复数量状态返回
 */
public class BasicClassModle implements Parcelable {

    /**
     * Reads in the exact order writeToParcel writes; swapping two int reads would silently
     * exchange their values rather than fail.
     */
    protected BasicClassModle(Parcel parcel) {
        this.status = parcel.readInt();
        this.max = parcel.readInt();
        this.current = parcel.readInt();
        this.text = parcel.readString();
    }

    public BasicClassModle() {
    }

    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("max")
    private int max;
    @Expose
    @SerializedName("current")
    private int current;
    /**
     * text has its getter and setter after CREATOR; it may be null, since readString returns null
     * for a null written by writeString.
     */
    @Expose
    @SerializedName("text")
    private String text;

    public int getStatus() {
        return status;
    }

    public int getMax() {
        return max;
    }

    public int getCurrent() {
        return current;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeInt(this.max);
        dest.writeInt(this.current);
        dest.writeString(this.text);
    }

    public static final Creator<BasicClassModle> CREATOR = new Creator<BasicClassModle>() {
        @Override
        public BasicClassModle createFromParcel(Parcel source) {
            return new BasicClassModle(source);
        }

        @Override
        public BasicClassModle[] newArray(int size) {
            return new BasicClassModle[size];
        }
    };

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
