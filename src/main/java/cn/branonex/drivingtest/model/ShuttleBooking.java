/*
 * Mutable record of one shuttle booking: recruiter and coach contact details, school identity and
 * coordinates, a second lat/lng pair, time strings, fee and coupon values, and status and read
 * flags. Each private field has a plain getter and setter with no validation or conversion, so
 * values come back exactly as stored. ShuttleBookingList carries these as its data list.
 * Coordinates are doubles while times and several ids are Strings, so any parsing happens in
 * callers.
 */
package cn.branonex.drivingtest.model;

public class ShuttleBooking {
    /**
     * Avatar fields store raw strings with no format check.
     */
    private String coach_avatar;
    private String recruiter_avatar;
    /**
     * recruiter_id and school_id are ints, while id and coach_id below are Strings, so matching
     * ids across those fields needs a conversion.
     */
    private int recruiter_id;
    private int school_id;
    private int school_v;
    private String shuttle;
    private String id;
    private String recruiter_name;
    private String recruiter_tel;
    /**
     * school_lat and school_lng place the school; lat and lng further down form a separate pair,
     * and setting one pair never changes the other.
     */
    private double school_lat;
    private double school_lng;
    private String school_name;
    private String remark;
    /**
     * ctime, etime and ftime are kept exactly as set, so comparing or sorting them needs parsing
     * first; unset ones read null.
     */
    private String ctime;
    private String etime;
    private String ftime;
    /**
     * Defaults to 0 when never set, so an unset status cannot be told apart from a status of 0.
     */
    private int status;
    /**
     * An int, so it holds whole amounts only; like coupon_money, an unset value reads 0.
     */
    private int fee;
    private double lng;
    private double lat;
    private int onboard;
    private int preferential;
    private String preferential_text;
    /**
     * An int rather than a boolean, so any value is accepted, not only 0 or 1.
     */
    private int is_read;
    private int inquiry_type;
    private String coupon_id;//优惠券id
    /**
     * A String, so any numeric sorting by distance has to parse it first.
     */
    private String distance;
    private String pickup_type;//接送车类型
    private String coach_id;//教练id
    private String coach_name;//教练名
    private String coach_tel;//教练电话
    /**
     * coupon_money and coupon_source are ints while coupon_id is a String; with no coupon set they
     * read 0, 0 and null.
     */
    private int coupon_money;
    private int coupon_source;

    public int getCoupon_source() {
        return coupon_source;
    }

    public void setCoupon_source(int coupon_source) {
        this.coupon_source = coupon_source;
    }

    public int getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(int coupon_money) {
        this.coupon_money = coupon_money;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPickup_type() {
        return pickup_type;
    }

    public void setPickup_type(String pickup_type) {
        this.pickup_type = pickup_type;
    }

    public String getCoach_id() {
        return coach_id;
    }

    public void setCoach_id(String coach_id) {
        this.coach_id = coach_id;
    }

    public String getCoach_name() {
        return coach_name;
    }

    public void setCoach_name(String coach_name) {
        this.coach_name = coach_name;
    }

    public String getCoach_tel() {
        return coach_tel;
    }

    public void setCoach_tel(String coach_tel) {
        this.coach_tel = coach_tel;
    }

    public String getCoach_avatar() {
        return coach_avatar;
    }

    public void setCoach_avatar(String coach_avatar) {
        this.coach_avatar = coach_avatar;
    }

    public int getSchool_v() {
        return school_v;
    }

    public void setSchool_v(int school_v) {
        this.school_v = school_v;
    }

    public void setOnboard(int onboard) {
        this.onboard = onboard;
    }

    /**
     * Sets only school_lat; school_lng is set by its own call, so between the two calls the pair
     * is half updated.
     */
    public void setSchool_lat(double school_lat) {
        this.school_lat = school_lat;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Stores any int; nothing here enforces which status may follow which.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setShuttle(String shuttle) {
        this.shuttle = shuttle;
    }

    public void setPreferential(int preferential) {
        this.preferential = preferential;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setRecruiter_tel(String recruiter_tel) {
        this.recruiter_tel = recruiter_tel;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public void setRecruiter_name(String recruiter_name) {
        this.recruiter_name = recruiter_name;
    }

    public void setSchool_lng(double school_lng) {
        this.school_lng = school_lng;
    }

    public void setRecruiter_id(int recruiter_id) {
        this.recruiter_id = recruiter_id;
    }

    public String getRecruiter_avatar() {
        return recruiter_avatar;
    }

    public void setRecruiter_avatar(String recruiter_avatar) {
        this.recruiter_avatar = recruiter_avatar;
    }


    public void setFtime(String ftime) {
        this.ftime = ftime;
    }

    public void setPreferential_text(String preferential_text) {
        this.preferential_text = preferential_text;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    /**
     * Sets only the latitude of the lat/lng pair; lng keeps its previous value, which is 0.0 if
     * never set.
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getOnboard() {
        return onboard;
    }

    public double getSchool_lat() {
        return school_lat;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public String getShuttle() {
        return shuttle;
    }

    public int getPreferential() {
        return preferential;
    }

    public double getLng() {
        return lng;
    }

    public String getCtime() {
        return ctime;
    }

    public int getSchool_id() {
        return school_id;
    }

    public String getId() {
        return id;
    }

    public int getFee() {
        return fee;
    }

    public String getRecruiter_tel() {
        return recruiter_tel;
    }

    public String getEtime() {
        return etime;
    }

    public String getRecruiter_name() {
        return recruiter_name;
    }

    public double getSchool_lng() {
        return school_lng;
    }

    public int getRecruiter_id() {
        return recruiter_id;
    }


    public String getFtime() {
        return ftime;
    }

    public String getPreferential_text() {
        return preferential_text;
    }

    public int getIs_read() {
        return is_read;
    }

    public double getLat() {
        return lat;
    }

    public int getInquiry_type() {
        return inquiry_type;
    }

    public void setInquiry_type(int inquiry_type) {
        this.inquiry_type = inquiry_type;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }
}
