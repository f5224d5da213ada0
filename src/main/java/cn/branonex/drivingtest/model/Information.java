/*
 * Holds one feed item as a mutable bean and lets it cross Android component boundaries as a
 * Parcelable. Four int codes mark where an item comes from, and a separate code of 10000 is
 * defined beside them; nothing in this class reads any of them. Instances are filled through the
 * setters, or rebuilt from a Parcel by CREATOR, which calls the protected Parcel constructor.
 * writeToParcel and that constructor must walk the same 24 fields in the same order. The json map,
 * viewType and isAdNew are left out of the parcel.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.drivingtest.model.forum.ForumTopicModel;

import com.dratetia.support.clad.model.ClMsg;

import java.util.List;
import java.util.Map;

public class Information implements Parcelable {

    /** 服务公告 */
    public final static int INFORMATION_FROM_SERVICE = 1;

    /** 话题帖子 */
    public final static int INFORMATION_FROM_TOPIC = 2;

    /** 网页 */
    public final static int INFORMATION_FROM_WEB = 3;

    /**
     * Source code for an item taken from Dratetia; the other three codes above mark service notices,
     * forum topics and web pages.
     */
    public final static int INFORMATION_FROM_DRATETIA = 4;
    /** 原生数据 */
    public final static int NATIVE_DATA_TYPE = 10000;

    /**
     * No-argument constructor for building an item field by field: strings and lists start null,
     * numbers start at 0, read starts false and view_count starts as "0".
     */
    public Information() {
    }

    /**
     * info_tid and info_uid are stored apart from tid and uid; each pair has its own getter and
     * setter, and both pairs are parceled separately.
     */
    private String info_tid;
    private String info_uid;
    private String uid;
    private String tid;

    private String title;

    /**
     * 获取数据内容地址
     */
    private String content_url;

    /**
     * 创作时间
     */
    private String ctime;

    private String src_url;
    private String src_name;
    private String src_id;
    /**
     * Not written by writeToParcel, so an item rebuilt from a Parcel always has json null even if
     * the sender had a map.
     */
    private Map<String, Object> json;

    /**
     * 状态
     */
    private String status;

    private String type;
    private List<String> imgs;
    private long template_uptime;
    private String template;
    private String content; // 摘要
    private int view_type;
    private int official;
    private ForumTopicModel topic;
    /**
     * The "0" default only holds for the no-argument constructor; the Parcel constructor replaces
     * it with whatever string was written, which may be null.
     */
    private String view_count = "0";  // 浏览次数
    private boolean read;       // 已读未读
    private int show_type;
    private int content_type;
    private List<String> video;

    /**
     * Reads fields in exactly the order writeToParcel writes them; inserting, removing or retyping
     * a field on one side only shifts every later read onto the wrong bytes.
     */
    protected Information(Parcel in) {
        info_tid = in.readString();
        info_uid = in.readString();
        uid = in.readString();
        tid = in.readString();
        title = in.readString();
        content_url = in.readString();
        ctime = in.readString();
        src_url = in.readString();
        src_name = in.readString();
        src_id = in.readString();
        status = in.readString();
        type = in.readString();
        // Parcel returns null here when a null list was written, so imgs, and video below, keep
        // their null-versus-empty state across the trip.
        imgs = in.createStringArrayList();
        template_uptime = in.readLong();
        template = in.readString();
        content = in.readString();
        view_type = in.readInt();
        official = in.readInt();
        // Uses ForumTopicModel's class loader so the nested object's class can be found; a topic
        // written as null comes back as null.
        topic = in.readParcelable(ForumTopicModel.class.getClassLoader());
        view_count = in.readString();
        // read travels as one byte, 1 for true and 0 for false, and any nonzero byte is read back
        // as true.
        read = in.readByte() != 0;
        show_type = in.readInt();
        content_type = in.readInt();
        video = in.createStringArrayList();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild Information objects and arrays
     * from a Parcel.
     */
    public static final Creator<Information> CREATOR = new Creator<Information>() {
        @Override
        public Information createFromParcel(Parcel in) {
            return new Information(in);
        }

        @Override
        public Information[] newArray(int size) {
            return new Information[size];
        }
    };

    public String getInfo_tid() {
        return info_tid;
    }

    /**
     * Writes only info_tid even though the parameter is named tid; the separate tid field is
     * untouched.
     */
    public void setInfo_tid(String tid) {
        this.info_tid = tid;
    }

    public String getInfo_uid() {
        return info_uid;
    }

    public void setInfo_uid(String uid) {
        this.info_uid = uid;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getSrc_url() {
        return src_url;
    }

    public void setSrc_url(String src_url) {
        this.src_url = src_url;
    }

    public String getSrc_name() {
        return src_name;
    }

    public void setSrc_name(String src_name) {
        this.src_name = src_name;
    }

    public String getSrc_id() {
        return src_id;
    }

    public void setSrc_id(String src_id) {
        this.src_id = src_id;
    }

    /**
     * Returns the stored map itself, so changes made by the caller are seen by this item.
     */
    public Map<String, Object> getJson() {
        return json;
    }

    public void setJson(Map<String, Object> json) {
        this.json = json;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public long getTemplate_uptime() {
        return template_uptime;
    }

    public void setTemplate_uptime(long template_uptime) {
        this.template_uptime = template_uptime;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getView_type() {
        return view_type;
    }

    public void setView_type(int view_type) {
        this.view_type = view_type;
    }

    public ForumTopicModel getTopic() {
        return topic;
    }

    public void setTopic(ForumTopicModel topic) {
        this.topic = topic;
    }

    public int getOfficial() {
        return official;
    }

    public void setOfficial(int official) {
        this.official = official;
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public List<String> getVideo() {
        return video;
    }

    public void setVideo(List<String> video) {
        this.video = video;
    }

    /**
     * 0 means the parceled form carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(info_tid);
        dest.writeString(info_uid);
        dest.writeString(uid);
        dest.writeString(tid);
        dest.writeString(title);
        dest.writeString(content_url);
        dest.writeString(ctime);
        dest.writeString(src_url);
        dest.writeString(src_name);
        dest.writeString(src_id);
        dest.writeString(status);
        dest.writeString(type);
        dest.writeStringList(imgs);
        dest.writeLong(template_uptime);
        dest.writeString(template);
        dest.writeString(content);
        dest.writeInt(view_type);
        dest.writeInt(official);
        // Passes the caller's flags through to the nested topic, which then writes its own fields.
        dest.writeParcelable(topic, flags);
        dest.writeString(view_count);
        dest.writeByte((byte) (read ? 1 : 0));
        dest.writeInt(show_type);
        dest.writeInt(content_type);
        dest.writeStringList(video);
    }

    public ClMsg ad;

    /**
     * Separate from view_type, starts at 0 and is not parceled, so it resets to 0 on an unparceled
     * copy.
     */
    public int viewType = 0;

    /**
     * Starts at 0 and is not written to the parcel, so a rebuilt item reads it as 0.
     */
    public int isAdNew = 0;
}
