/*
 * Holds one city's settings as decoded from JSON by Gson, using the key in each @SerializedName,
 * and lets that data be passed between Android components as a Parcelable. Most members are plain
 * getter/setter pairs over those fields. The extra logic is a district-name lookup and an equals
 * that treats two cities as the same when either their id or their code matches. There is also a
 * parcel round trip in which writeToParcel and the Parcel constructor must visit every field in
 * one identical order.
 */
package cn.branonex.drivingtest.model.apply;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据
 */
public class CityInfo implements Parcelable{
    /** 是否支持推荐 */
    @Expose
    @SerializedName("school_list_recommend")
    int schoolListRecommend;

    public int getSchoolListRecommend() {
        return schoolListRecommend;
    }

    public void setSchoolListRecommend(int schoolListRecommend) {
        this.schoolListRecommend = schoolListRecommend;
    }

    /**
     * Parcelled with writeTypedList and rebuilt through SchoolType.CREATOR, so SchoolType must
     * itself be Parcelable.
     */
    @Expose
    @SerializedName("school_type_list")
    ArrayList<SchoolType> schoolTypeList;

    public ArrayList<SchoolType> getSchoolTypeList() {
        return schoolTypeList;
    }

    public void setSchoolTypeList(ArrayList<SchoolType> schoolTypeList) {
        this.schoolTypeList = schoolTypeList;
    }

    @Expose
    @SerializedName("show_school_consult")
    int show_school_consult;

    public int getShow_school_consult() {
        return show_school_consult;
    }

    public void setShow_school_consult(int show_school_consult) {
        this.show_school_consult = show_school_consult;
    }

    @Expose
    @SerializedName("show_coach_consult")
    int show_coach_consult;

    public int getShow_coach_consult() {
        return show_coach_consult;
    }

    public void setShow_coach_consult(int show_coach_consult) {
        this.show_coach_consult = show_coach_consult;
    }

    @Expose
    @SerializedName("province_id")
    String province_id;

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    @Expose
    @SerializedName("festival_icon")
    String festival_icon;

    public String getFestival_icon() {
        return festival_icon;
    }

    /**
     * Despite its name this is the setter for festival_icon, the same field getFestival_icon
     * returns.
     */
    public void setIcon_festival_icon(String festival_icon) {
        this.festival_icon = festival_icon;
    }

    @Expose
    @SerializedName("xueche_festival")
    int xueche_festival;

    public int getXueche_festival() {
        return xueche_festival;
    }

    public void setXueche_festival(int xueche_festival) {
        this.xueche_festival = xueche_festival;
    }

    @SerializedName(value = "advantage_img")
    String advantageImg;

    public String getAdvantageImg() {
        return advantageImg;
    }

    public void setAdvantageImg(String advantageImg) {
        this.advantageImg = advantageImg;
    }

    @SerializedName(value = "enrolls")
    String enrolls;

    public String getEnrolls() {
        return enrolls;
    }

    public void setEnrolls(String enrolls) {
        this.enrolls = enrolls;
    }

    /**
     * Rebuilt from a parcel by createTypedArrayList, so after a round trip it is an ArrayList even
     * if some other List implementation was set.
     */
    @SerializedName(value = "group_menu")
    List<GroupMenu> groupMenu;

    public List<GroupMenu> getGroupMenu() {
        return groupMenu;
    }

    public void setGroupMenu(List<GroupMenu> groupMenu) {
        this.groupMenu = groupMenu;
    }

    /**
     * 城市对应的官方报名的学校ID .如果没有官方报名的学校，学校ID为空
     */
    @Expose
    @SerializedName("own_school_id")
    String ownSchoolId;

    public String getOwnSchoolId() {
        return ownSchoolId;
    }

    public void setOwnSchoolId(String ownSchoolId) {
        this.ownSchoolId = ownSchoolId;
    }

    /**
     * 学校封面
     */
    @Expose
    @SerializedName("school_image")
    String schoolImage;

    public String getSchoolImage() {
        return schoolImage;
    }

    public void setSchoolImage(String schoolImage) {
        this.schoolImage = schoolImage;
    }

    /**
     * 该城市是否开启 官方报名
     */
    @Expose
    @SerializedName("is_open")
    boolean isOpen;

    public boolean getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    @Expose
    @SerializedName("cert_type_list")
    ArrayList<CertTye> certTypeList;

    /**
     * Leaves every field at its Java default: 0 for the ints, false for isOpen and null for
     * strings, lists and nested objects.
     */
    public CityInfo() {

    }

    /**
     * Fills only the three identity fields. For example, new CityInfo("1", "A", "c") has isOpen
     * false, wuhanMode 0 and a null districtList, so getDistrictName returns null for any id.
     */
    public CityInfo(String id, String name,String code) {
        cityId = id;
        cityName = name;
        cityCode = code;
    }

    /**
     * Same as the three-argument form, plus province_id.
     */
    public CityInfo(String id, String name, String code, String province_id) {
        cityId = id;
        cityName = name;
        cityCode = code;
        this.province_id = province_id;
    }

    @Expose
    @SerializedName("wuhan_mode")
    int wuhanMode;

    public int getWuhanMode() {
        return wuhanMode;
    }

    public void setWuhanMode(int wuhanMode) {
        this.wuhanMode = wuhanMode;
    }

    /** 是否展示智能推荐 */
    @Expose
    @SerializedName("show_smart_recommend")
    int show_smart_recommend;

    public int getShow_smart_recommend() {
        return show_smart_recommend;
    }

    public void setShow_smart_recommend(int show_smart_recommend) {
        this.show_smart_recommend = show_smart_recommend;
    }

    /** 学校列表是否展示推荐 */
    @Expose
    @SerializedName("school_list_show_recommend")
    int school_list_show_recommend;

    public int getSchool_list_show_recommend() {
        return school_list_show_recommend;
    }

    public void setSchool_list_show_recommend(int school_list_show_recommend) {
        this.school_list_show_recommend = school_list_show_recommend;
    }

    /**
     * 城市ID
     */
    @Expose
    @SerializedName("city_id")
    String cityId;

    /**
     * 城市
     */
    @Expose
    @SerializedName("city_name")
    String cityName;

    /**
     * 城市代码
     */
    @Expose
    @SerializedName("city_code")
    String cityCode;

    @Expose
    @SerializedName("pinyin")
    String pinyin;

    @Expose
    @SerializedName("pinyin_short")
    String pinyinShort;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * Returns the stored list itself, so changes made through it also change this city's districts
     * and what getDistrictName finds.
     */
    public ArrayList<District> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(ArrayList<District> districtList) {
        this.districtList = districtList;
    }

    public ArrayList<CertTye> getCertTypeList() {
        return certTypeList;
    }

    public void setCertTypeList(ArrayList<CertTye> certTypeList) {
        this.certTypeList = certTypeList;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyinShort() {
        return pinyinShort;
    }

    public void setPinyinShort(String pinyinShort) {
        this.pinyinShort = pinyinShort;
    }

    /**
     * 该城市驾校团购信息
     */
    @Expose
    @SerializedName("group")
    GrouponSummary grouponSummary;

    public GrouponSummary getGrouponSummary() {
        return grouponSummary;
    }

    public void setGrouponSummary(GrouponSummary grouponSummary) {
        this.grouponSummary = grouponSummary;
    }

    @Expose
    @SerializedName("installment")
    InstallmentObj installmentObj;

    public InstallmentObj getInstallmentObj() {
        return installmentObj;
    }

    public void setInstallmentObj(InstallmentObj installmentObj) {
        this.installmentObj = installmentObj;
    }

    @Expose
    @SerializedName("district_list")
    ArrayList<District> districtList;

    /**
     * Linear scan that returns the name of the first district whose id equals the given id. It
     * returns null when id is null, when districtList is null or when nothing matches, so a null
     * result does not tell these cases apart. With districts whose ids are "1" and "2",
     * getDistrictName("2") gives the second one's name and getDistrictName("3") gives null.
     */
    public String getDistrictName(String id) {
        if (id == null || districtList == null) {
            return null;
        }
        for (District district : districtList) {
            // Calling equals on the argument rather than on the district's id keeps a district
            // with a null id from throwing here; it simply does not match.
            if (id.equals(district.getId())) {
                return district.getName();
            }
        }
        return null;
    }

    /**
     * Two cities are equal when they share the same non-null cityId, or failing that the same
     * non-null cityCode; all other fields are ignored. So cities with ids "1" and "2" but the same
     * code "x" are equal through the code check, while two cities whose ids and codes are all null
     * are not equal.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof CityInfo))
            return false;
        CityInfo model = (CityInfo) object;
        if (cityId != null && cityId.equals(model.cityId)) {
            return true;
        } else if (cityCode != null && cityCode.equals(model.cityCode)) {
            return true;
        }
        return false;
    }

    /**
     * 0 signals that the parcelled content holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all fields in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a write without the same change there shifts every later read
     * and corrupts the rebuilt object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.schoolListRecommend);
        dest.writeInt(this.show_school_consult);
        dest.writeInt(this.show_coach_consult);
        dest.writeString(this.province_id);
        dest.writeString(this.cityId);
        // A Parcel here carries the boolean as one byte: 1 for true, 0 for false.
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
        dest.writeInt(this.wuhanMode);
        dest.writeInt(this.show_smart_recommend);
        dest.writeInt(this.school_list_show_recommend);
        dest.writeString(this.cityName);
        dest.writeString(this.cityCode);
        dest.writeString(this.pinyin);
        dest.writeString(this.pinyinShort);
        // A null nested object may be written and comes back as null from readParcelable. The
        // received flags are passed on to the nested objects.
        dest.writeParcelable(this.grouponSummary, flags);
        dest.writeParcelable(this.installmentObj, flags);
        // writeTypedList marks a null list distinctly, so createTypedArrayList in the constructor
        // gives back null rather than an empty list.
        dest.writeTypedList(this.districtList);
        dest.writeTypedList(this.schoolTypeList);
        dest.writeTypedList(this.certTypeList);
        dest.writeString(this.schoolImage);
        dest.writeString(this.ownSchoolId);
        dest.writeTypedList(this.groupMenu);
        dest.writeString(this.enrolls);
        dest.writeString(this.advantageImg);
        dest.writeInt(this.xueche_festival);
        dest.writeString(this.festival_icon);
    }

    /**
     * Used by CREATOR; reads in exactly the order writeToParcel wrote.
     */
    protected CityInfo(Parcel in) {
        this.schoolListRecommend = in.readInt();
        this.show_school_consult = in.readInt();
        this.show_coach_consult = in.readInt();
        this.province_id = in.readString();
        this.cityId = in.readString();
        this.isOpen = in.readByte() != 0;
        this.wuhanMode = in.readInt();
        this.show_smart_recommend = in.readInt();
        this.school_list_show_recommend = in.readInt();
        this.cityName = in.readString();
        this.cityCode = in.readString();
        this.pinyin = in.readString();
        this.pinyinShort = in.readString();
        // Each nested parcelable is read with its own class's loader so the Parcel can find the
        // concrete class that was written.
        this.grouponSummary = in.readParcelable(GrouponSummary.class.getClassLoader());
        this.installmentObj = in.readParcelable(InstallmentObj.class.getClassLoader());
        this.districtList = in.createTypedArrayList(District.CREATOR);
        this.schoolTypeList = in.createTypedArrayList(SchoolType.CREATOR);
        this.certTypeList = in.createTypedArrayList(CertTye.CREATOR);
        this.schoolImage = in.readString();
        this.ownSchoolId = in.readString();
        this.groupMenu = in.createTypedArrayList(GroupMenu.CREATOR);
        this.enrolls = in.readString();
        this.advantageImg = in.readString();
        this.xueche_festival = in.readInt();
        this.festival_icon = in.readString();
    }

    /**
     * Lets the Android framework rebuild CityInfo objects and arrays from a Parcel. newArray only
     * allocates, leaving each slot null.
     */
    public static final Parcelable.Creator<CityInfo> CREATOR = new Parcelable.Creator<CityInfo>() {
        @Override
        public CityInfo createFromParcel(Parcel source) {
            return new CityInfo(source);
        }

        @Override
        public CityInfo[] newArray(int size) {
            return new CityInfo[size];
        }
    };
}
