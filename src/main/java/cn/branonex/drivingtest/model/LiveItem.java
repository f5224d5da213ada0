/*
 * Describes one live broadcast read from JSON and exposes it through the PlayItem interface to
 * playback code. Gson fills the private fields by their @SerializedName keys. getPlayUri turns
 * liveUrl into a Uri, autoPlay asks NetworkUtils3 about the current connection, and getInfo hands
 * out liveInfo. liveUrl, liveInfo and liveStatus have their own getters that are not part of
 * PlayItem. Parceling writes all 17 fields, strings and ints interleaved, and the Parcel
 * constructor reads them back in the same order.
 */
package cn.branonex.drivingtest.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.utils.NetworkUtils3;

import com.google.gson.annotations.SerializedName;

public class LiveItem implements PlayItem {

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("video_pic")
    private String videoPic;
    @SerializedName("live_url")
    private String liveUrl;
    @SerializedName("city_id")
    private String cityId;
    @SerializedName("school_id")
    private String schoolId;
    @SerializedName("school_name")
    private String schoolName;
    @SerializedName("live_info")
    private String liveInfo;
    @SerializedName("is_official")
    private int isOfficial;
    /**
     * Has a getter and setter here but is not reached through PlayItem, so code holding only a
     * PlayItem cannot see it.
     */
    @SerializedName("live_status")
    private int liveStatus;
    @SerializedName("course")
    private int course;
    @SerializedName("car_type")
    private int carType;
    @SerializedName("tid")
    private String tid;
    @SerializedName("admires_num")
    private int admiresNum;
    @SerializedName("play_num")
    private int playNum;
    @SerializedName("posts")
    private int posts;
    @SerializedName("school_mode")
    private int schoolMode;


    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    @Override
    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    @Override
    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    @Override
    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(String liveInfo) {
        this.liveInfo = liveInfo;
    }

    @Override
    public int getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(int isOfficial) {
        this.isOfficial = isOfficial;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    @Override
    public int getCourse() {
        return course;
    }

    public void setCourse(int course) {
        this.course = course;
    }

    @Override
    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    @Override
    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    @Override
    public int getAdmiresNum() {
        return admiresNum;
    }

    /**
     * The only setter that PlayItem declares, so code holding a PlayItem can update the admire
     * count without casting to LiveItem.
     */
    @Override
    public void setAdmiresNum(int admiresNum) {
        this.admiresNum = admiresNum;
    }

    @Override
    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }



    /**
     * Returns null when liveUrl is null, and also when Uri.parse throws, since the exception is
     * swallowed and uri stays null; otherwise returns the parsed Uri.
     */
    @Override
    public Uri getPlayUri() {
        Uri uri = null;
        if (getLiveUrl() != null){
             try {
                uri = Uri.parse(getLiveUrl());
            } catch (Exception ignored) {
            }
            return uri;
        }
        return uri;
    }

    /**
     * Result follows whatever NetworkUtils3.isWifiConnected reports for the application object
     * from CustomApplication.getInstance(), checked again on every call.
     */
    @Override
    public boolean autoPlay() {
        return NetworkUtils3.isWifiConnected(CustomApplication.getInstance());
    }



    /**
     * Satisfies PlayItem's getInfo by returning liveInfo unchanged.
     */
    @Override
    public String getInfo() {
        return getLiveInfo();
    }

    @Override
    public int getPosts() {
        return posts;
    }

    public void setPosts(int posts) {
        this.posts = posts;
    }

    @Override
    public int getSchoolMode() {
        return schoolMode;
    }

    public void setSchoolMode(int schoolMode) {
        this.schoolMode = schoolMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order matters because tid, a string, sits between two runs of ints; the Parcel
     * constructor below must match it field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.videoPic);
        dest.writeString(this.liveUrl);
        dest.writeString(this.cityId);
        dest.writeString(this.schoolId);
        dest.writeString(this.schoolName);
        dest.writeString(this.liveInfo);
        dest.writeInt(this.isOfficial);
        dest.writeInt(this.liveStatus);
        dest.writeInt(this.course);
        dest.writeInt(this.carType);
        dest.writeString(this.tid);
        dest.writeInt(this.admiresNum);
        dest.writeInt(this.playNum);
        dest.writeInt(this.posts);
        dest.writeInt(this.schoolMode);
    }

    public LiveItem() {
    }

    /**
     * Mirrors writeToParcel: eight strings, four ints, tid, then four ints; reading an int where a
     * string was written would misalign everything after it.
     */
    protected LiveItem(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.videoPic = in.readString();
        this.liveUrl = in.readString();
        this.cityId = in.readString();
        this.schoolId = in.readString();
        this.schoolName = in.readString();
        this.liveInfo = in.readString();
        this.isOfficial = in.readInt();
        this.liveStatus = in.readInt();
        this.course = in.readInt();
        this.carType = in.readInt();
        this.tid = in.readString();
        this.admiresNum = in.readInt();
        this.playNum = in.readInt();
        this.posts = in.readInt();
        this.schoolMode = in.readInt();
    }

    /**
     * Android finds this CREATOR by name when rebuilding a LiveItem, including when it was
     * parceled as a PlayItem.
     */
    public static final Parcelable.Creator<LiveItem> CREATOR = new Parcelable.Creator<LiveItem>() {
        @Override
        public LiveItem createFromParcel(Parcel source) {
            return new LiveItem(source);
        }

        @Override
        public LiveItem[] newArray(int size) {
            return new LiveItem[size];
        }
    };


}
