package cn.branonex.drivingtest.model.school;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A learner's stated requirement for a school quote (only carried through by the quote answers).
 */
public class CsRequirement implements Parcelable {

    public CsRequirement() {
    }

    protected CsRequirement(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<CsRequirement> CREATOR = new Creator<CsRequirement>() {
        @Override
        public CsRequirement createFromParcel(Parcel source) {
            return new CsRequirement(source);
        }

        @Override
        public CsRequirement[] newArray(int size) {
            return new CsRequirement[size];
        }
    };
}
