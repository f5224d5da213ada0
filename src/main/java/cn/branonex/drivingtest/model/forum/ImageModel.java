/*
 * Describes one image attached to forum content, read from JSON by Gson and flattened into an
 * Android Parcel for passing between components. Ids, sizes and times are kept as strings. A few
 * fields with no Gson annotation hold values set in code: a thumbnail, a web view tag id and an
 * isNative flag. writeToParcel and CREATOR move fifteen values in the same order, while the
 * display type is left to its default.
 */
package cn.branonex.drivingtest.model.forum;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.drivingtest.model.data.DisplayType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageModel implements Parcelable {
    @Expose
    @SerializedName("imgid")
    private String imgid;

    public String getImgid() {
        return imgid;
    }

    public void setImgid(String imgid) {
        this.imgid = imgid;
    }

    @Expose
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Expose
    @SerializedName("uid")
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Expose
    @SerializedName("tid")
    private String tid;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    @Expose
    @SerializedName("fid")
    private String fid;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    @Expose
    @SerializedName("pid")
    private String pid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    @Expose
    @SerializedName("ctime")
    private String ctime;

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    @Expose
    @SerializedName("admires")
    private String admires;

    public String getAdmires() {
        return admires;
    }

    public void setAdmires(String admires) {
        this.admires = admires;
    }

    /**
     * Width and height stay text, so any numeric use needs parsing first.
     */
    @Expose
    @SerializedName("width")
    private String width;

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    @Expose
    @SerializedName("height")
    private String height;

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }


    @Expose
    @SerializedName("is_admire")
    private int is_admire;

    public int getIs_admire() {
        return is_admire;
    }

    public void setIs_admire(int is_admire) {
        this.is_admire = is_admire;
    }

    private String thumb;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    private String webviewImgTagId;

    public String getWebviewImgTagId() {
        return webviewImgTagId;
    }

    public void setWebviewImgTagId(String webviewImgTagId) {
        this.webviewImgTagId = webviewImgTagId;
    }

    private int isNative;

    public int getIsNative() {
        return isNative;
    }

    public void setIsNative(int isNative) {
        this.isNative = isNative;
    }

    /**
     * The Java name desc binds to the JSON key description.
     */
    @Expose
    @SerializedName("description")
    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    // 是否被删除的图片
    public boolean bisIsDeleted() {
        // Calling equals on the literal avoids a NullPointerException: a null fid yields false,
        // and only the exact string "0" yields true.
        return "0".equals(fid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Starts as DisplayType.IMAGE and is not parceled, so a copy rebuilt by CREATOR is IMAGE
     * again, whatever the original held.
     */
    protected DisplayType type = DisplayType.IMAGE;

    public DisplayType getType() {
        return type;
    }

    public void setType(DisplayType type) {
        this.type = type;
    }

    /**
     * Rebuilds through the setters in exactly writeToParcel's order. is_admire and isNative are
     * the two int slots, and any mismatch would shift every later value.
     */
    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel parcel) {
            ImageModel image = new ImageModel();
            image.setImgid(parcel.readString());
            image.setUrl(parcel.readString());
            image.setUid(parcel.readString());
            image.setTid(parcel.readString());
            image.setFid(parcel.readString());
            image.setPid(parcel.readString());
            image.setCtime(parcel.readString());
            image.setAdmires(parcel.readString());
            image.setWidth(parcel.readString());
            image.setHeight(parcel.readString());
            image.setIs_admire(parcel.readInt());
            image.setThumb(parcel.readString());
            image.setWebviewImgTagId(parcel.readString());
            image.setIsNative(parcel.readInt());
            image.setDesc(parcel.readString());
            return image;
        }

        @Override
        public ImageModel[] newArray(int i) {
            return new ImageModel[i];
        }
    };

    /**
     * The field order here defines the layout that CREATOR reads back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(imgid);
        parcel.writeString(url);
        parcel.writeString(uid);
        parcel.writeString(tid);
        parcel.writeString(fid);
        parcel.writeString(pid);
        parcel.writeString(ctime);
        parcel.writeString(admires);
        parcel.writeString(width);
        parcel.writeString(height);
        parcel.writeInt(is_admire);
        parcel.writeString(thumb);
        parcel.writeString(webviewImgTagId);
        parcel.writeInt(isNative);
        parcel.writeString(desc);
    }

}
