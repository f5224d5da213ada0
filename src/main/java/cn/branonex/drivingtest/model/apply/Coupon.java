/*
 * Describes one coupon decoded by Gson from the JSON keys in its @SerializedName annotations and
 * passed between Android components as a Parcelable. Usage holds the values compared against type.
 * The static getRecommend picks which coupon in a list to suggest: a usable exchange coupon first,
 * otherwise the first usable coupon of any type. Two coupons are compared by id alone.
 */
package cn.branonex.drivingtest.model.apply;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Iterator;
import java.util.List;

/**
 * 优惠券卡片数据
 */
public class Coupon implements Parcelable{
    /**
     * 用途
     */
    public static class Usage {
        /** 现金券 */
        public static final int CASH = 1;
        /** 兑换券 */
        public static final int EXCHANGE = 2;
    }

    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("money")
    double money;

    /**
     * getRecommend treats a coupon as usable whenever this is greater than 0.
     */
    @Expose
    @SerializedName("can_use")
    int canUse;

    @Expose
    @SerializedName("title")
    String title;

    @Expose
    @SerializedName("etime")
    long etime;

    @Expose
    @SerializedName("utime")
    long utime;

    @Expose
    @SerializedName("memo")
    String memo;

    @Expose
    @SerializedName("source")
    String source;

    @Expose
    @SerializedName("type")
    int type;

    /**
     * Filled from the JSON key free_type, although the field and its accessors are named fee.
     */
    @Expose
    @SerializedName("free_type")
    int fee;//1:排他  2：非排他

    @Expose
    @SerializedName("url")
    String url;

    @Expose
    @SerializedName("type_txt")
    String type_txt;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType_txt() {
        return type_txt;
    }

    public void setType_txt(String type_txt) {
        this.type_txt = type_txt;
    }

    public long getUtime() {
        return utime;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getCanUse() {
        return canUse;
    }

    public void setCanUse(int canUse) {
        this.canUse = canUse;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getEtime() {
        return etime;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    boolean isRecommend;

    public Coupon() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads; both must change together or later fields
     * are read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeDouble(this.money);
        dest.writeInt(this.canUse);
        dest.writeString(this.title);
        dest.writeLong(this.etime);
        dest.writeLong(this.utime);
        dest.writeString(this.memo);
        dest.writeString(this.source);
        dest.writeInt(this.type);
        dest.writeInt(this.fee);
        dest.writeString(this.url);
        dest.writeString(this.type_txt);
    }

    protected Coupon(Parcel in) {
        this.id = in.readString();
        this.money = in.readDouble();
        this.canUse = in.readInt();
        this.title = in.readString();
        this.etime = in.readLong();
        this.utime = in.readLong();
        this.memo = in.readString();
        this.source = in.readString();
        this.type = in.readInt();
        this.fee = in.readInt();
        this.url = in.readString();
        this.type_txt = in.readString();
    }

    /**
     * Lets the framework rebuild Coupon objects from a Parcel. newArray only allocates, leaving
     * each slot null.
     */
    public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
    //优先返回可用的兑换券，否则返回第一张可用的优惠券
    public static Coupon getRecommend(List<Coupon> coupons){
        // A null or empty list gives null without any scan.
        if (coupons == null||coupons.isEmpty()){
            return null;
        }
        // The first pass returns the first coupon whose type is Usage.EXCHANGE and whose canUse is
        // above 0. For [cash canUse 1, exchange canUse 0, exchange canUse 1] it returns the third
        // coupon, skipping the usable cash coupon ahead of it.
        Iterator<Coupon> iter = coupons.iterator();
        while (iter.hasNext()) {
            Coupon order = iter.next();
            if (order.getType() == Coupon.Usage.EXCHANGE && order.getCanUse()>0) {
                return order;
            }
        }
        // Reached only when no usable exchange coupon exists. It returns the first coupon of any
        // type with canUse above 0, or null if there is none; for [cash canUse 0, cash canUse 2]
        // that is the second.
        for (int i = 0; i < coupons.size(); i++) {
            Coupon coupon = coupons.get(i);
            if (coupon.getCanUse() > 0){
                return coupon;
            }
        }
        return null;
    }

    /**
     * Two coupons are equal when their ids are equal or both ids are null; money, canUse and the
     * other fields are ignored. Because of the getClass check, an instance of a subclass never
     * equals a plain Coupon.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Coupon coupon = (Coupon) o;

        return id != null ? id.equals(coupon.id) : coupon.id == null;

    }


}
