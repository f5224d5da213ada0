/*
 * Models a coach entry with identity, school name, rating, avatar and an optional discount offer,
 * plus profile fields such as introduction, teaching age, gender and training ground. Its
 * FavorInfoEntity differs from the one in CsCertifiedCoach: the expiry is a long and there is no
 * has_get. The training ground reuses CsCoachDetail.FieldEntity, so the same ground object works
 * in both types. Parcelling writes twelve values in one order, and the Parcel constructor reads
 * them in that order. Both nested objects go through writeParcelable and readParcelable.
 */
package cn.branonex.drivingtest.model.school;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 教练
 */
public class CsCoach implements Parcelable{
    /**
     * id : 1 => 教练id
     * name : 教练墙
     * school_name :  所属驾校名字
     * stars : 5 => 暂时还没有星级
     * comments_num : 0 => 暂时还没有评价
     * avatar : 头像地址
     * favor_info ：这个里面有数据的话说明教练有打折信息
     */
    
    private int id;
    private String school_name;
    private int comments_num;
    /**
     * A float, so fractional ratings survive parcelling through writeFloat and readFloat.
     */
    private float stars;
    private String name;
    private String avatar;
    private FavorInfoEntity favor_info;

    private String introduction; // 教练简介
    /**
     * CsCoachDetail has no such default, so its can_recruit starts at 0. The -1 here is distinct
     * from both 0 and CsCoachDetail.CAN_RECRUIT, which is 1.
     */
    private int can_recruit = -1; // 默认不知道
    private int teach_age; // 教龄
    private int gender; // 性别
    /**
     * Null when no ground data was set; writeParcelable and readParcelable carry the null through
     * a parcel.
     */
    private CsCoachDetail.FieldEntity field; // 班级和场地

    public void setId(int id) {
        this.id = id;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public void setComments_num(int comments_num) {
        this.comments_num = comments_num;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFavor_info(FavorInfoEntity favor_info) {
        this.favor_info = favor_info;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getId() {
        return id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public int getComments_num() {
        return comments_num;
    }

    public float getStars() {
        return stars;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public FavorInfoEntity getFavor_info() {
        return favor_info;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getCan_recruit() {
        return can_recruit;
    }

    public void setCan_recruit(int can_recruit) {
        this.can_recruit = can_recruit;
    }

    public int getTeach_age() {
        return teach_age;
    }

    public void setTeach_age(int teach_age) {
        this.teach_age = teach_age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public CsCoachDetail.FieldEntity getField() {
        return field;
    }

    public void setField(CsCoachDetail.FieldEntity field) {
        this.field = field;
    }

    /**
     * No-arg constructor for creating an empty coach and filling it with setters; the protected
     * Parcel constructor is reached through CREATOR.
     */
    public CsCoach() {
    }

    public static class FavorInfoEntity implements Parcelable {
        /**
         * id : 优惠id
         * favor_etime : 优惠过期时间
         * favor_text : 优惠文字
         * favor : 如果为1表示免费
         */
        
        private int id;
        /**
         * A long, written with writeLong and read with readLong; switching either side to int
         * would misalign favor_text and favor.
         */
        private long favor_etime;
        private String favor_text;
        private int favor;

        public void setId(int id) {
            this.id = id;
        }

        public void setFavor_etime(long favor_etime) {
            this.favor_etime = favor_etime;
        }

        public void setFavor_text(String favor_text) {
            this.favor_text = favor_text;
        }

        public void setFavor(int favor) {
            this.favor = favor;
        }

        public int getId() {
            return id;
        }

        public long getFavor_etime() {
            return favor_etime;
        }

        public String getFavor_text() {
            return favor_text;
        }

        public int getFavor() {
            return favor;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is int, long, String, int, and the Parcel constructor below reads it in
            // that same order.
            dest.writeInt(this.id);
            dest.writeLong(this.favor_etime);
            dest.writeString(this.favor_text);
            dest.writeInt(this.favor);
        }

        public FavorInfoEntity() {
        }

        protected FavorInfoEntity(Parcel in) {
            this.id = in.readInt();
            this.favor_etime = in.readLong();
            this.favor_text = in.readString();
            this.favor = in.readInt();
        }

        public static final Creator<FavorInfoEntity> CREATOR = new Creator<FavorInfoEntity>() {
            @Override
            public FavorInfoEntity createFromParcel(Parcel source) {
                return new FavorInfoEntity(source);
            }

            @Override
            public FavorInfoEntity[] newArray(int size) {
                return new FavorInfoEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.school_name);
        dest.writeInt(this.comments_num);
        dest.writeFloat(this.stars);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        // The offer and the ground are each written with their class name or a null marker, so
        // either may be absent.
        dest.writeParcelable(this.favor_info, flags);
        dest.writeString(this.introduction);
        dest.writeInt(this.can_recruit);
        dest.writeInt(this.teach_age);
        dest.writeInt(this.gender);
        dest.writeParcelable(this.field, flags);
    }

    /**
     * Reads the twelve values in writeToParcel's order; each nested object uses its own class's
     * loader so its CREATOR can be found.
     */
    protected CsCoach(Parcel in) {
        this.id = in.readInt();
        this.school_name = in.readString();
        this.comments_num = in.readInt();
        this.stars = in.readFloat();
        this.name = in.readString();
        this.avatar = in.readString();
        this.favor_info = in.readParcelable(FavorInfoEntity.class.getClassLoader());
        this.introduction = in.readString();
        this.can_recruit = in.readInt();
        this.teach_age = in.readInt();
        this.gender = in.readInt();
        this.field = in.readParcelable(CsCoachDetail.FieldEntity.class.getClassLoader());
    }

    /**
     * Android finds this by name when unparcelling a CsCoach, for example from a Bundle.
     */
    public static final Creator<CsCoach> CREATOR = new Creator<CsCoach>() {
        @Override
        public CsCoach createFromParcel(Parcel source) {
            return new CsCoach(source);
        }

        @Override
        public CsCoach[] newArray(int size) {
            return new CsCoach[size];
        }
    };
}
