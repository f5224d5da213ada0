/*
 * Carries a school chosen for binding, read by Gson and passed between Android components as a
 * Parcelable. The parcel constructor and writeToParcel must handle the fields in the same order:
 * id, name, pinyin_first_char, then the branch list.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A school that can be bound, with its branches; isShowTitle marks the first school of a pinyin group in the list.
 */
public class ChooseSchoolVO implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("pinyin_first_char")
    private String pinyin_first_char;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPinyin_first_char() {
        return pinyin_first_char;
    }

    public ChooseSchoolVO() {
    }

    protected ChooseSchoolVO(Parcel in) {
        id = in.readString();
        name = in.readString();
        pinyin_first_char = in.readString();
        // Branches are read back with this class's own CREATOR, so each branch is itself a
        // ChooseSchoolVO and may hold further branches.
        branch_schools = in.createTypedArrayList(CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(pinyin_first_char);
        dest.writeTypedList(branch_schools);
    }

    public static final Creator<ChooseSchoolVO> CREATOR = new Creator<ChooseSchoolVO>() {
        @Override
        public ChooseSchoolVO createFromParcel(Parcel source) {
            return new ChooseSchoolVO(source);
        }

        @Override
        public ChooseSchoolVO[] newArray(int size) {
            return new ChooseSchoolVO[size];
        }
    };

    /** The school's branches, each one chosen on its own. */
    @Expose
    @SerializedName("branch_schools")
    public ArrayList<ChooseSchoolVO> branch_schools;

    /**
     * transient keeps Gson from reading or writing this flag, and writeToParcel leaves it out, so
     * a copy rebuilt from a parcel always has it false.
     */
    public transient boolean isShowTitle;
}
