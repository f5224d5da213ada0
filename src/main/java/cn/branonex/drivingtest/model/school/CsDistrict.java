package cn.branonex.drivingtest.model.school;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A district of the quote service's area list (only carried through by the answers).
 */
public class CsDistrict implements Parcelable {

    public CsDistrict() {
    }

    protected CsDistrict(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<CsDistrict> CREATOR = new Creator<CsDistrict>() {
        @Override
        public CsDistrict createFromParcel(Parcel source) {
            return new CsDistrict(source);
        }

        @Override
        public CsDistrict[] newArray(int size) {
            return new CsDistrict[size];
        }
    };
}
