/*
 * Holds one entry read from JSON by Gson, with public fields that can also be reached through
 * getters and setters, and flattens it into an Android Parcel. writeToParcel writes twelve values,
 * and the protected Parcel constructor reads them back in the same order and types. CREATOR hands
 * each Parcel to that constructor. The isFake flag has no JSON key and no parcel slot.
 */
package cn.branonex.drivingtest.model.forum;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KYQForumModel implements Parcelable {
    @Expose
    @SerializedName("id")
    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Expose
    @SerializedName("cid")
    public String cid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    @Expose
    @SerializedName("mtype")
    public String mtype;

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    @Expose
    @SerializedName("coupon_unused")
    public int coupon_unused;

    public int getCoupon_unused() {
        return coupon_unused;
    }

    public void setCoupon_unused(int coupon_unused) {
        this.coupon_unused = coupon_unused;
    }

    @Expose
    @SerializedName("sortnum")
    public String sortnum;

    public String getSortnum() {
        return sortnum;
    }

    public void setSortnum(String sortnum) {
        this.sortnum = sortnum;
    }

    @Expose
    @SerializedName("title")
    public String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Expose
    @SerializedName("sub_title")
    public String sub_title;

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    @Expose
    @SerializedName("url")
    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Expose
    @SerializedName("logined_url")
    public String logined_url;

    public String getLogined_url() {
        return logined_url;
    }

    public void setLogined_url(String logined_url) {
        this.logined_url = logined_url;
    }

    @Expose
    @SerializedName("icon")
    public String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Expose
    @SerializedName("show_badge")
    public int show_badge;

    public int getShow_badge() {
        return show_badge;
    }

    public void setShow_badge(int show_badge) {
        this.show_badge = show_badge;
    }

    @Expose
    @SerializedName("badge_type")
    public int badge_type;

    public int getBadge_type() {
        return badge_type;
    }

    public void setBadge_type(int badge_type) {
        this.badge_type = badge_type;
    }

    /**
     * Not written to the parcel, so it comes back false after a round trip.
     */
    public boolean isFake;

    /**
     * 0 means the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ints sit at positions four, eleven and twelve, and the Parcel constructor must read them at
     * the same positions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.cid);
        dest.writeString(this.mtype);
        dest.writeInt(this.coupon_unused);
        dest.writeString(this.sortnum);
        dest.writeString(this.title);
        dest.writeString(this.sub_title);
        dest.writeString(this.url);
        dest.writeString(this.logined_url);
        dest.writeString(this.icon);
        dest.writeInt(this.show_badge);
        dest.writeInt(this.badge_type);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-arg one, so this keeps plain
     * construction available, including for Gson.
     */
    public KYQForumModel() {
    }

    /**
     * Reads in the exact order writeToParcel wrote; a Parcel carries no field names, so any
     * reordering misassigns values.
     */
    protected KYQForumModel(Parcel in) {
        this.id = in.readString();
        this.cid = in.readString();
        this.mtype = in.readString();
        this.coupon_unused = in.readInt();
        this.sortnum = in.readString();
        this.title = in.readString();
        this.sub_title = in.readString();
        this.url = in.readString();
        this.logined_url = in.readString();
        this.icon = in.readString();
        this.show_badge = in.readInt();
        this.badge_type = in.readInt();
    }

    /**
     * Android locates this field by the name CREATOR when unparceling.
     */
    public static final Parcelable.Creator<KYQForumModel> CREATOR = new Parcelable.Creator<KYQForumModel>() {
        @Override
        public KYQForumModel createFromParcel(Parcel source) {
            return new KYQForumModel(source);
        }

        // Returns a null-filled array of the given size.
        @Override
        public KYQForumModel[] newArray(int size) {
            return new KYQForumModel[size];
        }
    };
}
