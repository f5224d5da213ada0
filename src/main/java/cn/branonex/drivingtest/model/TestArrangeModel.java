/*
 * Describes one exam arrangement (a place name, coordinates, subject, time and remark), parsed
 * from JSON and passed through a Parcel. The Parcel layout differs from the field declaration
 * order. writeToParcel emits subject, testTime, fieldName, lat, lnt, remark, and the Parcel
 * constructor reads in exactly that order. Edits must therefore keep those two sequences aligned
 * rather than following the declarations.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TestArrangeModel implements Parcelable {

    /**
     * The JSON key field maps to fieldName, and examTime maps to testTime below, so the Java names
     * differ from the JSON keys.
     */
    @Expose
    @SerializedName("field")
    String fieldName;

    /**
     * lnt and lat are floats, so they keep about seven significant digits. A value such as
     * 123.456789 is held as roughly 123.4568.
     */
    @Expose
    @SerializedName("lnt")
    float lnt;

    @Expose
    @SerializedName("lat")
    float lat;

    @Expose
    @SerializedName("subject")
    String subject;

    /**
     * Kept as the String sent in the JSON, so no date parsing or time zone handling happens in
     * this class.
     */
    @Expose
    @SerializedName("examTime")
    String testTime;

    @Expose
    @SerializedName("remark")
    String remark;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTestTime() {
        return testTime;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLnt() {
        return lnt;
    }

    public void setLnt(float lnt) {
        this.lnt = lnt;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subject);
        dest.writeString(this.testTime);
        dest.writeString(this.fieldName);
        // lat is written before lnt, the reverse of their declaration order, and the constructor
        // reads lat then lnt to match.
        dest.writeFloat(this.lat);
        dest.writeFloat(this.lnt);
        dest.writeString(this.remark);
    }

    public TestArrangeModel() {
    }

    protected TestArrangeModel(Parcel in) {
        this.subject = in.readString();
        this.testTime = in.readString();
        this.fieldName = in.readString();
        this.lat = in.readFloat();
        this.lnt = in.readFloat();
        this.remark = in.readString();
    }

    public static final Parcelable.Creator<TestArrangeModel> CREATOR = new Parcelable.Creator<TestArrangeModel>() {
        @Override
        public TestArrangeModel createFromParcel(Parcel source) {
            return new TestArrangeModel(source);
        }

        @Override
        public TestArrangeModel[] newArray(int size) {
            return new TestArrangeModel[size];
        }
    };
}
