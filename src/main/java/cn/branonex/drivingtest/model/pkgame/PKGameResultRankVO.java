/*
 * Holds one row of a PK result ranking (rank, avatar, name, rate as text and a long time) and
 * parcels these five fields. writeToParcel and the Parcel constructor use the same order: rank,
 * avatar, name, rate, time. Changing the order in one without the other misreads every later
 * field.
 */
package cn.branonex.drivingtest.model.pkgame;

import android.os.Parcel;
import android.os.Parcelable;

public class PKGameResultRankVO implements Parcelable {

    public int rank;
    public String avatar;
    public String name;
    /**
     * Kept as a String, so any formatting is done before the value is set.
     */
    public String rate;
    public long time;

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rank);
        dest.writeString(this.avatar);
        dest.writeString(this.name);
        dest.writeString(this.rate);
        dest.writeLong(this.time);
    }

    public PKGameResultRankVO() {
    }

    protected PKGameResultRankVO(Parcel in) {
        this.rank = in.readInt();
        this.avatar = in.readString();
        this.name = in.readString();
        this.rate = in.readString();
        this.time = in.readLong();
    }

    public static final Parcelable.Creator<PKGameResultRankVO> CREATOR = new Parcelable.Creator<PKGameResultRankVO>() {
        @Override public PKGameResultRankVO createFromParcel(Parcel source) {
            return new PKGameResultRankVO(source);
        }

        @Override public PKGameResultRankVO[] newArray(int size) {
            return new PKGameResultRankVO[size];
        }
    };
}
