/*
 * Menu entry that Gson reads from JSON and that is passed between Android components as a
 * Parcelable. Every field has @Expose and @SerializedName, so a Gson built to honour @Expose picks
 * up each one and matches it to the JSON key named in the annotation, which here is the same as
 * the field name. In the Parcel, ten string fields come first and four int fields follow. The
 * Parcel constructor reads them back in exactly that order, so the two must be changed together
 * whenever a field is added.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BiGuoMenuItem implements Parcelable {
    @Expose
    @SerializedName("id")
    String id;
    @Expose
    @SerializedName("title")
    String title;
    @Expose
    @SerializedName("sub_title")
    String sub_title;
    /**
     * Stored as text, so sorting on this value directly compares strings: "10" comes before "9"
     * unless it is parsed first.
     */
    @Expose
    @SerializedName("sortnum")
    String sortnum;
    @Expose
    @SerializedName("cid")
    String cid;
    @Expose
    @SerializedName("mtype")
    String mtype;
    @Expose
    @SerializedName("url")
    String url;
    @Expose
    @SerializedName("logined_url")
    String logined_url;
    @Expose
    @SerializedName("icon")
    String icon;
    @Expose
    @SerializedName("sub_icon")
    String sub_icon;
    /**
     * The four int fields stay 0 when their key is missing from the JSON, because Gson creates the
     * object through the no-arg constructor and leaves missing fields at their Java defaults.
     */
    @Expose
    @SerializedName("show_badge")
    int show_badge;
    @Expose
    @SerializedName("badge_type")
    int badge_type;
    @Expose
    @SerializedName("animation_type")
    int animation_type;
    @Expose
    @SerializedName("animation_level")
    int animation_level;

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

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getSortnum() {
        return sortnum;
    }

    public void setSortnum(String sortnum) {
        this.sortnum = sortnum;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogined_url() {
        return logined_url;
    }

    public void setLogined_url(String logined_url) {
        this.logined_url = logined_url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSub_icon() {
        return sub_icon;
    }

    public void setSub_icon(String sub_icon) {
        this.sub_icon = sub_icon;
    }

    public int getShow_badge() {
        return show_badge;
    }

    public void setShow_badge(int show_badge) {
        this.show_badge = show_badge;
    }

    public int getBadge_type() {
        return badge_type;
    }

    public void setBadge_type(int badge_type) {
        this.badge_type = badge_type;
    }

    public int getAnimation_type() {
        return animation_type;
    }

    public void setAnimation_type(int animation_type) {
        this.animation_type = animation_type;
    }

    public int getAnimation_level() {
        return animation_level;
    }

    public void setAnimation_level(int animation_level) {
        this.animation_level = animation_level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (id through sub_icon as strings, then show_badge through animation_level
        // as ints) is the contract the Parcel constructor reads against.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.sub_title);
        dest.writeString(this.sortnum);
        dest.writeString(this.cid);
        dest.writeString(this.mtype);
        dest.writeString(this.url);
        dest.writeString(this.logined_url);
        dest.writeString(this.icon);
        dest.writeString(this.sub_icon);
        dest.writeInt(this.show_badge);
        dest.writeInt(this.badge_type);
        dest.writeInt(this.animation_type);
        dest.writeInt(this.animation_level);
    }

    /**
     * No-arg constructor that Gson uses to create instances before it fills fields, and that code
     * uses to build items through the setters.
     */
    public BiGuoMenuItem() {
    }

    /**
     * Reads values in the order writeToParcel wrote them. One field out of place would shift every
     * later read, for example reading an int where a string was written.
     */
    protected BiGuoMenuItem(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.sub_title = in.readString();
        this.sortnum = in.readString();
        this.cid = in.readString();
        this.mtype = in.readString();
        this.url = in.readString();
        this.logined_url = in.readString();
        this.icon = in.readString();
        this.sub_icon = in.readString();
        this.show_badge = in.readInt();
        this.badge_type = in.readInt();
        this.animation_type = in.readInt();
        this.animation_level = in.readInt();
    }

    /**
     * Android looks up this creator by its fixed name CREATOR when unparcelling, and it hands the
     * work to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<BiGuoMenuItem> CREATOR = new Parcelable.Creator<BiGuoMenuItem>() {
        @Override
        public BiGuoMenuItem createFromParcel(Parcel source) {
            return new BiGuoMenuItem(source);
        }

        @Override
        public BiGuoMenuItem[] newArray(int size) {
            return new BiGuoMenuItem[size];
        }
    };
}
