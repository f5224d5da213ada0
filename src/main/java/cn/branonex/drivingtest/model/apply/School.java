/*
 * Holds one driving-school record as returned by the server, and lets it be passed between Android
 * components as a Parcelable. Gson fills the fields through their @SerializedName keys. Fields
 * without @Expose, such as hasLive and liveStatus, are skipped if Gson is built to require
 * @Expose. Parceling works by writeToParcel and the Parcel constructor walking the same fields in
 * the same order, including nested sibling schools and the cached map point. The cached point and
 * its conversion flag are set lazily by getDistance(LatLng), so a distance worked out once
 * survives a parcel round trip. Equality and hashing depend on id alone.
 */
package cn.branonex.drivingtest.model.apply;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.drivingtest.model.LiveItem;
import cn.branonex.drivingtest.model.appointment.Coach;
import cn.branonex.drivingtest.model.dratetia.PersonCenterSchoolInfo;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.supercoach.jsonbean.SuperJsonCoachInfo;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Any field added here must be written in writeToParcel and read in the Parcel constructor at the
 * same position, or every later field is read from the wrong bytes.
 */
public class School implements Parcelable {

    /* 搜索页中加一个考车报名机构显示次数，如果显示次数达到，则为上线 */
    @Expose
    @SerializedName("show_class_count")
    int showClassCount;

    /* 教练点评的活动跳转链接 */
    @Expose
    @SerializedName("activity_info")
    EventInfo eventInfo;

    /* 积分系统返回分数，为0表示该机构没有显示分数字段 */
    @Expose
    @SerializedName("scores")
    int scores;

    /* 详情页是否需要展示 图文广告*/
    @Expose
    @SerializedName("hasAd")
    boolean hasAd;

    /* 机构动态 */
    @Expose
    @SerializedName("school_info")
    PersonCenterSchoolInfo personCenterSchoolInfo;


    /* 邀请报名 */
    @Expose
    @SerializedName("invite_join")
    InviteJoinBean inviteJoin;

    /* 机构推荐教练 */
    @Expose
    @SerializedName("recommend_coach")
    ArrayList<SuperJsonCoachInfo.InfolistEntity> recommendCoach;

    /* 1,超级教练；0非超级教练 */
    @Expose
    @SerializedName("has_coach")
    int hasCoach;

    @Expose
    @SerializedName("contact_name")
    String contactName;
    @Expose
    @SerializedName("contact_tel")
    ArrayList<String> contactTels;
    @Expose
    @SerializedName("field_info")
    FieldInfo fieldInfo;
    @Expose
    @SerializedName("class_list")
    ArrayList<ClassInfo> classList;
    @Expose
    @SerializedName("field_total")
    int fieldTotal;

    public boolean isFirst = false, isLast = false, isShowMore = false, isTuijian = false;
    @Expose
    @SerializedName("rank_num")
    int rankNum;
    @Expose
    @SerializedName("check_info")
    String checkInfo;
    @Expose
    @SerializedName("car_flow")
    String carFlow;

    /**
     * The only field that equals and hashCode look at, so two records with the same id count as
     * the same school in sets and lists.
     */
    @Expose
    @SerializedName("id")
    String id;
    @Expose
    @SerializedName("name")
    String name;
    @Expose
    @SerializedName("icon")
    String icon;// 机构头像
    @Expose
    @SerializedName("stars")
    float stars;// 推荐度
    /**
     * Used for distance only when both bd_lat and bd_lng are zero; in that case getDistance marks
     * the point for conversion.
     */
    @Expose
    @SerializedName("lat")
    double lat;// 地图纬度
    @Expose
    @SerializedName("lng")
    double lng;// 地图经度

    /**
     * If either of bd_lat or bd_lng is non-zero, getDistance uses this pair directly and does not
     * ask for conversion.
     */
    @Expose
    @SerializedName("bd_lat")
    double bd_lat; //百度纬度
    @Expose
    @SerializedName("bd_lng")
    double bd_lng; //百度经度

    @Expose
    @SerializedName("address")
    String address;// 地址
    /**
     * The distance as received, returned by getDistance(); getDistance(LatLng) ignores it and
     * computes its own value from the coordinates.
     */
    @Expose
    @SerializedName("distance")
    double distance;//距离
    @Expose
    @SerializedName("district_id")
    String districtId;// 地区id

    @Expose
    @SerializedName("district")
    String district;// 地区名称

    @Expose
    @SerializedName("pay_all")
    float payAll;// 普通价格
    @Expose
    @SerializedName("enrolls")
    int enrolls;// 报名人数
    @Expose
    @SerializedName("tel")
    String tel;// 联系方式
    @Expose
    @SerializedName("comments")
    int comments;// 评论数
    @Expose
    @SerializedName("introduction")
    String introduction;// 机构介绍
    @Expose
    @SerializedName("enroll_notice")
    String enrollNotice;// 报名须知
    @Expose
    @SerializedName("class_count")
    int classCount;//班型数量
    @Expose
    @SerializedName("comment")
    ArrayList<Comment> comment;// 评论
    @Expose
    @SerializedName("coach_list")
    ArrayList<Coach> coachList;
    @Expose
    @SerializedName("showroom")
    ShowRoom showroom;

    @Expose
    @SerializedName("onboard")
    int onboard;//1 在线报名 0 电话报名
    /**
     * Parceled as a float, so fractional prices keep their value.
     */
    @Expose
    @SerializedName("price")
    float price;// 搜索页默认显示的单价，对应上面的onboard标志位，使用price
    @Expose
    @SerializedName("tag")
    String tag;
    @Expose
    @SerializedName("detail_url")
    String detailUrl;
    @Expose
    @SerializedName("manual_url")
    String manualUrl;
    @Expose
    @SerializedName("special_type")
    int specialType;
    @Expose
    @SerializedName("mode")
    int mode;
    @Expose
    @SerializedName("bd")
    BDInfo bd;


    @SerializedName("has_live")
    int hasLive; // 是否有直播 0:没有 1:有
    @SerializedName("live_status")
    int liveStatus;
    @Expose
    @SerializedName("live_info")
    LiveItem liveInfo;

    @Expose
    @SerializedName("recommend_reason")
    String recommend;// 机构推荐语
    @Expose
    @SerializedName("pics")
    ArrayList<String> pics;

    @Expose
    @SerializedName("scroll_pics")
    ArrayList<String> scrollPics;

    @Expose
    @SerializedName("teach_pics")
    ArrayList<String> teachPics;//教学场地照片

    /**
     * The nested records are parceled recursively through this class's own CREATOR, and each of
     * them carries its own id-based equality.
     */
    @Expose
    @SerializedName("sibling_schools")
    ArrayList<School> siblingSchools;

    @Expose
    @SerializedName("type")
    int type;

    @Expose
    @SerializedName("xueche_festival")
    int xueche_festival;

    @Expose
    @SerializedName("activity_id")
    int activityId;

    @Expose
    @SerializedName("activity_icon")
    String activityIcon;

    @Expose
    @SerializedName("activity_title")
    String activityTitle;

    @Expose
    @SerializedName("activity_url")
    String activityUrl;

    @Expose
    @SerializedName("festival_icon")
    String festival_icon;

    @Expose
    @SerializedName("online_pay")
    int online_pay;

    /**
     * auth and normal_auth are read together by getRealAuth, and both are parceled next to each
     * other.
     */
    @Expose
    @SerializedName("auth")
    int auth;  // 标准车线增加字段去判断

    @Expose
    @SerializedName("normal_auth")
    int normal_auth; // 标准车线增加字段去判断

    @Expose
    @SerializedName("enroll_user")
    private List<UserInfo> enrollUser;

    @Expose
    @SerializedName("type_name")
    String typeName;

    @Expose
    @SerializedName("school_tags")
    ArrayList<String> schoolTags;

    /***********************************************************************************************
     =============                                           =================
     =============               本地参数                     =================
     =============                                           =================
     ***********************************************************************************************/
    public boolean isChecked=false;
    /**
     * Neither isChecked nor isShowCheckBox is written to the parcel, so both come back as false
     * after a round trip.
     */
    public boolean isShowCheckBox=false;
    /**
     * isFastest, isNearest, isBest and isCheapest are not in the JSON mapping, but they are
     * parceled near the end of the field order.
     */
    boolean isFastest;
    boolean isNearest;
    boolean isBest;
    boolean isCheapest;

    public int getShowClassCount() {
        return showClassCount;
    }

    public void setShowClassCount(int showClassCount) {
        this.showClassCount = showClassCount;
    }

    public EventInfo getEventInfo() {
        return eventInfo;
    }

    public void setEventInfo(EventInfo eventInfo) {
        this.eventInfo = eventInfo;
    }

    public int getScores() {
        return scores;
    }

    public void setScores(int scores) {
        this.scores = scores;
    }

    public boolean getHasAd() {
        return hasAd;
    }

    public void setHasAd(boolean hasAd) {
        this.hasAd = hasAd;
    }

    public PersonCenterSchoolInfo getPersonCenterSchoolInfo(){return personCenterSchoolInfo;}

    public void setPersonCenterSchoolInfo(PersonCenterSchoolInfo personCenterSchoolInfo){this.personCenterSchoolInfo = personCenterSchoolInfo;}


    public InviteJoinBean getInviteJoin() {
        return inviteJoin;
    }

    public void setInviteJoin(InviteJoinBean inviteJoin) {
        this.inviteJoin = inviteJoin;
    }

    public ArrayList<SuperJsonCoachInfo.InfolistEntity> getRecommendCoach() {
        return recommendCoach;
    }

    public void setRecommendCoach(ArrayList<SuperJsonCoachInfo.InfolistEntity> recommendCoach) {
        this.recommendCoach = recommendCoach;
    }

    public int getHasCoach() {
        return hasCoach;
    }

    public void setHasCoach(int hasCoach) {
        this.hasCoach = hasCoach;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public ArrayList<String> getContactTels() {
        return contactTels;
    }

    public void setContactTels(ArrayList<String> contactTels) {
        this.contactTels = contactTels;
    }

    public FieldInfo getFieldInfo() {
        return fieldInfo;
    }

    public void setFieldInfo(FieldInfo fieldInfo) {
        this.fieldInfo = fieldInfo;
    }

    public int getFieldTotal() {
        return fieldTotal;
    }

    public void setFieldTotal(int fieldTotal) {
        this.fieldTotal = fieldTotal;
    }

    public int getRankNum() {
        return rankNum;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    public String getCheckInfo() {
        return checkInfo;
    }

    public void setCheckInfo(String checkInfo) {
        this.checkInfo = checkInfo;
    }

    public String getCarFlow() {
        return carFlow;
    }

    public void setCarFlow(String carFlow) {
        this.carFlow = carFlow;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public ShowRoom getShowroom() {
        return showroom;
    }

    public void setShowroom(ShowRoom showroom) {
        this.showroom = showroom;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getManualUrl() {
        return manualUrl;
    }

    public void setManualUrl(String manualUrl) {
        this.manualUrl = manualUrl;
    }

    public ArrayList<String> getTeachPics() {
        return teachPics;
    }

    public void setTeachPics(ArrayList<String> teachPics) {
        this.teachPics = teachPics;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getActivityIcon() {
        return activityIcon;
    }

    public void setActivityIcon(String activityIcon) {
        this.activityIcon = activityIcon;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    /**
     * 有标准车线功能的：以auth为准，没有的，以normal_auth为准
     */
    public int getRealAuth() {
        // The result is 1 if either auth or normal_auth is exactly 1, and 0 otherwise; auth is
        // checked first. For example, auth 2 with normal_auth 1 gives 1, and auth 2 with
        // normal_auth 0 gives 0, because values other than 1 never pass through.
        int realAuth = 0;
        if (this.auth == 1) {
            realAuth = this.auth;
        } else if (this.normal_auth == 1) {
            realAuth = this.normal_auth;
        }
        return realAuth;
    }

    public int getAuth(){
        return this.auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public int getNormal_auth() {
        return normal_auth;
    }

    public void setNormal_auth(int normal_auth) {
        this.normal_auth = normal_auth;
    }

    public int getOnline_pay() {
        return online_pay;
    }

    public void setOnline_pay(int online_pay) {
        this.online_pay = online_pay;
    }

    public String getFestival_icon()
    {
        return festival_icon;
    }

    public void setIcon_festival_icon(String festival_icon) {
        this.festival_icon = festival_icon;
    }

    public List<UserInfo> getEnrollUser() {
        return enrollUser;
    }

    public void setEnrollUser(List<UserInfo> enrollUser) {
        this.enrollUser = enrollUser;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setXuecheFestival(int xueche_festival) {
        this.xueche_festival = xueche_festival;
    }

    public int getXuecheFestival() {
        return xueche_festival;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }
    /**
     * No-argument constructor for Gson and other callers; every field starts at its Java default
     * until it is filled or set.
     */
    public School() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; reordering either
     * method alone corrupts every field after the change.
     */
    protected School(Parcel in) {
        showClassCount = in.readInt();
        eventInfo = in.readParcelable(EventInfo.class.getClassLoader());
        scores = in.readInt();
        // Booleans travel as one byte each: any non-zero byte reads as true, matching the 1 or 0
        // written out.
        hasAd = in.readByte() != 0;
        personCenterSchoolInfo = in.readParcelable(PersonCenterSchoolInfo.class.getClassLoader());
        inviteJoin = in.readParcelable(InviteJoinBean.class.getClassLoader());
        // A list written as null by writeTypedList comes back as null here, not as an empty list,
        // so callers still need null checks.
        recommendCoach = in.createTypedArrayList(SuperJsonCoachInfo.InfolistEntity.CREATOR);
        hasCoach = in.readInt();
        contactName = in.readString();
        contactTels = in.createStringArrayList();
        fieldInfo = in.readParcelable(FieldInfo.class.getClassLoader());
        classList = in.createTypedArrayList(ClassInfo.CREATOR);
        fieldTotal = in.readInt();
        isFirst = in.readByte() != 0;
        isLast = in.readByte() != 0;
        isShowMore = in.readByte() != 0;
        isTuijian = in.readByte() != 0;
        rankNum = in.readInt();
        checkInfo = in.readString();
        carFlow = in.readString();
        id = in.readString();
        name = in.readString();
        icon = in.readString();
        stars = in.readFloat();
        lat = in.readDouble();
        lng = in.readDouble();
        bd_lat = in.readDouble();
        bd_lng = in.readDouble();
        address = in.readString();
        distance = in.readDouble();
        districtId = in.readString();
        district = in.readString();
        payAll = in.readFloat();
        enrolls = in.readInt();
        tel = in.readString();
        comments = in.readInt();
        introduction = in.readString();
        enrollNotice = in.readString();
        classCount = in.readInt();
        comment = in.createTypedArrayList(Comment.CREATOR);
        coachList = in.createTypedArrayList(Coach.CREATOR);
        showroom = in.readParcelable(ShowRoom.class.getClassLoader());
        onboard = in.readInt();
        price = in.readFloat();
        tag = in.readString();
        detailUrl = in.readString();
        manualUrl = in.readString();
        specialType = in.readInt();
        mode = in.readInt();
        bd = in.readParcelable(BDInfo.class.getClassLoader());
        hasLive = in.readInt();
        liveStatus = in.readInt();
        liveInfo = in.readParcelable(LiveItem.class.getClassLoader());
        recommend = in.readString();
        pics = in.createStringArrayList();
        scrollPics = in.createStringArrayList();
        teachPics = in.createStringArrayList();
        // Uses this class's own CREATOR, so nested sibling schools are rebuilt through this same
        // constructor, one level at a time.
        siblingSchools = in.createTypedArrayList(CREATOR);
        type = in.readInt();
        xueche_festival = in.readInt();
        activityId = in.readInt();
        activityIcon = in.readString();
        activityTitle = in.readString();
        activityUrl = in.readString();
        festival_icon = in.readString();
        online_pay = in.readInt();
        auth = in.readInt();
        normal_auth = in.readInt();
        enrollUser = in.createTypedArrayList(UserInfo.CREATOR);
        typeName = in.readString();
        schoolTags = in.createStringArrayList();
        isFastest = in.readByte() != 0;
        isNearest = in.readByte() != 0;
        isBest = in.readByte() != 0;
        isCheapest = in.readByte() != 0;
        // Restoring both the flag and mLatLng keeps the point that getDistance(LatLng) chose
        // earlier, so the coordinate source is not decided again after unparceling.
        isNeedGDToBD = in.readByte() != 0;
        mLatLng = in.readParcelable(LatLng.class.getClassLoader());

    }


    public ArrayList<String> getSchoolTags (){
        return this.schoolTags;
    }

    public void setSchoolTags(ArrayList<String> schoolTag){
        this.schoolTags = schoolTag;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public ArrayList<String> getScrollPics() {
        return scrollPics;
    }

    public void setgetScrollPics(ArrayList<String> scrollPics) {
        this.scrollPics = scrollPics;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public float getStars() {
        return stars;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getBd_lat() {
        return bd_lat;
    }

    public void setBd_lat(double bd_lat) {
        this.bd_lat = bd_lat;
    }

    public double getBd_lng() {
        return bd_lng;
    }

    public void setBd_lng(double bd_lng) {
        this.bd_lng = bd_lng;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public float getPayAll() {
        return payAll;
    }

    public void setPayAll(float payAll) {
        this.payAll = payAll;
    }

    public int getEnrolls() {
        return enrolls;
    }

    public void setEnrolls(int enrolls) {
        this.enrolls = enrolls;
    }

    public ArrayList<ClassInfo> getClassList() {
        return classList;
    }

    public void setClassList(ArrayList<ClassInfo> classList) {
        this.classList = classList;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public ArrayList<Comment> getComment() {
        return comment;
    }

    public void setComment(ArrayList<Comment> comment) {
        this.comment = comment;
    }

    public int getClassCount() {
        return classCount;
    }

    public void setClassCount(int classCount) {
        this.classCount = classCount;
    }

    public boolean isFastest() {
        return isFastest;
    }

    public void setIsFastest(boolean isFastest) {
        this.isFastest = isFastest;
    }

    public boolean isNearest() {
        return isNearest;
    }

    public void setIsNearest(boolean isNearest) {
        this.isNearest = isNearest;
    }

    public boolean isBest() {
        return isBest;
    }

    public void setIsBest(boolean isBest) {
        this.isBest = isBest;
    }

    public boolean isCheapest() {
        return isCheapest;
    }

    public void setIsCheapest(boolean isCheapest) {
        this.isCheapest = isCheapest;
    }

    public float getLowestPrice() {
        // Returns 0 when classList is null; otherwise it starts from Integer.MAX_VALUE as a float
        // and keeps the smaller class price.
        float lowestPrice = 0;// 最低报名价
        if (classList != null) {
            // For prices 3800, 3200 and 4500 the loop ends at 3200. An empty but non-null list
            // skips the loop and returns the sentinel, about 2.147E9.
            lowestPrice = Integer.MAX_VALUE;
            for (int i = 0; i < classList.size(); i++) {
                ClassInfo ci = classList.get(i);
                // A strict comparison, so ties leave the earlier value; it calls getPrice on each
                // element with no null check.
                if (lowestPrice > ci.getPrice()) {
                    lowestPrice = ci.getPrice();
                }
            }
        }
        return lowestPrice;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getDistanceStr(LatLng location) {
        // A non-positive result returns an empty string. Otherwise the value is cast to int,
        // dropping any fraction, so 1534.8 is formatted as 1534.
        double distance = getDistance(location);
        if (distance <= 0) {
            return "";
        }
        return LocationManager.formatDistance((int) distance);
    }

    public double getDistance(LatLng location) {
        // On the first call the source point is chosen and cached in mLatLng. Later changes to
        // lat, lng, bd_lat or bd_lng through setters do not affect it, because nothing in this
        // class clears the cache.
        if (mLatLng == null) {
            // A single non-zero value is enough to use the bd pair; for example bd_lat 0 and
            // bd_lng 116.4 still selects it. Only when both are zero does the code fall back to
            // lat and lng.
            if (bd_lat != 0 || bd_lng != 0) {
                isNeedGDToBD = false;
                mLatLng = new LatLng(bd_lat, bd_lng);
            } else {
                // The fallback pair is flagged so that LocationManager.getDistance receives true
                // for its conversion argument; the bd pair passes false.
                isNeedGDToBD = true;
                mLatLng = new LatLng(lat, lng);
            }
        }
        // Passes the cached point, the caller's location, the COMMON coordinate type, the
        // conversion flag and a constant true. How these are combined is up to LocationManager.
        return LocationManager.getDistance(mLatLng, location, CoordinateConverter.CoordType.COMMON, isNeedGDToBD, true);
    }




    /**
     * Public and written by getDistance(LatLng) as a side effect; it is only meaningful once
     * mLatLng has been set, and both are parceled together.
     */
    public boolean isNeedGDToBD = false;
    /**
     * The lazy cache for getDistance(LatLng); null until the first distance call, and it travels
     * in the parcel as a nullable Parcelable.
     */
    LatLng mLatLng;

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public int getHasLive() {
        return hasLive;
    }

    public void setHasLive(int hasLive) {
        this.hasLive = hasLive;
    }

    public String getEnrollNotice() {
        return enrollNotice;
    }

    public void setEnrollNotice(String enrollNotice) {
        this.enrollNotice = enrollNotice;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getOnboard() {
        return onboard;
    }

    public void setOnboard(int onboard) {
        this.onboard = onboard;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // instanceof also accepts subclasses and rejects null, so equals(null) returns false
        // without a null check.
        if (!(o instanceof School)) {
            return false;
        }
        School o1 = (School) o;
        // This is true when both ids are null, or when both are non-null and equal. For example,
        // ids "12" and "12" give true, while null and "12" give false.
        return !(id != null ? !id.equals(o1.id) : o1.id != null);

    }

    @Override
    public int hashCode() {
        // Matches equals: a null id hashes to 0, so every school without an id falls into the same
        // bucket.
        return id != null ? id.hashCode() : 0;
    }

    public BDInfo getBd() {
        return bd;
    }

    public void setBd(BDInfo bd) {
        this.bd = bd;
    }

    public LiveItem getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveItem liveInfo) {
        this.liveInfo = liveInfo;
    }

    public ArrayList<Coach> getCoachList() {
        return coachList;
    }

    public void setCoachList(ArrayList<Coach> coachList) {
        this.coachList = coachList;
    }

    public ArrayList<School> getSiblingSchools() {
        return siblingSchools;
    }

    public void setSiblingSchools(ArrayList<School> siblingSchools) {
        this.siblingSchools = siblingSchools;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes below is the parcel layout; the Parcel constructor must read the
        // same types in the same order.
        dest.writeInt(showClassCount);
        // A null nested object is written as a null marker and read back as null by
        // readParcelable.
        dest.writeParcelable(eventInfo, flags);
        dest.writeInt(scores);
        dest.writeByte(hasAd ? (byte) 1 : (byte) 0);
        dest.writeParcelable(personCenterSchoolInfo,flags);
        dest.writeParcelable(inviteJoin, flags);
        // writeTypedList records the list length, or a null marker, then each element, which
        // createTypedArrayList relies on when rebuilding.
        dest.writeTypedList(recommendCoach);
        dest.writeInt(hasCoach);
        dest.writeString(contactName);
        dest.writeStringList(contactTels);
        dest.writeParcelable(fieldInfo, flags);
        dest.writeTypedList(classList);
        dest.writeInt(fieldTotal);
        dest.writeByte(isFirst ? (byte) 1 : (byte) 0);
        dest.writeByte(isLast ? (byte) 1 : (byte) 0);
        dest.writeByte(isShowMore ? (byte) 1 : (byte) 0);
        dest.writeByte(isTuijian ? (byte) 1 : (byte) 0);
        dest.writeInt(rankNum);
        dest.writeString(checkInfo);
        dest.writeString(carFlow);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeFloat(stars);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeDouble(bd_lat);
        dest.writeDouble(bd_lng);
        dest.writeString(address);
        dest.writeDouble(distance);
        dest.writeString(districtId);
        dest.writeString(district);
        dest.writeFloat(payAll);
        dest.writeInt(enrolls);
        dest.writeString(tel);
        dest.writeInt(comments);
        dest.writeString(introduction);
        dest.writeString(enrollNotice);
        dest.writeInt(classCount);
        dest.writeTypedList(comment);
        dest.writeTypedList(coachList);
        dest.writeParcelable(showroom, flags);
        dest.writeInt(onboard);
        dest.writeFloat(price);
        dest.writeString(tag);
        dest.writeString(detailUrl);
        dest.writeString(manualUrl);
        dest.writeInt(specialType);
        dest.writeInt(mode);
        dest.writeParcelable(bd, flags);
        dest.writeInt(hasLive);
        dest.writeInt(liveStatus);
        dest.writeParcelable(liveInfo, flags);
        dest.writeString(recommend);
        dest.writeStringList(pics);
        dest.writeStringList(scrollPics);
        dest.writeStringList(teachPics);
        // Each sibling writes its own full field set, including its own siblings, so deeply nested
        // records make the parcel larger.
        dest.writeTypedList(siblingSchools);
        dest.writeInt(type);
        dest.writeInt(xueche_festival);
        dest.writeInt(activityId);
        dest.writeString(activityIcon);
        dest.writeString(activityTitle);
        dest.writeString(activityUrl);
        dest.writeString(festival_icon);
        dest.writeInt(online_pay);
        dest.writeInt(auth);
        dest.writeInt(normal_auth);
        dest.writeTypedList(enrollUser);
        dest.writeString(typeName);
        dest.writeStringList(schoolTags);
        dest.writeByte(isFastest ? (byte) 1 : (byte) 0);
        dest.writeByte(isNearest ? (byte) 1 : (byte) 0);
        dest.writeByte(isBest ? (byte) 1 : (byte) 0);
        dest.writeByte(isCheapest ? (byte) 1 : (byte) 0);
        // Written last, together with mLatLng, so a school whose distance was already computed
        // keeps its chosen point and conversion flag on the other side.
        dest.writeByte(isNeedGDToBD ? (byte) 1 : (byte) 0);
        dest.writeParcelable(mLatLng, flags);
    }

    /**
     * Android finds this public static field by its name CREATOR when unparceling School objects,
     * and the Parcel constructor also uses it for siblingSchools.
     */
    public static final Creator<School> CREATOR = new Creator<School>() {
        public School createFromParcel(Parcel in) {
            return new School(in);
        }

        public School[] newArray(int size) {
            // Returns an array whose slots are all null; the framework fills them afterwards.
            return new School[size];
        }
    };
}
