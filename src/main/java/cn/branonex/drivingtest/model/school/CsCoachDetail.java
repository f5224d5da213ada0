/*
 * Models a coach's full profile, including teaching types, several activity counts, contact and
 * school details, a training ground, feature tags, gold and recruiting flags, and a list of
 * discount offers. Three nested Parcelable types hold the list items and the ground, and
 * FieldEntity is also used by CsCoach. writeToParcel writes lists with writeTypedList and
 * writeStringList. The Parcel constructor reads them back with createTypedArrayList and
 * createStringArrayList, so a null list stays null after the round trip.
 */
package cn.branonex.drivingtest.model.school;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 教练详细信息
 */
public class CsCoachDetail implements Parcelable{

    /**
     * Both constants equal 1; comparing getCan_recruit() and getIs_gold() against them keeps the
     * meaning of that 1 in one place.
     */
    public static final int CAN_RECRUIT = 1;
    public static final int GOLD_COACH = 1;

    /**
     * teach_type : [{"cert_type":"","cert_name":""}] => 教练可以教的车型种类
     * students_num : 0  => 学生数量
     * comments_num : 0 暂时没评论
     * tel : 0 => 教练电话
     * avatar : default => 头像
     * school_id : 2 => 驾校id
     * id : 3 => 教练id
     * field : null => 训练场地
     * visits_num : 1 拜访过的学生数量
     * school : 驾校名称
     * stars : 5 暂时没有评星
     * name : 教练姓名
     * features : ["顶点减速","陡坡起步","激进"] => 教练特征暂时没有
     * gender : 1 => 1表示男 2表示女
     * enrolls_num : 1   报名数
     * queries_num : 1   预约报名数量
     * introduction:
     */
    
    private int has_inquiry;
    private List<TeachTypeEntity> teach_type;
    private int students_num;
    /**
     * A String here, while CsCoach and CsCertifiedCoach hold comments_num as an int.
     */
    private String comments_num;
    private String tel;
    private String avatar;
    /**
     * A String even though the sample value is numeric; it is parcelled with writeString.
     */
    private String school_id;
    private int id;
    /**
     * The sample shows null for a coach without a ground; writeParcelable stores a null marker and
     * readParcelable returns null for it.
     */
    private FieldEntity field;
    private int visits_num;
    private String school;
    private float stars;
    private String name;
    /**
     * writeStringList writes -1 for a null list and createStringArrayList turns that back into
     * null, so an absent features list is not replaced by an empty one.
     */
    private List<String> features;
    private int gender;
    private int enrolls_num;
    private int teach_age;
    private int queries_num;
    private String introduction;
    private int is_gold; // 是否是金牌教练
    /**
     * Has no initializer, so it is 0 until set, unlike the -1 default in CsCoach and
     * CsCertifiedCoach; compare it with CAN_RECRUIT.
     */
    private int can_recruit;
    /**
     * A list of offers here, where CsCoach and CsCertifiedCoach hold a single offer object.
     */
    private List<FavorInfo> favor_info;

    public void setTeach_type(List<TeachTypeEntity> teach_type) {
        this.teach_type = teach_type;
    }

    public void setStudents_num(int students_num) {
        this.students_num = students_num;
    }

    public void setComments_num(String comments_num) {
        this.comments_num = comments_num;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setField(FieldEntity field) {
        this.field = field;
    }

    public void setVisits_num(int visits_num) {
        this.visits_num = visits_num;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFeatures(List<String> features) {
        this.features = features;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setEnrolls_num(int enrolls_num) {
        this.enrolls_num = enrolls_num;
    }

    public int getHas_inquiry() {
        return has_inquiry;
    }

    public void setHas_inquiry(int has_inquiry) {
        this.has_inquiry = has_inquiry;
    }

    public void setTeach_age(int teach_age) {
        this.teach_age = teach_age;
    }

    public void setQueries_num(int queries_num) {
        this.queries_num = queries_num;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public List<TeachTypeEntity> getTeach_type() {
        return teach_type;
    }

    public int getStudents_num() {
        return students_num;
    }

    public String getComments_num() {
        return comments_num;
    }

    public String getTel() {
        return tel;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSchool_id() {
        return school_id;
    }

    public int getId() {
        return id;
    }

    public FieldEntity getField() {
        return field;
    }

    public int getVisits_num() {
        return visits_num;
    }

    public String getSchool() {
        return school;
    }

    public float getStars() {
        return stars;
    }

    public String getName() {
        return name;
    }

    public List<String> getFeatures() {
        return features;
    }

    public int getGender() {
        return gender;
    }

    public int getEnrolls_num() {
        return enrolls_num;
    }

    public int getTeach_age() {
        return teach_age;
    }

    public int getQueries_num() {
        return queries_num;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIs_gold() {
        return is_gold;
    }

    public void setIs_gold(int is_gold) {
        this.is_gold = is_gold;
    }

    public int getCan_recruit() {
        return can_recruit;
    }

    public void setCan_recruit(int can_recruit) {
        this.can_recruit = can_recruit;
    }

    public List<FavorInfo> getFavor_info() {
        return favor_info;
    }

    public void setFavor_info(List<FavorInfo> favor_info) {
        this.favor_info = favor_info;
    }

    /**
     * One teachable type, parcelled as two Strings, cert_type then cert_name. cert_type is a
     * String here, while CsCertType reads the same key into an int.
     */
    public static class TeachTypeEntity implements Parcelable {
        /**
         * cert_type : 1
         * cert_name : C1
         */
        
        private String cert_type;
        private String cert_name;

        public void setCert_type(String cert_type) {
            this.cert_type = cert_type;
        }

        public void setCert_name(String cert_name) {
            this.cert_name = cert_name;
        }

        public String getCert_type() {
            return cert_type;
        }

        public String getCert_name() {
            return cert_name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cert_type);
            dest.writeString(this.cert_name);
        }

        public TeachTypeEntity() {
        }

        protected TeachTypeEntity(Parcel in) {
            this.cert_type = in.readString();
            this.cert_name = in.readString();
        }

        public static final Creator<TeachTypeEntity> CREATOR = new Creator<TeachTypeEntity>() {
            @Override
            public TeachTypeEntity createFromParcel(Parcel source) {
                return new TeachTypeEntity(source);
            }

            @Override
            public TeachTypeEntity[] newArray(int size) {
                return new TeachTypeEntity[size];
            }
        };
    }

    /**
     * A training ground with a photo list, address, name and coordinates; CsCoach also stores one
     * of these as its field.
     */
    public static class FieldEntity implements Parcelable {
        /**
         * id : 1
         * pics : []
         * address :
         * name :
         * lng : 0
         * lat : 0
         */

        private String id;
        /**
         * Declared as ArrayList rather than List because the Parcel constructor fills it from
         * createStringArrayList, which returns an ArrayList.
         */
        private ArrayList<String> pics;
        private String address;
        private String name;
        /**
         * Longitude is written and read before latitude; swapping the order on only one side would
         * silently exchange the two coordinates.
         */
        private double lng;
        private double lat;

        public void setId(String id) {
            this.id = id;
        }

        public void setPics(ArrayList<String> pics) {
            this.pics = pics;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public String getId() {

            return id;
        }

        public ArrayList<String> getPics() {
            return pics;
        }

        public String getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }

        public double getLng() {
            return lng;
        }

        public double getLat() {
            return lat;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is String, string list, String, String, double, double, matched field for
            // field by the FieldEntity Parcel constructor.
            dest.writeString(this.id);
            dest.writeStringList(this.pics);
            dest.writeString(this.address);
            dest.writeString(this.name);
            dest.writeDouble(this.lng);
            dest.writeDouble(this.lat);
        }

        public FieldEntity() {
        }

        protected FieldEntity(Parcel in) {
            this.id = in.readString();
            // Reads back the list written by writeStringList, returning null when pics was null at
            // write time.
            this.pics = in.createStringArrayList();
            this.address = in.readString();
            this.name = in.readString();
            this.lng = in.readDouble();
            this.lat = in.readDouble();
        }

        public static final Creator<FieldEntity> CREATOR = new Creator<FieldEntity>() {
            @Override
            public FieldEntity createFromParcel(Parcel source) {
                return new FieldEntity(source);
            }

            @Override
            public FieldEntity[] newArray(int size) {
                return new FieldEntity[size];
            }
        };
    }


    public static class FavorInfo implements Parcelable {
        /**
         * Holds id, favor and favor_etime as Strings, unlike the numeric fields of the
         * FavorInfoEntity classes in CsCoach and CsCertifiedCoach.
         */
        private String id;
        private String favor;
        private String favor_etime;
        private String favor_name;
        private String school_name;
        private String favor_text;
        private int has_get; // 0 没领取，1 领取过

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFavor() {
            return favor;
        }

        public void setFavor(String favor) {
            this.favor = favor;
        }

        public String getFavor_etime() {
            return favor_etime;
        }

        public void setFavor_etime(String favor_etime) {
            this.favor_etime = favor_etime;
        }

        public String getFavor_text() {
            return favor_text;
        }

        public void setFavor_text(String favor_text) {
            this.favor_text = favor_text;
        }

        public int getHas_get() {
            return has_get;
        }

        public void setHas_get(int has_get) {
            this.has_get = has_get;
        }

        public String getFavor_name() {
            return favor_name;
        }

        public void setFavor_name(String favor_name) {
            this.favor_name = favor_name;
        }

        public String getSchool_name() {
            return school_name;
        }

        public void setSchool_name(String school_name) {
            this.school_name = school_name;
        }

        public FavorInfo() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Six Strings, then the has_get int; the FavorInfo Parcel constructor reads them in
            // this order.
            dest.writeString(this.id);
            dest.writeString(this.favor);
            dest.writeString(this.favor_etime);
            dest.writeString(this.favor_name);
            dest.writeString(this.school_name);
            dest.writeString(this.favor_text);
            dest.writeInt(this.has_get);
        }

        protected FavorInfo(Parcel in) {
            this.id = in.readString();
            this.favor = in.readString();
            this.favor_etime = in.readString();
            this.favor_name = in.readString();
            this.school_name = in.readString();
            this.favor_text = in.readString();
            this.has_get = in.readInt();
        }

        public static final Parcelable.Creator<FavorInfo> CREATOR = new Creator<FavorInfo>() {
            @Override
            public FavorInfo createFromParcel(Parcel source) {
                return new FavorInfo(source);
            }

            @Override
            public FavorInfo[] newArray(int size) {
                return new FavorInfo[size];
            }
        };
    }

    /**
     * Empty constructor for building a profile from JSON or setters; unset fields keep Java
     * defaults, so lists and strings start null and numbers start at 0.
     */
    public CsCoachDetail() {}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the parcel layout that CsCoachDetail(Parcel) must follow exactly,
     * from teach_type through favor_info.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count and each element's fields without a class name,
        // which is why the reader must pass TeachTypeEntity.CREATOR. A null list writes -1.
        dest.writeTypedList(this.teach_type);
        dest.writeInt(this.students_num);
        dest.writeString(this.comments_num);
        dest.writeString(this.tel);
        dest.writeString(this.avatar);
        dest.writeString(this.school_id);
        dest.writeInt(this.id);
        // The ground is written with its class name, or a null marker when absent, so
        // readParcelable below can return null.
        dest.writeParcelable(this.field, 0);
        dest.writeInt(this.visits_num);
        dest.writeString(this.school);
        dest.writeFloat(this.stars);
        dest.writeString(this.name);
        dest.writeStringList(this.features);
        dest.writeInt(this.gender);
        dest.writeInt(this.enrolls_num);
        dest.writeInt(this.teach_age);
        dest.writeInt(this.queries_num);
        dest.writeString(this.introduction);
        dest.writeInt(this.is_gold);
        dest.writeInt(this.can_recruit);
        // has_inquiry is written here, after can_recruit rather than in declaration order, and the
        // Parcel constructor reads it at the same position.
        dest.writeInt(this.has_inquiry);
        // Offers are written last, so any field added after them needs a matching read after the
        // last createTypedArrayList below.
        dest.writeTypedList(this.favor_info);
    }

    protected CsCoachDetail(Parcel in) {
        // createTypedArrayList reads the count written by writeTypedList and builds each item with
        // the given CREATOR, returning null for a null list.
        this.teach_type = in.createTypedArrayList(TeachTypeEntity.CREATOR);
        this.students_num = in.readInt();
        this.comments_num = in.readString();
        this.tel = in.readString();
        this.avatar = in.readString();
        this.school_id = in.readString();
        this.id = in.readInt();
        // Passes FieldEntity's class loader so the nested class named in the parcel can be
        // resolved.
        this.field = in.readParcelable(FieldEntity.class.getClassLoader());
        this.visits_num = in.readInt();
        this.school = in.readString();
        this.stars = in.readFloat();
        this.name = in.readString();
        this.features = in.createStringArrayList();
        this.gender = in.readInt();
        this.enrolls_num = in.readInt();
        this.teach_age = in.readInt();
        this.queries_num = in.readInt();
        this.introduction = in.readString();
        this.is_gold = in.readInt();
        this.can_recruit = in.readInt();
        this.has_inquiry = in.readInt();
        // Rebuilds the offers with FavorInfo.CREATOR; this must stay the last read while
        // favor_info is the last write.
        this.favor_info = in.createTypedArrayList(FavorInfo.CREATOR);
    }

    /**
     * Android looks up this CREATOR by name to rebuild a CsCoachDetail, for example from an Intent
     * extra.
     */
    public static final Parcelable.Creator<CsCoachDetail> CREATOR = new Creator<CsCoachDetail>() {
        @Override
        public CsCoachDetail createFromParcel(Parcel source) {
            return new CsCoachDetail(source);
        }

        @Override
        public CsCoachDetail[] newArray(int size) {
            return new CsCoachDetail[size];
        }
    };
}
