/*
 * Describes a coach's booking details (photo, name, school, place, certification and open flags, a
 * default hour limit) and the list of dates that can be booked, each held in the nested
 * DatecarschsEntity. Both the outer class and the entity travel as Parcels. The outer
 * writeToParcel writes its scalars first and then the date list as a typed list. The Parcel
 * constructor reads them back in the same sequence and uses the entity's CREATOR to rebuild each
 * date.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DateCarInfo implements Parcelable {
    private String coachface;//头像
    private String coachname;//教练姓名
    private String coachschool;//学校
    private String place;//场地
    /**
     * certified, ifopen and maxhour are plain ints, so when they are never set they parcel as 0
     * rather than as a missing value.
     */
    private int certified;//是否认证
    private int ifopen;//是否添加教练
    private int maxhour;//默认约车时长
    private List<DatecarschsEntity> datecarschs;//可约日期
    //添加coach后才有

    public int getIfopen() {
        return ifopen;
    }

    public void setIfopen(int ifopen) {
        this.ifopen = ifopen;
    }

    public void setCoachface(String coachface) {
        this.coachface = coachface;
    }

    public void setCoachname(String coachname) {
        this.coachname = coachname;
    }

    public void setCoachschool(String coachschool) {
        this.coachschool = coachschool;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setCertified(int certified) {
        this.certified = certified;
    }

    public void setMaxhour(int maxhour) {
        this.maxhour = maxhour;
    }

    public void setDatecarschs(List<DatecarschsEntity> datecarschs) {
        this.datecarschs = datecarschs;
    }

    public String getCoachface() {
        return coachface;
    }

    public String getCoachname() {
        return coachname;
    }

    public String getCoachschool() {
        return coachschool;
    }

    public String getPlace() {
        return place;
    }

    public int getCertified() {
        return certified;
    }

    public int getMaxhour() {
        return maxhour;
    }

    public List<DatecarschsEntity> getDatecarschs() {
        return datecarschs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.coachface);
        dest.writeString(this.coachname);
        dest.writeString(this.coachschool);
        dest.writeString(this.place);
        dest.writeInt(this.certified);
        dest.writeInt(this.ifopen);
        dest.writeInt(this.maxhour);
        // A null date list is parcelled as a marker and comes back as null from
        // createTypedArrayList, while an empty list comes back empty, so readers must still check
        // for null.
        dest.writeTypedList(this.datecarschs);
    }

    public DateCarInfo() {
    }

    /**
     * The field order here must mirror writeToParcel: four strings, then certified, ifopen and
     * maxhour as ints, then the date list.
     */
    protected DateCarInfo(Parcel in) {
        this.coachface = in.readString();
        this.coachname = in.readString();
        this.coachschool = in.readString();
        this.place = in.readString();
        this.certified = in.readInt();
        this.ifopen = in.readInt();
        this.maxhour = in.readInt();
        // createTypedArrayList needs DatecarschsEntity.CREATOR, so the nested class must keep that
        // public static field.
        this.datecarschs = in.createTypedArrayList(DatecarschsEntity.CREATOR);
    }

    public static final Parcelable.Creator<DateCarInfo> CREATOR = new Parcelable.Creator<DateCarInfo>() {
        @Override
        public DateCarInfo createFromParcel(Parcel source) {
            return new DateCarInfo(source);
        }

        @Override
        public DateCarInfo[] newArray(int size) {
            return new DateCarInfo[size];
        }
    };

    /**
     * One bookable date, with schdate as a long and week as a string. They are parcelled long
     * first, then string, and the protected constructor must read them in that same order.
     */
    public static class DatecarschsEntity implements Parcelable {
        private long schdate;
        private String week;


        public long getSchdate() {
            return schdate;
        }

        public void setSchdate(long schdate) {
            this.schdate = schdate;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getWeek() {
            return week;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.schdate);
            dest.writeString(this.week);
        }

        public DatecarschsEntity() {
        }

        protected DatecarschsEntity(Parcel in) {
            this.schdate = in.readLong();
            this.week = in.readString();
        }

        public static final Creator<DatecarschsEntity> CREATOR = new Creator<DatecarschsEntity>() {
            @Override
            public DatecarschsEntity createFromParcel(Parcel source) {
                return new DatecarschsEntity(source);
            }

            @Override
            public DatecarschsEntity[] newArray(int size) {
                return new DatecarschsEntity[size];
            }
        };
    }
}
