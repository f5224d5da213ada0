package cn.branonex.drivingtest.model.school;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A training field of a quote's feedback (only carried through by the answers).
 */
public class CsField implements Parcelable {

    public CsField() {
    }

    protected CsField(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<CsField> CREATOR = new Creator<CsField>() {
        @Override
        public CsField createFromParcel(Parcel source) {
            return new CsField(source);
        }

        @Override
        public CsField[] newArray(int size) {
            return new CsField[size];
        }
    };
}
