/*
 * Playable video record implementing PlayItem, filled from JSON through @SerializedName keys and
 * handed between components through Parcel. getPlayUri prefers a downloaded copy. getCacheFile
 * looks for a file named after the last segment of videoUrl, first in the external video directory
 * and then in the internal one. That file is used only when status equals the Finished download
 * code; otherwise videoUrl itself is parsed. writeToParcel and the Parcel constructor must keep
 * the same field order, because values are read back by position.
 */
package cn.branonex.drivingtest.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.download.DownloadTask;
import cn.branonex.drivingtest.utils.StorageUtils;

import com.google.gson.annotations.SerializedName;

import java.io.File;

public class Video implements PlayItem {
    private String id;
    private String title;
    @SerializedName("video_pic")
    private String videoPic;
    @SerializedName("video_url")
    private String videoUrl;
    /**
     * Kept as a String exactly as received; no size arithmetic happens here.
     */
    private String filesize;
    @SerializedName("city_id")
    private String cityId;
    @SerializedName("school_id")
    private String schoolId;
    @SerializedName("school_name")
    private String schoolName;
    @SerializedName("describe_url")
    private String describeUrl;
    @SerializedName("video_info")
    private String videoInfo;
    @SerializedName("is_official")
    private int isOfficial;
    @SerializedName("online_play")
    private int onlinePlay;
    private int course;
    @SerializedName("car_type")
    private int carType;
    private String tid;
    @SerializedName("admires_num")
    private int admiresNum;
    @SerializedName("play_num")
    private int playNum;
    @SerializedName("posts")
    private int posts;
    @SerializedName("school_mode")
    private int schoolMode;
    /**
     * status is compared with DownloadTask.DownloadStatus.Finished.getCode() in getPlayUri, so it
     * must hold that enum's codes for a cached file to be played.
     */
    private int status;// 视频下载状态
    private int progress;// 视频下载进度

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

    @Override
    public Uri getPlayUri() {
        // Starts null, so any failure below yields a null Uri instead of an exception.
        Uri playuri = null;
        try {
            File f = getCacheFile();
            // Example: a videoUrl ending in /clip.mp4, with clip.mp4 present in a video directory
            // and status Finished, gives a file Uri; the same file with any other status falls
            // through to the remote URL.
            if (f != null && f.exists() && getStatus() == DownloadTask.DownloadStatus.Finished.getCode()) {
                playuri = Uri.fromFile(f);
            } else {
                playuri = Uri.parse(getVideoUrl());
            }
        } catch (Exception e) {}
        return playuri;
    }

    /**
     * True whenever a cached file exists in either directory, even if status is not Finished, so
     * it can disagree with getPlayUri. Unlike that method it has no try, so a null videoUrl throws
     * here.
     */
    @Override
    public boolean autoPlay() {
        return getCacheFile() != null;
    }

    /**
     * Only the file name of videoUrl is used, so two URLs in different folders with the same name
     * share one cached file. The external copy wins when both exist, and null means neither
     * directory has it.
     */
    private File getCacheFile() {
        CustomApplication application = CustomApplication.getInstance();
        File f = new File(StorageUtils.getExternalVideoDir(application), new File(getVideoUrl()).getName());
        if (!f.exists()) {
            f = new File(StorageUtils.getInternalVideoDir(application), new File(getVideoUrl()).getName());
        }
        return f.exists() ? f : null;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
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

    @Override
    public String getInfo() {
        return getVideoInfo();
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getDescribeUrl() {
        return describeUrl;
    }

    public void setDescribeUrl(String describeUrl) {
        this.describeUrl = describeUrl;
    }

    public String getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(String videoInfo) {
        this.videoInfo = videoInfo;
    }

    @Override
    public int getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(int isOfficial) {
        this.isOfficial = isOfficial;
    }

    public int getOnlinePlay() {
        return onlinePlay;
    }

    public void setOnlinePlay(int onlinePlay) {
        this.onlinePlay = onlinePlay;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Written out because declaring the Parcel constructor removes the implicit no-argument one.
     */
    public Video() {
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is ten Strings, four ints, tid as a String, then six ints. The Parcel
        // constructor must read in exactly this order, and a new field must go at the same
        // position in both.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.videoPic);
        dest.writeString(this.videoUrl);
        dest.writeString(this.filesize);
        dest.writeString(this.cityId);
        dest.writeString(this.schoolId);
        dest.writeString(this.schoolName);
        dest.writeString(this.describeUrl);
        dest.writeString(this.videoInfo);
        dest.writeInt(this.isOfficial);
        dest.writeInt(this.onlinePlay);
        dest.writeInt(this.course);
        dest.writeInt(this.carType);
        dest.writeString(this.tid);
        dest.writeInt(this.admiresNum);
        dest.writeInt(this.playNum);
        dest.writeInt(this.posts);
        dest.writeInt(this.schoolMode);
        dest.writeInt(this.status);
        dest.writeInt(this.progress);
    }

    /**
     * Mirrors writeToParcel field by field; a mismatch in order or type shifts every later value.
     */
    protected Video(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.videoPic = in.readString();
        this.videoUrl = in.readString();
        this.filesize = in.readString();
        this.cityId = in.readString();
        this.schoolId = in.readString();
        this.schoolName = in.readString();
        this.describeUrl = in.readString();
        this.videoInfo = in.readString();
        this.isOfficial = in.readInt();
        this.onlinePlay = in.readInt();
        this.course = in.readInt();
        this.carType = in.readInt();
        this.tid = in.readString();
        this.admiresNum = in.readInt();
        this.playNum = in.readInt();
        this.posts = in.readInt();
        this.schoolMode = in.readInt();
        this.status = in.readInt();
        this.progress = in.readInt();
    }

    /**
     * Parcelable looks for this public static CREATOR field; createFromParcel and newArray simply
     * delegate to parseVideo and newVideoArray.
     */
    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        public Video parseVideo(Parcel source) {
            return new Video(source);
        }

        public Video[] newVideoArray(int size) {
            return new Video[size];
        }

        @Override
        public Video createFromParcel(Parcel source) {
            return parseVideo(source);
        }

        @Override
        public Video[] newArray(int size) {
            return newVideoArray(size);
        }
    };

}
