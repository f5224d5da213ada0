/*
 * Holds one user's profile as received from JSON, and carries it between Android components as a
 * Parcelable. Gson fills the annotated fields by their serialized keys, and ordinary getters and
 * setters expose every field. writeToParcel flattens all fields into a Parcel in one fixed
 * sequence, and the protected Parcel constructor reads them back in that same sequence through
 * CREATOR. The admin map is written as an entry count followed by key and list pairs, because a
 * Parcel has no direct map-of-lists call for it. The nested Medal type follows the same
 * write-then-read pattern for its own flat fields.
 */
package cn.branonex.drivingtest.model.dratetia;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.forum.ForumModel;
import cn.branonex.drivingtest.model.forum.ImageModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every field must appear in both writeToParcel and the Parcel constructor at the same position
 * and with the same read/write type, or every later value is read from the wrong offset.
 */
public class UserInfo implements Parcelable {

    /**
     * Besides identifying the user, uid is the lookup key that getBeizName passes to
     * CustomApplication.getMappedValue, and it is the first value written to and read from a
     * Parcel.
     */
    @SerializedName("uid")
    @Expose
    private String uid;
    /**
     * Returned by getBeizName whenever the mapped value for uid is null or empty, so this may be
     * what gets shown even when a mapped value exists elsewhere for other users.
     */
    @SerializedName("nick")
    @Expose
    private String nick;
    @SerializedName("sign")
    @Expose
    private String sign;
    @SerializedName("reg_ip")
    @Expose
    private String reg_ip;
    @SerializedName("reg_time")
    @Expose
    private String reg_time;
    @SerializedName("reg_openid")
    @Expose
    private String reg_openid;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("identity")
    @Expose
    private String identity;
    /**
     * Counts such as gold, topics and posts are stored as String; Gson's string handling also
     * accepts a JSON number here, so a value of 120 arrives as the text "120" and must be parsed
     * before any arithmetic.
     */
    @SerializedName("gold")
    @Expose
    private String gold;
    @SerializedName("topics")
    @Expose
    private String topics;
    @SerializedName("posts")
    @Expose
    private String posts;
    @SerializedName("kernels")
    @Expose
    private String kernels;
    @SerializedName("favorites")
    @Expose
    private String favorites;
    @SerializedName("exp")
    @Expose
    private String exp;
    /**
     * Compared as text by isWoman and isMan: "0" and "1" are the only values those two methods
     * recognise.
     */
    @SerializedName("sex")
    @Expose
    private String sex;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("admires")
    @Expose
    private String admires;
    @SerializedName("gods")
    @Expose
    private String gods;
    @SerializedName("imgs")
    @Expose
    private String imgs;
    @SerializedName("forums")
    @Expose
    private String forums;
    /**
     * Unlike most counters here, level is an int, so it is written with writeInt and stays 0 when
     * the JSON omits it.
     */
    @SerializedName("level")
    @Expose
    private int level;
    @SerializedName("ctime")
    @Expose
    private String ctime;
    @SerializedName("cartype")
    @Expose
    private String cartype;
    @SerializedName("cityid")
    @Expose
    private String cityid;
    @SerializedName("city_name")
    @Expose
    private String city_name;
    @SerializedName("is_ban")
    @Expose
    private int is_ban;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("last_topic_time")
    @Expose
    private String last_topic_time;
    @SerializedName("need_exp")
    @Expose
    private String need_exp;
    @SerializedName("level_up_percent")
    @Expose
    private String level_up_percent;
    @SerializedName("driving_years")
    @Expose
    private int driving_years;
    @SerializedName("wallpaper")
    @Expose
    private String wallpaper;
    @SerializedName("secure_level")
    @Expose
    private int secure_level;
    @SerializedName("car_name")
    @Expose
    private String car_name;
    @SerializedName("is_manager")
    @Expose
    private int is_manager;
    @SerializedName("is_helper")
    @Expose
    private int is_helper;
    /**
     * The only float field; it travels through a Parcel with writeFloat/readFloat, so swapping it
     * to a double would need both sides changed together.
     */
    @SerializedName("fuel_percent")
    @Expose
    private float fuel_percent;
    @SerializedName("fuel_time")
    @Expose
    private String fuel_time;
    @SerializedName("small_logo")
    @Expose
    private String small_logo;
    @SerializedName("small_logo_h")
    @Expose
    private String small_logo_h;
    @SerializedName("small_logo_w")
    @Expose
    private String small_logo_w;
    /**
     * Maps a string key to a list of forums; Gson leaves it null when the key is absent, while a
     * Parcel round trip always yields a non-null map, empty if there were no entries.
     */
    @SerializedName("admin")
    @Expose
    private Map<String, List<ForumModel>> admin;
    @SerializedName("gold_up")
    @Expose
    private int gold_up;
    @SerializedName("exp_up")
    @Expose
    private int exp_up;
    /**
     * Kept as String constants, so comparing them with a String value needs equals rather than ==.
     */
    public static final String ADMIN_TYPE_MANAGER = "1";
    public static final String ADMIN_TYPE_NORMAL = "0";
    public static final String ADMIN_TYPE_YUNYHING = "2";
    @Expose
    @SerializedName("actCodeNums")
    private String actCodeNums;

    @Expose
    @SerializedName("actCodeHint")
    private String actCodeHint;
    @Expose
    @SerializedName("admin_type")
    private String admin_type;

    @Expose
    @SerializedName("rank")
    private int rank;
    /**
     * Initialised to an empty list so a freshly built instance has a usable list; a JSON null or
     * setLast_imgs(null) still replaces it with null.
     */
    @Expose
    @SerializedName("last_imgs")
    private List<ImageModel> last_imgs = new ArrayList<>();

    @Expose
    @SerializedName("change_carnum")
    private String change_carnum;

    /**
     * 语音功能开关
     */
    @SerializedName("speed_enable")
    @Expose
    private int speech_enable;

    /**
     * 禁止语音功能提示文字
     */
    @SerializedName("no_speech_hint")
    @Expose
    private String no_speech_hint;

    /**
     * Also starts as an empty list, and is written with writeTypedList, which encodes a null list
     * so that the reading side gets null back rather than an empty list.
     */
    @SerializedName("host_forum")
    @Expose
    private List<ForumModel> host_forum = new ArrayList<>();

    @SerializedName("pinyinStr")
    @Expose
    private String pinyinStr;

    @SerializedName("friend_time")
    @Expose
    private String friend_time;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("following_total")
    @Expose
    private String following_total;

    @SerializedName("follower_total")
    @Expose
    private String follower_total;

    @SerializedName("is_following")
    @Expose
    private int is_following;

    @SerializedName("is_follower")
    @Expose
    private int is_follower;

    /**
     * 黑名单
     */
    @SerializedName("is_ignore")
    @Expose
    private int is_ignore;

    @SerializedName("birthday")
    @Expose
    private String birthday;

    private int auth;

    private int is_son_manager;

    /**
     * 权限
     */
    private int power;

    private String no;

    private String prefix;

    private int adopts;

    private int today;

    private int yesterday;

    /**
     * today and yesterday are the last two ints in the Parcel layout, so any new field has to be
     * appended after them on both the writing and reading sides.
     */
    public int getToday() {
        return today;
    }

    public void setToday(int today) {
        this.today = today;
    }

    public int getYesterday() {
        return yesterday;
    }

    public void setYesterday(int yesterday) {
        this.yesterday = yesterday;
    }

    public int getAdopts() {
        return adopts;
    }

    public void setAdopts(int adopts) {
        this.adopts = adopts;
    }

    public String getNick() {
        return nick;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Asks CustomApplication.getMappedValue for a string keyed by uid; if it returns null or "",
     * the nickname is returned instead, so the result is null only when both are missing.
     */
    public String getBeizName() {
        String mapedName = CustomApplication.getMappedValue(uid);
        if(TextUtils.isEmpty(mapedName)) {
            return nick;
        }
        return mapedName;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getReg_ip() {
        return reg_ip;
    }

    public void setReg_ip(String reg_ip) {
        this.reg_ip = reg_ip;
    }

    public String getReg_time() {
        return reg_time;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public String getReg_openid() {
        return reg_openid;
    }

    public void setReg_openid(String reg_openid) {
        this.reg_openid = reg_openid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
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

    public String getFavorites() {
        return favorites;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAdmires() {
        return admires;
    }

    public void setAdmires(String admires) {
        this.admires = admires;
    }

    public String getGods() {
        return gods;
    }

    public void setGods(String gods) {
        this.gods = gods;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getForums() {
        return forums;
    }

    public void setForums(String forums) {
        this.forums = forums;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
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

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getIs_ban() {
        return is_ban;
    }

    public void setIs_ban(int is_ban) {
        this.is_ban = is_ban;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getDriving_years() {
        return driving_years;
    }

    public void setDriving_years(int driving_years) {
        this.driving_years = driving_years;
    }


    public String getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }

    public int getSecure_level() {
        return secure_level;
    }

    public void setSecure_level(int secure_level) {
        this.secure_level = secure_level;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    /**
     * Returns the stored list itself, so changes made by a caller are seen by this object and by
     * later parcelling.
     */
    public List<ImageModel> getLast_imgs() {
        return last_imgs;
    }

    public void setLast_imgs(List<ImageModel> last_imgs) {
        this.last_imgs = last_imgs;
    }

    public String getLast_topic_time() {
        return last_topic_time;
    }

    public void setLast_topic_time(String last_topic_time) {
        this.last_topic_time = last_topic_time;
    }

    public String getNeed_exp() {
        return need_exp;
    }

    public void setNeed_exp(String need_exp) {
        this.need_exp = need_exp;
    }

    public String getLevel_up_percent() {
        return level_up_percent;
    }

    public void setLevel_up_percent(String level_up_percent) {
        this.level_up_percent = level_up_percent;
    }

    public int getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }

    public int getIs_helper() {
        return is_helper;
    }

    public void setIs_helper(int is_helper) {
        this.is_helper = is_helper;
    }

    /**
     * May return null for an instance built by Gson or the no-arg constructor, but never after
     * writeToParcel has run on this object or after reading from a Parcel.
     */
    public Map<String, List<ForumModel>> getAdmin() {
        return admin;
    }

    public void setAdmin(Map<String, List<ForumModel>> admin) {
        this.admin = admin;
    }

    public float getFuel_percent() {
        return fuel_percent;
    }

    public void setFuel_percent(float fuel_percent) {
        this.fuel_percent = fuel_percent;
    }

    public String getFuel_time() {
        return fuel_time;
    }

    public void setFuel_time(String fuel_time) {
        this.fuel_time = fuel_time;
    }

    public int getGold_up() {
        return gold_up;
    }

    public void setGold_up(int gold_up) {
        this.gold_up = gold_up;
    }

    public int getExp_up() {
        return exp_up;
    }

    public void setExp_up(int exp_up) {
        this.exp_up = exp_up;
    }

    public String getSmall_logo() {
        return small_logo;
    }

    public void setSmall_logo(String small_logo) {
        this.small_logo = small_logo;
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

    public String getActCodeNums() {
        return actCodeNums;
    }

    public void setActCodeNums(String actCodeNums) {
        this.actCodeNums = actCodeNums;
    }

    public String getActCodeHint() {
        return actCodeHint;
    }

    public void setActCodeHint(String actCodeHint) {
        this.actCodeHint = actCodeHint;
    }

    public String getAdmin_type() {
        return admin_type;
    }

    public void setAdmin_type(String admin_type) {
        this.admin_type = admin_type;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getChange_carnum() {
        return change_carnum;
    }

    public void setChange_carnum(String change_carnum) {
        this.change_carnum = change_carnum;
    }

    /**
     * Hands out the live list; adding to it changes what writeToParcel will later write.
     */
    public List<ForumModel> getHost_forum() {
        return host_forum;
    }

    public void setHost_forum(List<ForumModel> host_forum) {
        this.host_forum = host_forum;
    }

    public int getSpeech_enable() {
        return speech_enable;
    }

    public void setSpeech_enable(int speech_enable) {
        this.speech_enable = speech_enable;
    }

    public String getNo_speech_hint() {
        return no_speech_hint;
    }

    public void setNo_speech_hint(String no_speech_hint) {
        this.no_speech_hint = no_speech_hint;
    }

    public String getPinyinStr() {
        return pinyinStr;
    }

    public void setPinyinStr(String pinyinStr) {
        this.pinyinStr = pinyinStr;
    }

    public String getFriend_time() {
        return friend_time;
    }

    public void setFriend_time(String friend_time) {
        this.friend_time = friend_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getIs_following() {
        return is_following;
    }

    public void setIs_following(int is_following) {
        this.is_following = is_following;
    }

    public int getIs_follower() {
        return is_follower;
    }

    public void setIs_follower(int is_follower) {
        this.is_follower = is_follower;
    }

    public int getIs_ignore() {
        return is_ignore;
    }

    public void setIs_ignore(int is_ignore) {
        this.is_ignore = is_ignore;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public int getIs_son_manager() {
        return is_son_manager;
    }

    public void setIs_son_manager(int is_son_manager) {
        this.is_son_manager = is_son_manager;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    /**
     * True only when sex is exactly "0"; null, "1" or any other text gives false.
     */
    public boolean isWoman() {
        return "0".equals(sex);
    }

    /**
     * True only when sex is exactly "1", so for sex of "2" or null both isMan and isWoman return
     * false.
     */
    public boolean isMan() {
        return "1".equals(sex);
    }

    /**
     * Returns 0 because no field holds a file descriptor that would need the
     * CONTENTS_FILE_DESCRIPTOR flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor mirrors exactly; for example,
     * level is the 21st value, written as an int between the forums string and the ctime string,
     * and must be read back at that same point.
     */
    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(uid);
        out.writeString(nick);
        out.writeString(sign);
        out.writeString(reg_ip);
        out.writeString(reg_time);
        out.writeString(reg_openid);
        out.writeString(type);
        out.writeString(identity);
        out.writeString(gold);
        out.writeString(topics);
        out.writeString(posts);
        out.writeString(kernels);
        out.writeString(favorites);
        out.writeString(exp);
        out.writeString(sex);
        out.writeString(avatar);
        out.writeString(admires);
        out.writeString(gods);
        out.writeString(imgs);
        out.writeString(forums);
        out.writeInt(level);
        out.writeString(ctime);
        out.writeString(cartype);
        out.writeString(cityid);
        out.writeString(city_name);
        out.writeInt(is_ban);
        out.writeString(phone);
        out.writeString(last_topic_time);
        out.writeString(need_exp);
        out.writeString(level_up_percent);
        out.writeInt(driving_years);
        out.writeString(wallpaper);
        out.writeInt(secure_level);
        out.writeString(car_name);
        out.writeInt(is_manager);
        out.writeInt(is_helper);
        out.writeFloat(fuel_percent);
        out.writeString(fuel_time);
        out.writeString(small_logo);
        out.writeString(small_logo_h);
        out.writeString(small_logo_w);
        try {
            // Substitutes an empty map so the count below can always be written; this assigns the
            // field, so parcelling an instance permanently turns a null admin into an empty map.
            if(admin == null) {
                admin = new HashMap<>();
            }
            // The entry count comes first so the reader knows how many key and list pairs follow;
            // with two entries the layout is 2, key1, list1, key2, list2.
            out.writeInt(admin.size());
            Iterator<Map.Entry<String, List<ForumModel>>> entryIterator = admin.entrySet().iterator();
            while(entryIterator.hasNext()) {
                Map.Entry<String, List<ForumModel>> next = entryIterator.next();
                // Each key is written immediately before its list, and the reader relies on that
                // pairing to rebuild each entry.
                out.writeString(next.getKey());
                out.writeTypedList(next.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // writeTypedList records a null list as a length of -1, which createTypedArrayList turns
        // back into null on the reading side.
        out.writeTypedList(last_imgs);
        out.writeInt(gold_up);
        out.writeInt(exp_up);
        out.writeString(actCodeNums);
        out.writeString(actCodeHint);
        out.writeString(admin_type);
        out.writeInt(rank);
        out.writeString(change_carnum);
        out.writeInt(speech_enable);
        out.writeString(no_speech_hint);
        out.writeTypedList(host_forum);
        out.writeString(pinyinStr);
        out.writeString(friend_time);
        out.writeString(name);
        out.writeString(following_total);
        out.writeString(follower_total);
        out.writeInt(is_following);
        out.writeInt(is_follower);
        out.writeInt(is_ignore);
        out.writeString(birthday);
        out.writeInt(auth);
        out.writeInt(is_son_manager);
        out.writeInt(power);
        out.writeString(no);
        out.writeString(prefix);
        out.writeInt(adopts);
        out.writeInt(today);
        out.writeInt(yesterday);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild UserInfo objects from a Parcel,
     * including when they appear inside typed lists or arrays.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel parcel) {
            return new UserInfo(parcel);
        }

        @Override
        public UserInfo[] newArray(int i) {
            return new UserInfo[i];
        }
    };

    /**
     * Reads values in exactly the order writeToParcel wrote them, so the two methods must always
     * be changed together.
     */
    protected UserInfo(Parcel in) {
        uid = in.readString();
        nick = in.readString();
        sign = in.readString();
        reg_ip = in.readString();
        reg_time = in.readString();
        reg_openid = in.readString();
        type = in.readString();
        identity = in.readString();
        gold = in.readString();
        topics = in.readString();
        posts = in.readString();
        kernels = in.readString();
        favorites = in.readString();
        exp = in.readString();
        sex = in.readString();
        avatar = in.readString();
        admires = in.readString();
        gods = in.readString();
        imgs = in.readString();
        forums = in.readString();
        level = in.readInt();
        ctime = in.readString();
        cartype = in.readString();
        cityid = in.readString();
        city_name = in.readString();
        is_ban = in.readInt();
        phone = in.readString();
        last_topic_time = in.readString();
        need_exp = in.readString();
        level_up_percent = in.readString();
        driving_years = in.readInt();
        wallpaper = in.readString();
        secure_level = in.readInt();
        car_name = in.readString();
        is_manager = in.readInt();
        is_helper = in.readInt();
        fuel_percent = in.readFloat();
        fuel_time = in.readString();
        small_logo = in.readString();
        small_logo_h = in.readString();
        small_logo_w = in.readString();
        // The count written before the entries decides how many key and list pairs are read; it is
        // also used as the initial capacity of the new map.
        int adminSize = in.readInt();
        admin = new HashMap<>(adminSize);
        for (int i = 0; i < adminSize; i++) {
            String key = in.readString();
            // Each list is rebuilt through ForumModel.CREATOR, matching the writeTypedList call
            // used for the admin values when writing.
            ArrayList<ForumModel> value = in.createTypedArrayList(ForumModel.CREATOR);
            admin.put(key, value);
        }
        // Uses ImageModel.CREATOR to match the element type that writeToParcel wrote for
        // last_imgs.
        last_imgs = in.createTypedArrayList(ImageModel.CREATOR);
        gold_up = in.readInt();
        exp_up = in.readInt();
        actCodeNums = in.readString();
        actCodeHint = in.readString();
        admin_type = in.readString();
        rank = in.readInt();
        change_carnum = in.readString();
        speech_enable = in.readInt();
        no_speech_hint = in.readString();
        // Rebuilt with ForumModel.CREATOR, mirroring the writeTypedList(host_forum) call on the
        // writing side.
        host_forum = in.createTypedArrayList(ForumModel.CREATOR);
        pinyinStr = in.readString();
        friend_time = in.readString();
        name = in.readString();
        following_total = in.readString();
        follower_total = in.readString();
        is_following = in.readInt();
        is_follower = in.readInt();
        is_ignore = in.readInt();
        birthday = in.readString();
        auth = in.readInt();
        is_son_manager = in.readInt();
        power = in.readInt();
        no = in.readString();
        prefix = in.readString();
        adopts = in.readInt();
        today = in.readInt();
        // Last value read, matching the last writeInt in writeToParcel; reading past this point
        // would consume data belonging to whatever follows in the Parcel.
        yesterday = in.readInt();
    }

    /**
     * When Gson uses this no-arg constructor the field initialisers run first, so last_imgs and
     * host_forum start empty unless the JSON supplies other values.
     */
    public UserInfo() {

    }



    /**
     * Carries one medal record with flat string and int fields; none of UserInfo's own fields
     * holds a Medal, so it is parcelled on its own through its own CREATOR.
     */
    public static class Medal implements Parcelable {

        private String big_icon;
        private int id;
        private int cate_id;
        private String name;
        private int if_can_auth;
        private int if_honor;
        private int if_hide;
        private int status;
        private String color;
        private String icon;
        private String title;
        private String tip;
        private String content;
        private String url;

        public String getBig_icon() {
            return big_icon;
        }

        public void setBig_icon(String big_icon) {
            this.big_icon = big_icon;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCate_id() {
            return cate_id;
        }

        public void setCate_id(int cate_id) {
            this.cate_id = cate_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIf_can_auth() {
            return if_can_auth;
        }

        public void setIf_can_auth(int if_can_auth) {
            this.if_can_auth = if_can_auth;
        }

        public int getIf_honor() {
            return if_honor;
        }

        public void setIf_honor(int if_honor) {
            this.if_honor = if_honor;
        }

        public int getIf_hide() {
            return if_hide;
        }

        public void setIf_hide(int if_hide) {
            this.if_hide = if_hide;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Leaves every field at its default: null strings and zero ints.
         */
        public Medal() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fourteen fields in declaration order, alternating between writeString and
         * writeInt as each field's type requires; Medal(Parcel) reads them back in the same order.
         */
        @Override
        public void writeToParcel(Parcel out, int i) {
            out.writeString(big_icon);
            out.writeInt(id);
            out.writeInt(cate_id);
            out.writeString(name);
            out.writeInt(if_can_auth);
            out.writeInt(if_honor);
            out.writeInt(if_hide);
            out.writeInt(status);
            out.writeString(color);
            out.writeString(icon);
            out.writeString(title);
            out.writeString(tip);
            out.writeString(content);
            out.writeString(url);
        }

        /**
         * Lets Parcel rebuild Medal instances, including elements of typed lists of Medal.
         */
        public static final Parcelable.Creator<Medal> CREATOR = new Parcelable.Creator<Medal>() {


            @Override
            public Medal createFromParcel(Parcel parcel) {
                return new Medal(parcel);
            }

            @Override
            public Medal[] newArray(int i) {
                return new Medal[i];
            }
        };

        /**
         * Reads the fourteen values in the order writeToParcel wrote them; for example id is the
         * second value and is read with readInt right after the big_icon string.
         */
        protected Medal(Parcel in) {
            big_icon = in.readString();
            id = in.readInt();
            cate_id = in.readInt();
            name = in.readString();
            if_can_auth = in.readInt();
            if_honor = in.readInt();
            if_hide = in.readInt();
            status = in.readInt();
            color = in.readString();
            icon = in.readString();
            title = in.readString();
            tip = in.readString();
            content = in.readString();
            url = in.readString();
        }
    }
}
