/*
 * Stores one past PK match for a user and moves it through Android parcels: counts of total, right
 * and wrong answers, used time, PK type and time, the players list, a winner flag and timestamps.
 * The players list is written as a typed list of PKPlayer and rebuilt with PKPlayer.CREATOR, and a
 * null list reads back as null.
 */
package cn.branonex.drivingtest.model.pkgame;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PKHistoryRecordVO implements Parcelable {
    /**
     * Public outcome codes 1, 2 and 3. No code in this class reads them.
     */
    public static final int TYPE_WIN = 1;
    public static final int TYPE_DRAW = 2;
    public static final int TYPE_FAIL = 3;

    public int id;
    public String uid;
    public int course;
    public int total;
    public int right;
    public int wrong;
    public int used_time;
    public int pk_type;
    public long pk_time;
    public ArrayList<PKPlayer> players;
    public int is_winner;
    public long ctime;
    public int mtime;

    public PKHistoryRecordVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.uid);
        dest.writeInt(this.course);
        dest.writeInt(this.total);
        dest.writeInt(this.right);
        dest.writeInt(this.wrong);
        dest.writeInt(this.used_time);
        dest.writeInt(this.pk_type);
        dest.writeLong(this.pk_time);
        // Written in the middle of the record, so every field after it is read only once the whole
        // list has been consumed. writeTypedList writes each element with that element's own
        // writeToParcel.
        dest.writeTypedList(this.players);
        dest.writeInt(this.is_winner);
        dest.writeLong(this.ctime);
        dest.writeInt(this.mtime);
    }

    /**
     * Reads the thirteen fields in the same order writeToParcel writes them, with ctime read as a
     * long and mtime as an int.
     */
    protected PKHistoryRecordVO(Parcel in) {
        this.id = in.readInt();
        this.uid = in.readString();
        this.course = in.readInt();
        this.total = in.readInt();
        this.right = in.readInt();
        this.wrong = in.readInt();
        this.used_time = in.readInt();
        this.pk_type = in.readInt();
        this.pk_time = in.readLong();
        this.players = in.createTypedArrayList(PKPlayer.CREATOR);
        this.is_winner = in.readInt();
        this.ctime = in.readLong();
        this.mtime = in.readInt();
    }

    public static final Parcelable.Creator<PKHistoryRecordVO> CREATOR = new Parcelable.Creator<PKHistoryRecordVO>() {
        @Override
        public PKHistoryRecordVO createFromParcel(Parcel source) {
            return new PKHistoryRecordVO(source);
        }

        @Override
        public PKHistoryRecordVO[] newArray(int size) {
            return new PKHistoryRecordVO[size];
        }
    };
}
