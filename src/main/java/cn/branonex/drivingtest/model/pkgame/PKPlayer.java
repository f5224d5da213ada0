/*
 * Carries one player's uid, id, avatar and name, all strings, through Android parcels.
 * writeToParcel and the Parcel constructor use the same order: uid, id, avatar, name. Because all
 * four are strings, a mismatched order would not fail; it would silently swap the values.
 */
package cn.branonex.drivingtest.model.pkgame;

import android.os.Parcel;
import android.os.Parcelable;

public class PKPlayer implements Parcelable {

    public String uid;
    public String id;
    public String avatar;
    public String name;

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.id);
        dest.writeString(this.avatar);
        dest.writeString(this.name);
    }

    /**
     * Leaves all four fields null.
     */
    public PKPlayer() {
    }

    protected PKPlayer(Parcel in) {
        this.uid = in.readString();
        this.id = in.readString();
        this.avatar = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<PKPlayer> CREATOR = new Parcelable.Creator<PKPlayer>() {
        @Override public PKPlayer createFromParcel(Parcel source) {
            return new PKPlayer(source);
        }

        @Override public PKPlayer[] newArray(int size) {
            return new PKPlayer[size];
        }
    };
}
