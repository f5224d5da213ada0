package cn.branonex.drivingtest.model.dratetia;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.branonex.drivingtest.model.BusinessCommentVO;
import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.model.forum.Media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable reply record. Most fields map one-to-one onto JSON keys through Gson, and the whole
 * object can also be passed through a Parcel.
 */
public class ReplyToMeModel implements Parcelable {
    @Expose
    @SerializedName("pid")
    private String pid;
    @Expose
    @SerializedName("tid")
    private String tid;
    @Expose
    @SerializedName("oid")
    private String oid;
    @Expose
    @SerializedName("uoid")
    private String uoid;
    @Expose
    @SerializedName("imgoid")
    private String imgoid;
    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("uid")
    private String uid;

    @Expose
    @SerializedName("quote_pid")
    private String quote_pid;

    @Expose
    @SerializedName("quote_uid")
    private String quote_uid;
    @Expose
    @SerializedName("ctime")
    private String ctime;

    @Expose
    @SerializedName("admires")
    private String admires;
    @Expose
    @SerializedName("admired")
    private int admired;
    @Expose
    @SerializedName("good_answer")
    private int good_answer;
    private int official_answer;
    private int public_answer;
    @Expose
    @SerializedName("img")
    private List<ImageModel> img;
    @Expose
    @SerializedName("imgs")
    private String imgs;
    @Expose
    @SerializedName("media")
    private Media media;

    //国家，省份，城市的id
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("province")
    private String province;
    @Expose
    @SerializedName("city")
    private String city;

    //对应ID对应的城市名
    @Expose
    @SerializedName("city_name")
    private String city_name;

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    /**
     * The getter and setter sit above this field, but that placement has no effect on Gson or the
     * parcel.
     */
    @Expose
    @SerializedName("clickUrl")
    private String clickUrl;


    //此字段不是服务器返回的数据，而是当判断该数据是本地的时候才有值
    private boolean isNativeAdd;

    /**
     * 是否是核心用户
     */
    @Expose
    @SerializedName("isKernel")
    private int isKernel;
    //内容@的好友
    private String at_friend;

    /**
     * Defaults to 0 when the key is absent. getReplyToMeModel sets it to 3 for records built from
     * a BusinessCommentVO.
     */
    @Expose
    @SerializedName("commentType")
    private int commentType = 0;

    @Expose
    @SerializedName("nick")
    private String nick;

    @Expose
    @SerializedName("avatar")
    private String avatar;

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAdmired() {
        return admired;
    }

    public void setAdmired(int admired) {
        this.admired = admired;
    }

    public int getGood_answer() {
        return good_answer;
    }

    public void setGood_answer(int good_answer) {
        this.good_answer = good_answer;
    }

    public String getAdmires() {
        return admires;
    }

    public void setAdmires(String admires) {
        this.admires = admires;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgoid() {
        return imgoid;
    }

    public void setImgoid(String imgoid) {
        this.imgoid = imgoid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUoid() {
        return uoid;
    }

    public void setUoid(String uoid) {
        this.uoid = uoid;
    }

    public String getQuote_pid() {
        return quote_pid;
    }

    public void setQuote_pid(String quote_pid) {
        this.quote_pid = quote_pid;
    }

    public String getQuote_uid() {
        return quote_uid;
    }

    public void setQuote_uid(String quote_uid) {
        this.quote_uid = quote_uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public ReplyToMeModel() {
    }

    public List<ImageModel> getImg() {
        return img;
    }

    public void setImg(List<ImageModel> img) {
        this.img = img;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public boolean isNativeAdd() {
        return isNativeAdd;
    }

    public void setNativeAdd(boolean nativeAdd) {
        isNativeAdd = nativeAdd;
    }

    public int getIsKernel() {
        return isKernel;
    }

    public void setIsKernel(int isKernel) {
        this.isKernel = isKernel;
    }

    public int getOfficial_answer() {
        return official_answer;
    }

    public void setOfficial_answer(int official_answer) {
        this.official_answer = official_answer;
    }

    public int getPublic_answer() {
        return public_answer;
    }

    public void setPublic_answer(int public_answer) {
        this.public_answer = public_answer;
    }

    public String getAt_friend() {
        return at_friend;
    }

    public void setAt_friend(String at_friend) {
        this.at_friend = at_friend;
    }

    /**
     * Status codes are held as strings, so compare them with equals rather than ==. IS_AD is the
     * negative value "-1".
     */
    public static final String IS_NORMAL = "0";
    public static final String IS_DELETE = "1";
    public static final String IS_SHENHE = "2";
    public static final String IS_AD = "-1";

    /**
     * Reads must follow exactly the same order and types as writeToParcel. Adding, removing or
     * reordering a field on one side only shifts every later value and corrupts the object.
     */
    protected ReplyToMeModel(Parcel in) {
        pid = in.readString();
        tid = in.readString();
        oid = in.readString();
        uoid = in.readString();
        imgoid = in.readString();
        type = in.readString();
        content = in.readString();
        uid = in.readString();
        quote_pid = in.readString();
        quote_uid = in.readString();
        ctime = in.readString();
        admires = in.readString();
        admired = in.readInt();
        good_answer = in.readInt();
        official_answer = in.readInt();
        public_answer = in.readInt();
        // Pairs with writeTypedList in writeToParcel. Both sides must use ImageModel.CREATOR, or
        // the list cannot be rebuilt.
        img = in.createTypedArrayList(ImageModel.CREATOR);
        imgs = in.readString();
        media = in.readParcelable(Media.class.getClassLoader());
        country = in.readString();
        province = in.readString();
        city = in.readString();
        city_name = in.readString();
        isKernel = in.readInt();
        // The boolean travels as one byte, where 1 means true. It must stay a byte on both sides.
        isNativeAdd = in.readByte() != 0;
        at_friend = in.readString();
        commentType = in.readInt();
        nick = in.readString();
        avatar = in.readString();
        clickUrl = in.readString();
    }

    public static final Creator<ReplyToMeModel> CREATOR = new Creator<ReplyToMeModel>() {
        @Override
        public ReplyToMeModel createFromParcel(Parcel in) {
            return new ReplyToMeModel(in);
        }

        @Override
        public ReplyToMeModel[] newArray(int size) {
            return new ReplyToMeModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    /**
     * The write order is the contract that the Parcel constructor reads back. Change both
     * together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(tid);
        dest.writeString(oid);
        dest.writeString(uoid);
        dest.writeString(imgoid);
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(uid);
        dest.writeString(quote_pid);
        dest.writeString(quote_uid);
        dest.writeString(ctime);
        dest.writeString(admires);
        dest.writeInt(admired);
        dest.writeInt(good_answer);
        dest.writeInt(official_answer);
        dest.writeInt(public_answer);
        dest.writeTypedList(img);
        dest.writeString(imgs);
        dest.writeParcelable(media, flags);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(city_name);
        dest.writeInt(isKernel);
        dest.writeByte((byte) (isNativeAdd ? 1 : 0));
        dest.writeString(at_friend);
        dest.writeInt(commentType);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeString(clickUrl);
    }

    /**
     * 将BusinessCommentVO转化为ReplyToMeModel，只是转化所需要的字段，其他字段没有转化
     */
    public static ReplyToMeModel getReplyToMeModel(BusinessCommentVO businessCommentVO) {
        // Returns null when the input is null. Fields other than those set below keep their
        // defaults, for example type and pid stay null.
        ReplyToMeModel replyToMeModel = null;
        if(businessCommentVO != null) {
            replyToMeModel = new ReplyToMeModel();
            replyToMeModel.setAvatar(businessCommentVO.getAvatar());
            replyToMeModel.setClickUrl(businessCommentVO.getClick_link());
            replyToMeModel.setContent(businessCommentVO.getContent());
            // The business title is shown as the nick.
            replyToMeModel.setNick(businessCommentVO.getTitle());
            // The image list is created only for a non-empty image URL. Otherwise img stays null,
            // not an empty list.
            if (!TextUtils.isEmpty(businessCommentVO.getImg())) {
                List<ImageModel> imgList = new ArrayList<>();
                ImageModel model = new ImageModel();
                model.setUrl(businessCommentVO.getImg());
                imgList.add(model);
                replyToMeModel.setImg(imgList);
            }
            // Marks the record as converted from a business comment.
            replyToMeModel.setCommentType(3);

            replyToMeModel.setAdmires(businessCommentVO.getAdmires());
            replyToMeModel.setAdmired(businessCommentVO.getAdmired());
        }
        return replyToMeModel;
    }
}
