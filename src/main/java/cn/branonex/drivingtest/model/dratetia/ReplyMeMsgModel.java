/*
 * Represents one reply in a list of replies to the user's own posts: string ids and a time, a
 * media object, the related topic, the quoted reply and the replying post as ReplyToMeModel, and a
 * list of images. Gson fills it through @SerializedName keys. It implements Parcelable so
 * instances can be handed between Android components through CREATOR.
 */
package cn.branonex.drivingtest.model.dratetia;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.model.forum.Media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复我的消息
 */
public class ReplyMeMsgModel implements Parcelable {

    /** 主键ID */
    @Expose
    @SerializedName("rid")
    private String rid;
    /** 发回复贴的人 */
    @Expose
    @SerializedName("uid")
    private String uid;
    /** 回复所在的帖子ID */
    @Expose
    @SerializedName("tid")
    private String tid;
    /** 引用自己回复的贴子ID，也就是被回复贴 */
    @Expose
    @SerializedName("quote_pid")
    private String quote_pid;
    /** 回复自己的贴ID */
    @Expose
    @SerializedName("pid")
    private String pid;
    /** 回复时间 */
    @Expose
    @SerializedName("ctime")
    private String ctime;
    @Expose
    @SerializedName("media")
    private Media media;
    /**
     * 相关帖子信息
     */
    @Expose
    @SerializedName("topic")
    private ForumTopicModel topic;
    /**
     * 引用自己回复的贴信息
     */
    @Expose
    @SerializedName("quote")
    private ReplyToMeModel quote;
    /**
     * 回复自己的贴信息
     */
    @Expose
    @SerializedName("post")
    private ReplyToMeModel post;

    /**
     * Starts as an empty ArrayList, so getImgs returns a list rather than null on an instance
     * built with new or parsed from JSON without an imgs key; Gson replaces it with the parsed
     * list when imgs is present.
     */
    @Expose
    @SerializedName("imgs")
    private List<ImageModel> imgs = new ArrayList<>();

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getQuote_pid() {
        return quote_pid;
    }

    public void setQuote_pid(String quote_pid) {
        this.quote_pid = quote_pid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public ForumTopicModel getTopic() {
        return topic;
    }

    public void setTopic(ForumTopicModel topic) {
        this.topic = topic;
    }

    public ReplyToMeModel getQuote() {
        return quote;
    }

    public void setQuote(ReplyToMeModel quote) {
        this.quote = quote;
    }

    public ReplyToMeModel getPost() {
        return post;
    }

    public void setPost(ReplyToMeModel post) {
        this.post = post;
    }

    public List<ImageModel> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImageModel> imgs) {
        this.imgs = imgs;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes six strings first, then quote, topic and post. The nested order differs from the
        // field declaration order (topic, quote, post), and createFromParcel follows the write
        // order, not the declaration order.
        dest.writeString(this.rid);
        dest.writeString(this.uid);
        dest.writeString(this.tid);
        dest.writeString(this.quote_pid);
        dest.writeString(this.pid);
        dest.writeString(this.ctime);
        // writeParcelable records each object's class name and writes null as a marker, so a
        // missing quote, topic or post reads back as null.
        dest.writeParcelable(this.quote, flags);
        dest.writeParcelable(this.topic, flags);
        dest.writeParcelable(this.post, flags);
    }

    public static final Parcelable.Creator<ReplyMeMsgModel> CREATOR = new Parcelable.Creator<ReplyMeMsgModel>() {
        @Override
        public ReplyMeMsgModel createFromParcel(Parcel parcel) {
            // Built with the default constructor, so imgs starts as an empty list here rather than
            // null.
            ReplyMeMsgModel replyMeMsgModel = new ReplyMeMsgModel();
            replyMeMsgModel.rid = parcel.readString();
            replyMeMsgModel.uid = parcel.readString();
            replyMeMsgModel.tid = parcel.readString();
            replyMeMsgModel.quote_pid = parcel.readString();
            replyMeMsgModel.pid = parcel.readString();
            replyMeMsgModel.ctime = parcel.readString();
            // The class loaders of ReplyToMeModel and ForumTopicModel resolve the class names
            // written by writeParcelable; reading topic before quote would misalign every later
            // value.
            replyMeMsgModel.quote = parcel.readParcelable(ReplyToMeModel.class.getClassLoader());
            replyMeMsgModel.topic = parcel.readParcelable(ForumTopicModel.class.getClassLoader());
            replyMeMsgModel.post = parcel.readParcelable(ReplyToMeModel.class.getClassLoader());
            return replyMeMsgModel;
        }

        public ReplyMeMsgModel[] newArray(int size) {
            return new ReplyMeMsgModel[size];
        }
    };

}
