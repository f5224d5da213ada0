/*
 * Models one PK room that arrives as JSON through Gson and moves between Android components as a
 * Parcel: room key, owner, course, timing fields, question count, status, a member map of PKUser
 * entries and a win/lose Stat. writeToParcel and the Parcel constructor keep one field order, with
 * members written as a count and then key/PKUser pairs, and stat written last. The nested PKUser
 * and Stat types parcel their own fields the same way. isRestart is not parceled, so a copy read
 * from a Parcel always has it false.
 */
package cn.branonex.drivingtest.model.pkgame;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.Map;

public class PKData implements Parcelable {

    @Expose
    @SerializedName("key")
    public String key;

    @Expose
    @SerializedName("owner")
    public String owner;

    @Expose
    @SerializedName("course")
    public int course;

    @Expose
    @SerializedName("time")
    public int time;

    @Expose
    @SerializedName("seconds")
    public long seconds;

    @Expose
    @SerializedName("questions_count")
    public int questions_count;

    @Expose
    @SerializedName("status")
    public int status;

    /**
     * Gson fills this from the "members" object. It must be non-null before writeToParcel, which
     * calls size() on it.
     */
    @Expose
    @SerializedName("members")
    public Map<String, PKUser> members;

    public PKData() {
    }

    public boolean isRestart = false;

    protected PKData(Parcel in) {
        this.key = in.readString();
        this.owner = in.readString();
        this.course = in.readInt();
        this.time = in.readInt();
        this.seconds = in.readLong();
        this.questions_count = in.readInt();
        this.status = in.readInt();
        int membersSize = in.readInt();
        // A LinkedHashMap keeps members in the order they were written, so iterating the copy
        // gives the same order as the source map's entrySet.
        this.members = new LinkedHashMap<String, PKUser>(membersSize);
        for (int i = 0; i < membersSize; i++) {
            String key = in.readString();
            PKUser value = in.readParcelable(PKUser.class.getClassLoader());
            this.members.put(key, value);
        }
        // Read last because it is written last. writeParcelable and readParcelable carry a null
        // stat through as null.
        this.stat = in.readParcelable(Stat.class.getClassLoader());
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.owner);
        dest.writeInt(this.course);
        dest.writeInt(this.time);
        dest.writeLong(this.seconds);
        dest.writeInt(this.questions_count);
        dest.writeInt(this.status);
        dest.writeInt(this.members.size());
        for (Map.Entry<String, PKUser> entry : this.members.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
        dest.writeParcelable(this.stat, flags);
    }

    public static class PKUser implements Parcelable {

        public String id;

        public String name;

        public String avatar;

        @Override public int describeContents() {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.avatar);
        }

        /**
         * Reads id, name and avatar in the same order writeToParcel writes them.
         */
        protected PKUser(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.avatar = in.readString();
        }

        public PKUser() {
        }

        public static final Parcelable.Creator<PKUser> CREATOR = new Parcelable.Creator<PKUser>() {
            @Override public PKUser createFromParcel(Parcel source) {
                return new PKUser(source);
            }

            @Override public PKUser[] newArray(int size) {
                return new PKUser[size];
            }
        };
    }

    public Stat stat;

    public static class Stat implements Parcelable {

        @Override public int describeContents() {
            return 0;
        }

        /**
         * win is written before lose, and the Parcel constructor reads them in that order.
         */
        @Override public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.win);
            dest.writeInt(this.lose);
        }

        public Stat() {
        }

        protected Stat(Parcel in) {
            this.win = in.readInt();
            this.lose = in.readInt();
        }

        public static final Parcelable.Creator<Stat> CREATOR = new Parcelable.Creator<Stat>() {
            @Override public Stat createFromParcel(Parcel source) {
                return new Stat(source);
            }

            @Override public Stat[] newArray(int size) {
                return new Stat[size];
            }
        };
        public int win;
        public int lose;
    }

    public static final Parcelable.Creator<PKData> CREATOR = new Parcelable.Creator<PKData>() {
        @Override public PKData createFromParcel(Parcel source) {
            return new PKData(source);
        }

        @Override public PKData[] newArray(int size) {
            return new PKData[size];
        }
    };
}
