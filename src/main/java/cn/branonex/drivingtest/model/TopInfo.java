/*
 * Holds one feed entry (ids, title, source, template, content, images, view counters, a read flag
 * and an optional forum topic) and moves it through a Parcel. writeToParcel and the Parcel
 * constructor walk the same 21 fields in the same order, so any new field must go into both at the
 * same position. Most values are strings, while the image list, the boolean and the nested topic
 * each use their own Parcel encoding.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.drivingtest.model.forum.ForumTopicModel;

import java.util.List;

public class TopInfo implements Parcelable {
    public String info_tid;
    public String info_uid;
    public String uid;
    public String tid;
    public String title;
    public String content_url;
    public String ctime;
    public String src_url;
    public String src_name;
    public String src_id;
    public String status;
    public String type;
    public List<String> imgs;
    /**
     * Unlike ctime, which is a String, template_uptime is a long and goes through
     * writeLong/readLong.
     */
    public long template_uptime;
    public String template;
    public String content;

    public int view_type;
    // 官方标签
    public int official;

    public String view_count;
    //是否读过
    public boolean read;

    public ForumTopicModel topic;

    public TopInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.info_tid);
        dest.writeString(this.info_uid);
        dest.writeString(this.uid);
        dest.writeString(this.tid);
        dest.writeString(this.title);
        dest.writeString(this.content_url);
        dest.writeString(this.ctime);
        dest.writeString(this.src_url);
        dest.writeString(this.src_name);
        dest.writeString(this.src_id);
        dest.writeString(this.status);
        dest.writeString(this.type);
        // Goes through writeStringList, so a null imgs list is read back as null by
        // createStringArrayList rather than as an empty list.
        dest.writeStringList(this.imgs);
        dest.writeLong(this.template_uptime);
        dest.writeString(this.template);
        dest.writeString(this.content);
        dest.writeInt(this.view_type);
        dest.writeInt(this.official);
        dest.writeString(this.view_count);
        // read is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
        // writeParcelable records the topic's class name first, so readParcelable needs
        // ForumTopicModel's class loader. A null topic reads back as null.
        dest.writeParcelable(this.topic, flags);
    }

    protected TopInfo(Parcel in) {
        this.info_tid = in.readString();
        this.info_uid = in.readString();
        this.uid = in.readString();
        this.tid = in.readString();
        this.title = in.readString();
        this.content_url = in.readString();
        this.ctime = in.readString();
        this.src_url = in.readString();
        this.src_name = in.readString();
        this.src_id = in.readString();
        this.status = in.readString();
        this.type = in.readString();
        this.imgs = in.createStringArrayList();
        this.template_uptime = in.readLong();
        this.template = in.readString();
        this.content = in.readString();
        this.view_type = in.readInt();
        this.official = in.readInt();
        this.view_count = in.readString();
        // Any non-zero byte restores true, so the 1 written for true comes back as true and 0 as
        // false.
        this.read = in.readByte() != 0;
        this.topic = in.readParcelable(ForumTopicModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<TopInfo> CREATOR = new Parcelable.Creator<TopInfo>() {
        @Override
        public TopInfo createFromParcel(Parcel source) {
            return new TopInfo(source);
        }

        @Override
        public TopInfo[] newArray(int size) {
            return new TopInfo[size];
        }
    };
}
