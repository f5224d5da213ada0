/*
 * Wraps one page of PK history, a list of PKHistoryRecordVO rows and an int total. It is parceled
 * with total first, then rows as a typed list.
 */
package cn.branonex.drivingtest.model.pkgame;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PKRows implements Parcelable {

    public ArrayList<PKHistoryRecordVO> rows;
    public int total;

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        dest.writeTypedList(this.rows);
    }

    public PKRows() {
    }

    protected PKRows(Parcel in) {
        this.total = in.readInt();
        // Rebuilt with PKHistoryRecordVO.CREATOR. A null rows list is written as -1 and reads back
        // as null.
        this.rows = in.createTypedArrayList(PKHistoryRecordVO.CREATOR);
    }

    public static final Parcelable.Creator<PKRows> CREATOR = new Parcelable.Creator<PKRows>() {
        @Override public PKRows createFromParcel(Parcel source) {
            return new PKRows(source);
        }

        @Override public PKRows[] newArray(int size) {
            return new PKRows[size];
        }
    };
}
