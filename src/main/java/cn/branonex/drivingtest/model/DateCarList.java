/*
 * Models one bookable vehicle, identified by vid with an integer dstatus, together with its list
 * of time periods held in the nested DatecarconfigperiodsEntity. Both levels move between Android
 * components as Parcels. Each level writes its fields in a fixed order and reads them back in that
 * same order, and the outer class hands the period list to the entity's CREATOR.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 预约车辆实体类
 */
public class DateCarList implements Parcelable {
    /**
     * vid : 19529d40-3802-3fad-916c-eddb8c9faffb
     * dstatus : 1
     */

    private String vid;
    private int dstatus;
    private List<DatecarconfigperiodsEntity> datecarconfigperiods;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setDstatus(int dstatus) {
        this.dstatus = dstatus;
    }

    public void setDatecarconfigperiods(List<DatecarconfigperiodsEntity> datecarconfigperiods) {
        this.datecarconfigperiods = datecarconfigperiods;
    }


    public String getVid() {
        return vid;
    }


    public int getDstatus() {
        return dstatus;
    }


    public List<DatecarconfigperiodsEntity> getDatecarconfigperiods() {
        return datecarconfigperiods;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is vid, then dstatus, then the period list, and the Parcel constructor must
        // read in this order. A null list is read back as null rather than as an empty list.
        dest.writeString(this.vid);
        dest.writeInt(this.dstatus);
        dest.writeTypedList(this.datecarconfigperiods);
    }

    public DateCarList() {
    }

    protected DateCarList(Parcel in) {
        this.vid = in.readString();
        this.dstatus = in.readInt();
        // Needs DatecarconfigperiodsEntity.CREATOR to rebuild each period in the list.
        this.datecarconfigperiods = in.createTypedArrayList(DatecarconfigperiodsEntity.CREATOR);
    }

    public static final Parcelable.Creator<DateCarList> CREATOR = new Parcelable.Creator<DateCarList>() {
        @Override
        public DateCarList createFromParcel(Parcel source) {
            return new DateCarList(source);
        }

        @Override
        public DateCarList[] newArray(int size) {
            return new DateCarList[size];
        }
    };

    /**
     * One time slot of a vehicle: pid, start and end times as longs, subject, and an int status.
     * Its writeToParcel and protected constructor both use the order pid, starttime, endtime,
     * subject, status. Because both times are longs, swapping them on one side only would silently
     * exchange start and end.
     */
    public static class DatecarconfigperiodsEntity implements Parcelable {
        /**
         * pid : a93dc945-bade-443f-8eef-c4f4973569dc
         * starttime : 1436368200000
         * endtime : 1436371800000
         * subject : 科目三
         * status : 0
         */

        private String pid;
        /**
         * starttime and endtime are kept as raw longs, as in the sample above, and are parcelled
         * with writeLong, so they keep their full 64-bit range.
         */
        private long starttime;
        private long endtime;
        private String subject;
        private int status;


        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }


        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setStatus(int status) {
            this.status = status;
        }


        public String getPid() {
            return pid;
        }


        public String getSubject() {
            return subject;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.pid);
            dest.writeLong(this.starttime);
            dest.writeLong(this.endtime);
            dest.writeString(this.subject);
            dest.writeInt(this.status);
        }

        public DatecarconfigperiodsEntity() {
        }

        protected DatecarconfigperiodsEntity(Parcel in) {
            this.pid = in.readString();
            this.starttime = in.readLong();
            this.endtime = in.readLong();
            this.subject = in.readString();
            this.status = in.readInt();
        }

        public static final Parcelable.Creator<DatecarconfigperiodsEntity> CREATOR = new Parcelable.Creator<DatecarconfigperiodsEntity>() {
            @Override
            public DatecarconfigperiodsEntity createFromParcel(Parcel source) {
                return new DatecarconfigperiodsEntity(source);
            }

            @Override
            public DatecarconfigperiodsEntity[] newArray(int size) {
                return new DatecarconfigperiodsEntity[size];
            }
        };
    }
}
