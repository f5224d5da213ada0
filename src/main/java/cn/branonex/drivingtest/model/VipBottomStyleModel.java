/*
 * Four style strings for an open button and an experience button, held as public fields and passed
 * through Parcel.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VipBottomStyleModel implements Parcelable {

    public String open_btn_bg;
    public String open_btn_textcolor;
    public String experience_btn_bg;
    public String experience_btn_textcolor;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in declaration order. The Parcel constructor reads back in the same order, so a
        // new field must be added at the same position in both.
        dest.writeString(this.open_btn_bg);
        dest.writeString(this.open_btn_textcolor);
        dest.writeString(this.experience_btn_bg);
        dest.writeString(this.experience_btn_textcolor);
    }

    /**
     * Kept explicit because the Parcel constructor would otherwise remove the no-argument one.
     */
    public VipBottomStyleModel() {
    }

    protected VipBottomStyleModel(Parcel in) {
        this.open_btn_bg = in.readString();
        this.open_btn_textcolor = in.readString();
        this.experience_btn_bg = in.readString();
        this.experience_btn_textcolor = in.readString();
    }

    /**
     * Required public static CREATOR; its two overrides delegate to parseVipStyle and
     * newVipStyleArray.
     */
    public static final Parcelable.Creator<VipBottomStyleModel> CREATOR = new Parcelable
            .Creator<VipBottomStyleModel>() {
        public VipBottomStyleModel parseVipStyle(Parcel source) {
            return new VipBottomStyleModel(source);
        }

        public VipBottomStyleModel[] newVipStyleArray(int size) {
            return new VipBottomStyleModel[size];
        }

        @Override
        public VipBottomStyleModel createFromParcel(Parcel source) {
            return parseVipStyle(source);
        }

        @Override
        public VipBottomStyleModel[] newArray(int size) {
            return newVipStyleArray(size);
        }
    };

}
