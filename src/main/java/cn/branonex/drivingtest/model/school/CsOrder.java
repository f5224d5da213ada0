package cn.branonex.drivingtest.model.school;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order of a school quote (only carried through by the quote answers).
 */
public class CsOrder implements Parcelable {

    public CsOrder() {
    }

    protected CsOrder(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<CsOrder> CREATOR = new Creator<CsOrder>() {
        @Override
        public CsOrder createFromParcel(Parcel source) {
            return new CsOrder(source);
        }

        @Override
        public CsOrder[] newArray(int size) {
            return new CsOrder[size];
        }
    };
}
