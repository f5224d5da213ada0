/*
 * Profile of one coach, delivered as JSON and passed between screens as a Parcelable. Gson fills
 * each annotated field from the key shown in its annotation; the phone field, for instance, comes
 * from key "mobile". getPhonenumber passes the stored value through DesCipher.decrypt when it is
 * longer than 11 characters and otherwise returns it as stored. writeToParcel and the Parcel
 * constructor move all 19 fields, including the nested school, the address list and the password,
 * in one fixed order.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.branonex.drivingtest.utils.DesCipher;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoachInfo implements Parcelable {

    @Expose
    @SerializedName("svip")
    private int svip;

    /**
     * mobile
     */
    @Expose
    @SerializedName("mobile")
    private String phonenumber;
    /**
     * school
     */
    @Expose
    @SerializedName("school")
    private CoachInfoSchool school;
    /**
     * des
     */
    @Expose
    @SerializedName("des")
    private String des;
    /**
     * name
     */
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * card
     */
    @Expose
    @SerializedName("card")
    private String card;
    /**
     * vid
     */
    @Expose
    @SerializedName("vid")
    private int vid;
    /**
     * faceurl
     */
    @Expose
    @SerializedName("faceurl")
    private String faceurl;

    @Expose
    @SerializedName("password")
    private String password;

    /**
     * Parcelled as a typed list and rebuilt with LocationBean.CREATOR. A null list stays null
     * after the round trip.
     */
    @Expose
    @SerializedName("addrList")
    private List<LocationBean> addrList;

    @Expose
    @SerializedName("addrs")
    private String addrs;

    @Expose
    @SerializedName("certified")
    private int certified;
    // 性别
    @Expose
    @SerializedName("sex")
    private int sex;

    //  评论总数
    @Expose
    @SerializedName("commentNum")
    private int commentNum;
    @Expose
    @SerializedName("point")
    private int point;
    //  评分
    @Expose
    @SerializedName("star")
    private String star;
    //  学员总数
    @Expose
    @SerializedName("stuNum")
    private int stuNum;
    //  认证
    @Expose
    @SerializedName("auth")
    private int auth;
    //  学校名称
    @Expose
    @SerializedName("schoolName")
    private String schoolName;

    public int getSvip() {
        return svip;
    }

    public void setSvip(int svip) {
        this.svip = svip;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public int getStuNum() {
        return stuNum;
    }

    public void setStuNum(int stuNum) {
        this.stuNum = stuNum;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getAddrs() {
        return addrs;
    }

    public void setAddrs(String addrs) {
        this.addrs = addrs;
    }

    public List<LocationBean> getAddrList() {
        return addrList;
    }

    public void setAddrList(List<LocationBean> addrList) {
        this.addrList = addrList;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setSchool(CoachInfoSchool school) {
        this.school = school;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    /**
     * Returns the stored value unchanged when it is null, empty or 11 characters or shorter, and
     * passes longer values to DesCipher.decrypt. Any exception from decrypt is printed and
     * swallowed, so the caller then gets the raw stored string: a 24-character value that fails to
     * decrypt comes back as those same 24 characters.
     */
    public String getPhonenumber() {
        String phone = phonenumber;
        try {
            // TextUtils.isEmpty returns true for null, so the length check never runs on a null
            // value.
            if (!TextUtils.isEmpty(phonenumber) && phonenumber.length() > 11) {
                phone = DesCipher.decrypt(phonenumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return phone;
    }

    public CoachInfoSchool getSchool() {
        return school;
    }

    public String getDes() {
        return des;
    }

    public String getName() {
        return name;
    }

    public String getCard() {
        return card;
    }

    public int getVid() {
        return vid;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public int getCertified() {
        return certified;
    }

    public void setCertified(int certified) {
        this.certified = certified;
    }

    /**
     * No-arg constructor that Gson uses before filling fields, and that code uses when building a
     * profile through the setters.
     */
    public CoachInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.svip);
        // Writes the raw stored phone value, not the result of getPhonenumber, so a parcelled copy
        // still goes through the same decryption when read.
        dest.writeString(this.phonenumber);
        // writeParcelable stores the school's class name with it, so the reader must pass
        // CoachInfoSchool's class loader, as the Parcel constructor does.
        dest.writeParcelable(this.school, flags);
        dest.writeString(this.des);
        dest.writeString(this.name);
        dest.writeString(this.card);
        dest.writeInt(this.vid);
        dest.writeString(this.faceurl);
        dest.writeString(this.password);
        dest.writeTypedList(this.addrList);
        dest.writeString(this.addrs);
        dest.writeInt(this.certified);
        dest.writeInt(this.sex);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.point);
        dest.writeString(this.star);
        dest.writeInt(this.stuNum);
        dest.writeInt(this.auth);
        dest.writeString(this.schoolName);
    }

    /**
     * Reads the 19 fields in exactly the order writeToParcel wrote them. A field added to only one
     * of the two methods shifts every later read, for example an int landing in a string field.
     */
    protected CoachInfo(Parcel in) {
        this.svip = in.readInt();
        this.phonenumber = in.readString();
        this.school = in.readParcelable(CoachInfoSchool.class.getClassLoader());
        this.des = in.readString();
        this.name = in.readString();
        this.card = in.readString();
        this.vid = in.readInt();
        this.faceurl = in.readString();
        this.password = in.readString();
        this.addrList = in.createTypedArrayList(LocationBean.CREATOR);
        this.addrs = in.readString();
        this.certified = in.readInt();
        this.sex = in.readInt();
        this.commentNum = in.readInt();
        this.point = in.readInt();
        this.star = in.readString();
        this.stuNum = in.readInt();
        this.auth = in.readInt();
        this.schoolName = in.readString();
    }

    public static final Parcelable.Creator<CoachInfo> CREATOR = new Parcelable.Creator<CoachInfo>() {
        @Override
        public CoachInfo createFromParcel(Parcel source) {
            return new CoachInfo(source);
        }

        @Override
        public CoachInfo[] newArray(int size) {
            return new CoachInfo[size];
        }
    };
}
