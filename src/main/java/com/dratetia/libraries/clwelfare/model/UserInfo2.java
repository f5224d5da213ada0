/*
 * Holds a user profile as private fields, each with one getter and setter, plus a nested
 * AdmiresLevel with its own level, need_num, unit and name fields. Most counts and dates are
 * strings returned exactly as stored. level, need_exp, auth and admires_num are ints that read 0
 * until set. No accessor validates, converts or copies anything.
 */
package com.dratetia.libraries.clwelfare.model;


public class UserInfo2 {

    /**
     * uid is text; the setter checks neither its format nor whether it is empty.
     */
    private String uid;
    private String nick;
    private String avatar;
    /**
     * reg_time, last_topic_time, last_login_day and birthday stay unparsed strings, so the caller
     * decides how to read the format.
     */
    private String reg_time;
    private String type;
    /**
     * The tallies from gold to imgs are strings, so a caller must parse them and handle null or
     * non-numeric text itself.
     */
    private String gold;
    private String topics;
    private String posts;
    private String kernels;
    private String gods;
    private String favorites;
    private String admires;
    private String imgs;
    private String exp;
    /**
     * sex is free text; no set of allowed values is enforced here.
     */
    private String sex;
    private String sign;
    private String forums;
    private String last_topic_time;
    private String wallpaper;
    private String driving_years;
    private String cartype;
    private String cityid;
    private String admin_type;
    private String change_carnum;
    private String continue_login_days;
    private String following_total;
    private String follower_total;
    private String last_login_day;
    private String birthday;
    private String app_source;
    /**
     * The unread counters are strings too, so "0" and null remain distinct values that a caller
     * must tell apart.
     */
    private String unread_admire;
    private String unread_reminds;
    private String unread_notifies;
    private String reg_openid;
    /**
     * This is the user's own level, kept apart from admires_level.level.
     */
    private int level;
    private int need_exp;
    /**
     * level_up_percent is stored as text with no range clamping.
     */
    private String level_up_percent;
    /**
     * Logo height and width are strings kept beside the logo path; no size is computed here.
     */
    private String small_logo_h;
    private String small_logo_w;
    private String small_logo;
    private String car_name;
    private int auth;
    /**
     * admires_level stays null until set, so callers must check it before reading its fields.
     */
    private AdmiresLevel admires_level;
    /**
     * admires_num is numeric and admires_num_text is a separate text form; setting one does not
     * update the other.
     */
    private int admires_num;
    private String admires_num_text;

    /**
     * Each accessor below reads or writes one field directly, with no validation.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getTopics() {
        return topics;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public String getPosts() {
        return posts;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public String getKernels() {
        return kernels;
    }

    public void setKernels(String kernels) {
        this.kernels = kernels;
    }

    public String getGods() {
        return gods;
    }

    public void setGods(String gods) {
        this.gods = gods;
    }

    public String getFavorites() {
        return favorites;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    public String getAdmires() {
        return admires;
    }

    public void setAdmires(String admires) {
        this.admires = admires;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getForums() {
        return forums;
    }

    public void setForums(String forums) {
        this.forums = forums;
    }

    public String getLast_topic_time() {
        return last_topic_time;
    }

    public void setLast_topic_time(String last_topic_time) {
        this.last_topic_time = last_topic_time;
    }

    public String getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }

    public String getDriving_years() {
        return driving_years;
    }

    public void setDriving_years(String driving_years) {
        this.driving_years = driving_years;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getAdmin_type() {
        return admin_type;
    }

    public void setAdmin_type(String admin_type) {
        this.admin_type = admin_type;
    }

    public String getChange_carnum() {
        return change_carnum;
    }

    public void setChange_carnum(String change_carnum) {
        this.change_carnum = change_carnum;
    }

    public String getContinue_login_days() {
        return continue_login_days;
    }

    public void setContinue_login_days(String continue_login_days) {
        this.continue_login_days = continue_login_days;
    }

    public String getFollowing_total() {
        return following_total;
    }

    public void setFollowing_total(String following_total) {
        this.following_total = following_total;
    }

    public String getFollower_total() {
        return follower_total;
    }

    public void setFollower_total(String follower_total) {
        this.follower_total = follower_total;
    }

    public String getLast_login_day() {
        return last_login_day;
    }

    public void setLast_login_day(String last_login_day) {
        this.last_login_day = last_login_day;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getApp_source() {
        return app_source;
    }

    public void setApp_source(String app_source) {
        this.app_source = app_source;
    }

    public String getUnread_admire() {
        return unread_admire;
    }

    public void setUnread_admire(String unread_admire) {
        this.unread_admire = unread_admire;
    }

    public String getUnread_reminds() {
        return unread_reminds;
    }

    public void setUnread_reminds(String unread_reminds) {
        this.unread_reminds = unread_reminds;
    }

    public String getUnread_notifies() {
        return unread_notifies;
    }

    public void setUnread_notifies(String unread_notifies) {
        this.unread_notifies = unread_notifies;
    }

    public String getReg_openid() {
        return reg_openid;
    }

    public void setReg_openid(String reg_openid) {
        this.reg_openid = reg_openid;
    }

    /**
     * Returns 0 if level was never set.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getNeed_exp() {
        return need_exp;
    }

    public void setNeed_exp(int need_exp) {
        this.need_exp = need_exp;
    }

    public String getLevel_up_percent() {
        return level_up_percent;
    }

    public void setLevel_up_percent(String level_up_percent) {
        this.level_up_percent = level_up_percent;
    }

    public String getSmall_logo_h() {
        return small_logo_h;
    }

    public void setSmall_logo_h(String small_logo_h) {
        this.small_logo_h = small_logo_h;
    }

    public String getSmall_logo_w() {
        return small_logo_w;
    }

    public void setSmall_logo_w(String small_logo_w) {
        this.small_logo_w = small_logo_w;
    }

    public String getSmall_logo() {
        return small_logo;
    }

    public void setSmall_logo(String small_logo) {
        this.small_logo = small_logo;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    /**
     * Returns the nested object by reference, so changes made through it show up in this profile.
     */
    public AdmiresLevel getAdmires_level() {
        return admires_level;
    }

    /**
     * Stores the given reference as is; passing null clears it.
     */
    public void setAdmires_level(AdmiresLevel admires_level) {
        this.admires_level = admires_level;
    }

    public int getAdmires_num() {
        return admires_num;
    }

    public void setAdmires_num(int admires_num) {
        this.admires_num = admires_num;
    }

    public String getAdmires_num_text() {
        return admires_num_text;
    }

    public void setAdmires_num_text(String admires_num_text) {
        this.admires_num_text = admires_num_text;
    }

    /**
     * auth reads 0 until it is set.
     */
    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    /**
     * Being a static nested class, it can be built without a UserInfo2 instance; its ints start at
     * 0 and its strings start null.
     */
    public static class AdmiresLevel {
        private int level;
        private int need_num;
        private String unit;
        private String unit_name;
        /**
         * level_name is text kept beside the numeric level, with no check that the two agree.
         */
        private String level_name;

        public int getNeed_num() {
            return need_num;
        }

        public void setNeed_num(int need_num) {
            this.need_num = need_num;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }
    }
}
