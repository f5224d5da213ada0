/*
 * Holds a school-type code and its display name from the JSON keys school_type and
 * school_type_name and moves them through a Parcel. Both fields are strings with setters, so an
 * entry such as the any-type choice can also be built in code; the two Parcel methods handle the
 * fields in one fixed order.
 */
package cn.branonex.drivingtest.model.apply;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A kind of school for filtering the list; "0" stands for any.
 */
public class SchoolType implements Parcelable {

    @Expose
    @SerializedName("school_type")
    private String schoolType;

    @Expose
    @SerializedName("school_type_name")
    private String schoolTypeName;

    public String getSchoolType() {
        return schoolType;
    }

    /**
     * A string, so the any-type entry is matched by comparing text with "0", not a number.
     */
    public void setSchoolType(String schoolType) {
        this.schoolType = schoolType;
    }

    public String getSchoolTypeName() {
        return schoolTypeName;
    }

    public void setSchoolTypeName(String schoolTypeName) {
        this.schoolTypeName = schoolTypeName;
    }

    public SchoolType() {
    }

    /**
     * Reads schoolType before schoolTypeName, the order writeToParcel writes them.
     */
    protected SchoolType(Parcel in) {
        schoolType = in.readString();
        schoolTypeName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(schoolType);
        dest.writeString(schoolTypeName);
    }

    public static final Creator<SchoolType> CREATOR = new Creator<SchoolType>() {
        @Override
        public SchoolType createFromParcel(Parcel source) {
            return new SchoolType(source);
        }

        @Override
        public SchoolType[] newArray(int size) {
            return new SchoolType[size];
        }
    };
}
