/*
 * Maps six JSON values into fields through Gson and moves them between components as a Parcelable.
 * id and title have no @SerializedName, so Gson matches them by field name, while the others use
 * snake_case keys. writeToParcel and the Parcel constructor share one positional order.
 */
package cn.branonex.drivingtest.model.apply;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 直播详情实体类
 */

public class LiveInfo implements Parcelable {

    private String id;
    private String title;
    /**
     * liveStatus and isOfficial are kept as the server's raw ints; this class does not interpret
     * their values.
     */
    @SerializedName("live_status")
    private int liveStatus;
    @SerializedName("is_official")
    private int isOfficial;
    @SerializedName("admires_num")
    private int admiresNum;
    @SerializedName("play_num")
    private int playNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(int isOfficial) {
        this.isOfficial = isOfficial;
    }

    public int getAdmiresNum() {
        return admiresNum;
    }

    public void setAdmiresNum(int admiresNum) {
        this.admiresNum = admiresNum;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes two strings, then four ints; the Parcel constructor must read the same sequence,
        // or values land in the wrong fields.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.liveStatus);
        dest.writeInt(this.isOfficial);
        dest.writeInt(this.admiresNum);
        dest.writeInt(this.playNum);
    }

    public LiveInfo() {
    }

    protected LiveInfo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.liveStatus = in.readInt();
        this.isOfficial = in.readInt();
        this.admiresNum = in.readInt();
        this.playNum = in.readInt();
    }

    public static final Creator<LiveInfo> CREATOR = new Creator<LiveInfo>() {
        public LiveInfo createFromParcel(Parcel source) {
            return new LiveInfo(source);
        }

        public LiveInfo[] newArray(int size) {
            return new LiveInfo[size];
        }
    };
}
