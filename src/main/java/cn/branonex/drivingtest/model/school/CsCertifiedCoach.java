/*
 * Models a certified coach from a server response, with an optional discount offer held in the
 * nested FavorInfoEntity; both types are Parcelable. The field names equal the snake_case keys in
 * the sample response in the class comment, so a name-based JSON mapper can fill them without
 * annotations. writeToParcel and the Parcel constructor use one fixed field order. The offer is
 * parcelled inside the coach through writeParcelable, so a missing offer travels as null.
 */
package cn.branonex.drivingtest.model.school;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 驾校证书中心的认证教练
 */

public class CsCertifiedCoach implements Parcelable {

    /**
     * students_num : 11
     * id : 64
     * comments_num : 0
     * stars : 0.0
     * can_recruit : 1
     * is_gold : 0
     * name :
     * teach_age : 0
     * avatar : 头像地址
     * favor_info : {"id":"10","favor_etime":1468752000,"favor_text":"免费", "has_get":0,"favor":0}//如果有这个字段说明已经有优惠信息
     * introduction :
     */

    private int students_num;
    private int id;
    private int comments_num;
    private float stars;
    /**
     * Starts at -1 rather than 0, so an instance whose recruiting flag was never supplied can be
     * told apart from one that received 0; the parcel round trip keeps the -1.
     */
    private int can_recruit = -1;
    private int is_gold;
    private String name;
    private int teach_age;
    private String avatar;
    /**
     * Stays null when the response has no offer, since the sample notes the key appears only when
     * there is one; callers must null-check it.
     */
    private FavorInfoEntity favor_info;
    private String introduction;

    /**
     * The public no-arg constructor lets a JSON mapper or a caller create an empty instance and
     * fill it through the setters, leaving can_recruit at -1.
     */
    public CsCertifiedCoach() {
    }

    public void setStudents_num(int students_num) {
        this.students_num = students_num;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setComments_num(int comments_num) {
        this.comments_num = comments_num;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    public void setCan_recruit(int can_recruit) {
        this.can_recruit = can_recruit;
    }

    public void setIs_gold(int is_gold) {
        this.is_gold = is_gold;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTeach_age(int teach_age) {
        this.teach_age = teach_age;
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

    public int getStudents_num() {
        return students_num;
    }

    public int getId() {
        return id;
    }

    public int getComments_num() {
        return comments_num;
    }

    public float getStars() {
        return stars;
    }

    public int getCan_recruit() {
        return can_recruit;
    }

    public int getIs_gold() {
        return is_gold;
    }

    public String getName() {
        return name;
    }

    public int getTeach_age() {
        return teach_age;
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

    public static class FavorInfoEntity implements Parcelable {
        /**
         * id : 10
         * favor_etime : 1468752000
         * favor_text : 免费
         * has_get : 0
         * favor : 0
         */

        private int id;
        /**
         * Held as an int and parcelled with writeInt, whereas CsCoach.FavorInfoEntity holds the
         * same key as a long.
         */
        private int favor_etime;
        private String favor_text;
        private int has_get;
        private int favor;

        public void setId(int id) {
            this.id = id;
        }

        public void setFavor_etime(int favor_etime) {
            this.favor_etime = favor_etime;
        }

        public void setFavor_text(String favor_text) {
            this.favor_text = favor_text;
        }

        public void setHas_get(int has_get) {
            this.has_get = has_get;
        }

        public void setFavor(int favor) {
            this.favor = favor;
        }

        public int getId() {
            return id;
        }

        public int getFavor_etime() {
            return favor_etime;
        }

        public String getFavor_text() {
            return favor_text;
        }

        public int getHas_get() {
            return has_get;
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
            // The offer's order is int, int, String, int, int, and the FavorInfoEntity Parcel
            // constructor reads it back in the same order.
            dest.writeInt(this.id);
            dest.writeInt(this.favor_etime);
            dest.writeString(this.favor_text);
            dest.writeInt(this.has_get);
            dest.writeInt(this.favor);
        }

        public FavorInfoEntity() {
        }

        protected FavorInfoEntity(Parcel in) {
            this.id = in.readInt();
            this.favor_etime = in.readInt();
            this.favor_text = in.readString();
            this.has_get = in.readInt();
            this.favor = in.readInt();
        }

        public static final Parcelable.Creator<FavorInfoEntity> CREATOR = new Creator<FavorInfoEntity>() {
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
        // This order is the layout the CsCertifiedCoach Parcel constructor reads; stars is the
        // only float, and the offer sits between avatar and introduction.
        dest.writeInt(this.students_num);
        dest.writeInt(this.id);
        dest.writeInt(this.comments_num);
        dest.writeFloat(this.stars);
        dest.writeInt(this.can_recruit);
        dest.writeInt(this.is_gold);
        dest.writeString(this.name);
        dest.writeInt(this.teach_age);
        dest.writeString(this.avatar);
        // writeParcelable also writes the class name, or a null marker when there is no offer, so
        // readParcelable can rebuild the right type or return null.
        dest.writeParcelable(this.favor_info, flags);
        dest.writeString(this.introduction);
    }

    protected CsCertifiedCoach(Parcel in) {
        this.students_num = in.readInt();
        this.id = in.readInt();
        this.comments_num = in.readInt();
        this.stars = in.readFloat();
        this.can_recruit = in.readInt();
        this.is_gold = in.readInt();
        this.name = in.readString();
        this.teach_age = in.readInt();
        this.avatar = in.readString();
        // The class loader of FavorInfoEntity is passed so the nested class, and its CREATOR, can
        // be resolved from the written class name.
        this.favor_info = in.readParcelable(FavorInfoEntity.class.getClassLoader());
        this.introduction = in.readString();
    }

    /**
     * Android uses this to rebuild coaches from a Parcel and to size arrays for typed array reads.
     */
    public static final Parcelable.Creator<CsCertifiedCoach> CREATOR = new Creator<CsCertifiedCoach>() {
        @Override
        public CsCertifiedCoach createFromParcel(Parcel source) {
            return new CsCertifiedCoach(source);
        }

        @Override
        public CsCertifiedCoach[] newArray(int size) {
            return new CsCertifiedCoach[size];
        }
    };

}
