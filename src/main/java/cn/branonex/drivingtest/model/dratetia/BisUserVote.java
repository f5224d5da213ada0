/*
 * Holds one vote as Gson parses it and as it is carried between Android components in a Parcel.
 * Only uid and oid have getters, and all seven fields are written to and read from the Parcel in
 * one fixed order.
 */
package cn.branonex.drivingtest.model.dratetia;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user's vote in a forum poll: who, which option, in which topic (and the car ids of car polls).
 */
public class BisUserVote implements Parcelable {

    @Expose
    @SerializedName("uid")
    private String uid;

    @Expose
    @SerializedName("oid")
    private String oid;

    /**
     * This is an int code kept as the server sends it, and no values are checked here.
     */
    @Expose
    @SerializedName("vote_type")
    private int vote_type;

    @Expose
    @SerializedName("fid")
    private String fid;

    @Expose
    @SerializedName("tid")
    private String tid;

    @Expose
    @SerializedName("vid")
    private String vid;

    /**
     * This stays null when the JSON lacks the key, and writeString and readString carry that null
     * through the Parcel.
     */
    @Expose
    @SerializedName("yc_car_id")
    private String yc_car_id;

    public String getUid() {
        return uid;
    }

    public String getOid() {
        return oid;
    }

    public BisUserVote() {
    }

    /**
     * Reads six strings and one int in the same order writeToParcel writes them, so a change to
     * one method must be mirrored in the other.
     */
    protected BisUserVote(Parcel in) {
        uid = in.readString();
        oid = in.readString();
        vote_type = in.readInt();
        fid = in.readString();
        tid = in.readString();
        vid = in.readString();
        yc_car_id = in.readString();
    }

    @Override
    public int describeContents() {
        // This is zero because the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(oid);
        dest.writeInt(vote_type);
        dest.writeString(fid);
        dest.writeString(tid);
        dest.writeString(vid);
        dest.writeString(yc_car_id);
    }

    /**
     * Android looks up this static field to rebuild BisUserVote objects, and arrays through
     * newArray, from a Parcel.
     */
    public static final Creator<BisUserVote> CREATOR = new Creator<BisUserVote>() {
        @Override
        public BisUserVote createFromParcel(Parcel source) {
            return new BisUserVote(source);
        }

        @Override
        public BisUserVote[] newArray(int size) {
            return new BisUserVote[size];
        }
    };
}
