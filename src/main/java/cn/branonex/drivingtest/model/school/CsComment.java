/*
 * Holds one review of a driving school as plain fields, with the reviewing coach's details in the
 * nested CoachEntity, and lets Android pass it between components as a Parcel. A Parcel carries no
 * field names, so writeToParcel and the Parcel constructor must handle the fields in exactly the
 * same order: content, id, coach, stars, name, avatar, ctime. CoachEntity is written as a nested
 * Parcelable inside that sequence and follows the same rule for its own four fields. An object
 * built with the no-argument constructor starts with null strings, zero numbers and no coach until
 * the setters fill them.
 */
package cn.branonex.drivingtest.model.school;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 驾校评论数据
 */
public class CsComment implements Parcelable {

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCoach(CoachEntity coach) {
        this.coach = coach;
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

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public CoachEntity getCoach() {
        return coach;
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

    public long getCtime() {
        return ctime;
    }

    /**
     * 文字内容
     */
    private String content;
    /**
     * 评论ID
     */
    private int id;
    /**
     * 教练信息
     */
    private CoachEntity coach;
    /**
     * 评分
     */
    private float stars;
    /**
     * 姓名
     */
    private String name;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 评论时间戳
     */
    private long ctime;

    /**
     * Returns 0 because no field holds a file descriptor, which is the only case this bit flag
     * marks.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeInt(this.id);
        // writeParcelable stores the coach's class name before its fields; a null coach is written
        // as a marker and read back as null rather than failing.
        dest.writeParcelable(this.coach, flags);
        dest.writeFloat(this.stars);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeLong(this.ctime);
    }

    public CsComment() {
    }

    /**
     * Reads values in the same order writeToParcel wrote them. Swapping two reads of the same
     * type, such as name and avatar, would not throw; it would silently swap their contents.
     */
    protected CsComment(Parcel in) {
        this.content = in.readString();
        this.id = in.readInt();
        // The class loader lets readParcelable resolve the class name stored by writeParcelable
        // back to CoachEntity and its CREATOR.
        this.coach = in.readParcelable(CoachEntity.class.getClassLoader());
        this.stars = in.readFloat();
        this.name = in.readString();
        this.avatar = in.readString();
        this.ctime = in.readLong();
    }

    /**
     * Android looks up this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<CsComment> CREATOR = new Parcelable.Creator<CsComment>() {
        @Override
        public CsComment createFromParcel(Parcel source) {
            return new CsComment(source);
        }

        @Override
        public CsComment[] newArray(int size) {
            return new CsComment[size];
        }
    };

    /**
     * The nested coach summary has its own CREATOR, so the outer class can read it back with
     * readParcelable.
     */
    public static class CoachEntity implements Parcelable {
        /**
         * 教练ID
         */
        private int id;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setTeach_age(int teach_age) {
            this.teach_age = teach_age;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getTeach_age() {
            return teach_age;
        }

        /**
         * 姓名
         */
        private String name;
        /**
         * 头像
         */
        private String avatar;
        /**
         * 教龄
         */
        private int teach_age;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id, name, avatar, teach_age in that order; the Parcel constructor below must read
         * them in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.avatar);
            dest.writeInt(this.teach_age);
        }

        public CoachEntity() {
        }

        protected CoachEntity(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.avatar = in.readString();
            this.teach_age = in.readInt();
        }

        public static final Parcelable.Creator<CoachEntity> CREATOR = new Parcelable.Creator<CoachEntity>() {
            @Override
            public CoachEntity createFromParcel(Parcel source) {
                return new CoachEntity(source);
            }

            @Override
            public CoachEntity[] newArray(int size) {
                return new CoachEntity[size];
            }
        };
    }
}
