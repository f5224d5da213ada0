/*
 * One selectable search option that pairs a display label with its filter value. It is Parcelable
 * so it can sit in FindCarConditionModel's parceled lists. It has no setters, so a pair stays
 * fixed after construction.
 */
package cn.branonex.baojia.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 条件选车的一个选项：显示名 name，提交给接口的值 val。
 */
public class FindCarContentModel implements Parcelable {
    private String name;
    private String val;

    public FindCarContentModel(String name, String val) {
        this.name = name;
        this.val = val;
    }

    /**
     * Reads name and then val, the same order writeToParcel writes them. Swapping either side
     * would exchange the label and the value.
     */
    protected FindCarContentModel(Parcel in) {
        name = in.readString();
        val = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getVal() {
        return val;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(val);
    }

    /**
     * This is the creator FindCarConditionModel passes to readTypedList for each of its option
     * lists.
     */
    public static final Creator<FindCarContentModel> CREATOR = new Creator<FindCarContentModel>() {
        @Override
        public FindCarContentModel createFromParcel(Parcel in) {
            return new FindCarContentModel(in);
        }

        @Override
        public FindCarContentModel[] newArray(int size) {
            return new FindCarContentModel[size];
        }
    };
}
