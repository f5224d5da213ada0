/*
 * Holds a sign-up order as Gson fills it from JSON: identity and status, three long timestamps,
 * the learner's details, class and school, six float money amounts, int flags for payment and
 * insurance, links, and two lists. The object travels between components as a Parcelable; the
 * Parcel constructor and writeToParcel handle all 35 fields in one identical order, with strings,
 * ints, longs and floats each using their own read and write call. A handful of setters let code
 * update status, times, names, fees and the comment id on its own copy after parsing.
 */
package cn.branonex.drivingtest.model.apply;

import android.os.Parcel;
import android.os.Parcelable;
import cn.branonex.drivingtest.model.appointment.ValuePackage;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * A sign-up order: class and school, fees and payment state, insurance and the services bought with it. Times are in seconds.
 */
public class Order implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;

    /**
     * A numeric status code; statusStr carries the text for display, and the two are set
     * separately.
     */
    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("status_str")
    private String statusStr;

    /**
     * ctime, enrollTime and closeTime are long seconds and go through the Parcel with writeLong
     * and readLong.
     */
    @Expose
    @SerializedName("ctime")
    private long ctime;

    @Expose
    @SerializedName("enroll_time")
    private long enrollTime;

    @Expose
    @SerializedName("close_time")
    private long closeTime;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("tel")
    private String tel;

    @Expose
    @SerializedName("id_number")
    private String idNumber;

    /**
     * An int flag from the JSON; callers test it as a number.
     */
    @Expose
    @SerializedName("need_id_num")
    private int needIdNum;

    @Expose
    @SerializedName("city_name")
    private String cityName;

    @Expose
    @SerializedName("school_name")
    private String schoolName;

    @Expose
    @SerializedName("class_name")
    private String className;

    @Expose
    @SerializedName("cert_type_detail")
    private String certTypeDetail;

    @Expose
    @SerializedName("class_type")
    private int classType;

    @Expose
    @SerializedName("fee_type")
    private int feeType;

    /**
     * The six money fields are float amounts as the JSON gives them; writeFloat and readFloat
     * carry each value back exactly as written.
     */
    @Expose
    @SerializedName("total_fee")
    private float totalFee;

    @Expose
    @SerializedName("first_pay_fee")
    private float firstPayFee;

    @Expose
    @SerializedName("orig_price")
    private float origPrice;

    @Expose
    @SerializedName("total_real_pay_money")
    private float totalRealPayMoney;

    @Expose
    @SerializedName("need_balance")
    private float needBalance;

    @Expose
    @SerializedName("max_coupon_money")
    private float maxCouponMoney;

    /**
     * canSwitch, payAll and onInstallment are int flags, not booleans, so a missing JSON key
     * leaves each at 0.
     */
    @Expose
    @SerializedName("can_switch")
    private int canSwitch;

    @Expose
    @SerializedName("pay_all")
    private int payAll;

    @Expose
    @SerializedName("on_installment")
    private int onInstallment;

    @Expose
    @SerializedName("insurance_status")
    private int insuranceStatus;

    @Expose
    @SerializedName("insurance_type")
    private int insuranceType;

    @Expose
    @SerializedName("insurance_sale_url")
    private String insuranceSaleUrl;

    @Expose
    @SerializedName("add_service_url")
    private String addServiceUrl;

    @Expose
    @SerializedName("wuhan_mode")
    private int wuhanMode;

    @Expose
    @SerializedName("xueche_festival")
    private int xueCheFestival;

    @Expose
    @SerializedName("festival_icon")
    private String festival_icon;

    @Expose
    @SerializedName("comment_id")
    private String commentId;

    /**
     * Read back with createStringArrayList, so a null list written here comes back null, not
     * empty.
     */
    @Expose
    @SerializedName("common_tags")
    private ArrayList<String> commonTags;

    /**
     * Declared as List, but the Parcel constructor always rebuilds it as an ArrayList through
     * createTypedArrayList.
     */
    @Expose
    @SerializedName("services")
    private List<ValuePackage> services;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Setters change only this object; an Order passed through a Parcel is rebuilt as a separate
     * object, so the receiving side does not see later changes.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public long getCtime() {
        return ctime;
    }

    public long getEnrollTime() {
        return enrollTime;
    }

    public void setEnrollTime(long enrollTime) {
        this.enrollTime = enrollTime;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public int getNeedIdNum() {
        return needIdNum;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCertTypeDetail() {
        return certTypeDetail;
    }

    public int getClassType() {
        return classType;
    }

    public int getFeeType() {
        return feeType;
    }

    public float getTotalFee() {
        return totalFee;
    }

    /**
     * Sets only totalFee; firstPayFee, needBalance and the other amounts are not recomputed from
     * it.
     */
    public void setTotalFee(float totalFee) {
        this.totalFee = totalFee;
    }

    public float getFirstPayFee() {
        return firstPayFee;
    }

    public float getOrigPrice() {
        return origPrice;
    }

    public float getTotalRealPayMoney() {
        return totalRealPayMoney;
    }

    public float getNeedBalance() {
        return needBalance;
    }

    public void setNeedBalance(float needBalance) {
        this.needBalance = needBalance;
    }

    public float getMaxCouponMoney() {
        return maxCouponMoney;
    }

    public int getCanSwitch() {
        return canSwitch;
    }

    public int getPayAll() {
        return payAll;
    }

    public int getOnInstallment() {
        return onInstallment;
    }

    public int getInsuranceStatus() {
        return insuranceStatus;
    }

    public int getInsuranceType() {
        return insuranceType;
    }

    public String getInsuranceSaleUrl() {
        return insuranceSaleUrl;
    }

    public String getAddServiceUrl() {
        return addServiceUrl;
    }

    public int getWuhanMode() {
        return wuhanMode;
    }

    public int getXueCheFestival() {
        return xueCheFestival;
    }

    public String getFestival_icon() {
        return festival_icon;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public ArrayList<String> getCommonTags() {
        return commonTags;
    }

    public List<ValuePackage> getServices() {
        return services;
    }

    public Order() {
    }

    /**
     * Every read here must match the write at the same position in writeToParcel; adding a field
     * at one place on only one side shifts all later values.
     */
    protected Order(Parcel in) {
        id = in.readString();
        status = in.readInt();
        statusStr = in.readString();
        ctime = in.readLong();
        enrollTime = in.readLong();
        closeTime = in.readLong();
        name = in.readString();
        tel = in.readString();
        idNumber = in.readString();
        needIdNum = in.readInt();
        cityName = in.readString();
        schoolName = in.readString();
        className = in.readString();
        certTypeDetail = in.readString();
        classType = in.readInt();
        feeType = in.readInt();
        totalFee = in.readFloat();
        firstPayFee = in.readFloat();
        origPrice = in.readFloat();
        totalRealPayMoney = in.readFloat();
        needBalance = in.readFloat();
        maxCouponMoney = in.readFloat();
        canSwitch = in.readInt();
        payAll = in.readInt();
        onInstallment = in.readInt();
        insuranceStatus = in.readInt();
        insuranceType = in.readInt();
        insuranceSaleUrl = in.readString();
        addServiceUrl = in.readString();
        wuhanMode = in.readInt();
        xueCheFestival = in.readInt();
        festival_icon = in.readString();
        commentId = in.readString();
        commonTags = in.createStringArrayList();
        // Needs ValuePackage's CREATOR to build each element; a null list written by
        // writeTypedList reads back as null.
        services = in.createTypedArrayList(ValuePackage.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(status);
        dest.writeString(statusStr);
        dest.writeLong(ctime);
        dest.writeLong(enrollTime);
        dest.writeLong(closeTime);
        dest.writeString(name);
        dest.writeString(tel);
        dest.writeString(idNumber);
        dest.writeInt(needIdNum);
        dest.writeString(cityName);
        dest.writeString(schoolName);
        dest.writeString(className);
        dest.writeString(certTypeDetail);
        dest.writeInt(classType);
        dest.writeInt(feeType);
        dest.writeFloat(totalFee);
        dest.writeFloat(firstPayFee);
        dest.writeFloat(origPrice);
        dest.writeFloat(totalRealPayMoney);
        dest.writeFloat(needBalance);
        dest.writeFloat(maxCouponMoney);
        dest.writeInt(canSwitch);
        dest.writeInt(payAll);
        dest.writeInt(onInstallment);
        dest.writeInt(insuranceStatus);
        dest.writeInt(insuranceType);
        dest.writeString(insuranceSaleUrl);
        dest.writeString(addServiceUrl);
        dest.writeInt(wuhanMode);
        dest.writeInt(xueCheFestival);
        dest.writeString(festival_icon);
        dest.writeString(commentId);
        dest.writeStringList(commonTags);
        // Each ValuePackage writes itself into the same Parcel, so its own field order must match
        // its reader too.
        dest.writeTypedList(services);
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
