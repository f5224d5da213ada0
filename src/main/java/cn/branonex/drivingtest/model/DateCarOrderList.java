/*
 * Holds one page of booking orders: a boolean lastpage flag and a list of nested ListEntity
 * orders, each carrying coach, date, time, place, status, refusal reason and contact fields. Both
 * levels are Android Parcelables whose write and read methods must walk the fields in one shared
 * order. The outer class writes the flag and then hands the list to ListEntity's CREATOR. Every
 * order field except status is a string, so dates and times are kept as text exactly as received.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 约车列表实体类
 */
public class DateCarOrderList implements Parcelable {
    private boolean lastpage;
    private List<ListEntity> list;

    public void setLastpage(boolean lastpage) {
        this.lastpage = lastpage;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public boolean getLastpage() {
        return lastpage;
    }

    public List<ListEntity> getList() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes out as one byte, 1 for true and 0 for false. The constructor reads it back
        // with != 0, so any nonzero byte would count as true.
        dest.writeByte(lastpage ? (byte) 1 : (byte) 0);
        // A null list is written as a marker and comes back null, while an empty list comes back
        // empty.
        dest.writeTypedList(list);
    }

    public DateCarOrderList() {
    }

    protected DateCarOrderList(Parcel in) {
        this.lastpage = in.readByte() != 0;
        this.list = in.createTypedArrayList(ListEntity.CREATOR);
    }

    public static final Parcelable.Creator<DateCarOrderList> CREATOR = new Parcelable.Creator<DateCarOrderList>() {
        @Override
        public DateCarOrderList createFromParcel(Parcel source) {
            return new DateCarOrderList(source);
        }

        @Override
        public DateCarOrderList[] newArray(int size) {
            return new DateCarOrderList[size];
        }
    };

    public static class ListEntity implements Parcelable {
        private String coachname;
        private String coachface;
        private String orderdate;
        private String orderendtime;
        private String orderid;
        private String orderstarttime;
        private String place;
        /**
         * status is the only int among the order fields, and when it is never set it parcels as 0.
         */
        private int status;
        private String refusereason;
        private String rcuserid;
        private String subject;
        private String week;
        /**
         * tel has accessors named getPhone and setPhone, while the Parcel code uses the field name
         * itself.
         */
        private String tel;

        public String getPhone() {
            return tel;
        }

        public void setPhone(String tel) {
            this.tel = tel;
        }

        public String getCoachface() {
            return coachface;
        }

        public void setCoachface(String coachface) {
            this.coachface = coachface;
        }

        public String getRcuserid() {
            return rcuserid;
        }

        public void setRcuserid(String rcuserid) {
            this.rcuserid = rcuserid;
        }

        public void setCoachname(String coachname) {
            this.coachname = coachname;
        }

        public void setOrderdate(String orderdate) {
            this.orderdate = orderdate;
        }

        public void setOrderendtime(String orderendtime) {
            this.orderendtime = orderendtime;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setOrderstarttime(String orderstarttime) {
            this.orderstarttime = orderstarttime;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getRefusereason() {
            return refusereason;
        }

        public void setRefusereason(String refusereason) {
            this.refusereason = refusereason;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getCoachname() {
            return coachname;
        }

        public String getOrderdate() {
            return orderdate;
        }

        public String getOrderendtime() {
            return orderendtime;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getOrderstarttime() {
            return orderstarttime;
        }

        public String getPlace() {
            return place;
        }

        public int getStatus() {
            return status;
        }

        public String getSubject() {
            return subject;
        }

        public String getWeek() {
            return week;
        }

        public ListEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the thirteen fields in a fixed order that differs from the declaration order:
         * refusereason and rcuserid go before status, and tel goes last. The Parcel constructor
         * mirrors this exact sequence. Because twelve of the values are strings, a mismatch on one
         * side would not fail but would shift text into the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.coachname);
            dest.writeString(this.coachface);
            dest.writeString(this.orderdate);
            dest.writeString(this.orderendtime);
            dest.writeString(this.orderid);
            dest.writeString(this.orderstarttime);
            dest.writeString(this.place);
            dest.writeString(this.refusereason);
            dest.writeString(this.rcuserid);
            dest.writeInt(this.status);
            dest.writeString(this.subject);
            dest.writeString(this.week);
            dest.writeString(this.tel);
        }

        /**
         * Reads in the same sequence as writeToParcel, including the single readInt for status
         * between rcuserid and subject. A new field must be added at the same position in both
         * methods.
         */
        protected ListEntity(Parcel in) {
            this.coachname = in.readString();
            this.coachface = in.readString();
            this.orderdate = in.readString();
            this.orderendtime = in.readString();
            this.orderid = in.readString();
            this.orderstarttime = in.readString();
            this.place = in.readString();
            this.refusereason = in.readString();
            this.rcuserid = in.readString();
            this.status = in.readInt();
            this.subject = in.readString();
            this.week = in.readString();
            this.tel = in.readString();
        }

        /**
         * Used by the outer class's createTypedArrayList to rebuild each order.
         */
        public static final Creator<ListEntity> CREATOR = new Creator<ListEntity>() {
            @Override
            public ListEntity createFromParcel(Parcel source) {
                return new ListEntity(source);
            }

            @Override
            public ListEntity[] newArray(int size) {
                return new ListEntity[size];
            }
        };
    }
}
