/*
 * Describes one forum as Gson reads it from JSON, and flattens it into an Android Parcel so it can
 * be passed between components. Each annotated field takes the JSON key named in its
 * @SerializedName. Counters and most ids are kept as strings, while flags, levels and ranks are
 * ints. writeToParcel and CREATOR move a fixed subset of fields in the same sequence, so both must
 * be edited together. formatTopicCount turns the topics string into a short display count.
 */
package cn.branonex.drivingtest.model.forum;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.drivingtest.model.dratetia.BisAdminModel;
import cn.branonex.drivingtest.model.dratetia.JiaYouStatusModel;
import cn.branonex.drivingtest.model.dratetia.UserInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumModel implements Parcelable{
    public static final String FORUM_TYPE_GUANFANG = "4";
    @Expose
    @SerializedName("fid")
    private String fid;
    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    @Expose
    @SerializedName("cid")
    private String cid;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    @Expose
    @SerializedName("uid")
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Expose
    @SerializedName("sort_name")
    private String sort_name;

    public String getSort_name() {
        return sort_name;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }


    @Expose
    @SerializedName("members")
    private String members;

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    @Expose
    @SerializedName("join_limit")
    private String join_limit;

    public String getJoin_limit() {
        return join_limit;
    }

    public void setJoin_limit(String join_limit) {
        this.join_limit = join_limit;
    }

    @Expose
    @SerializedName("join_level")
    private String join_level;

    public String getJoin_level() {
        return join_level;
    }

    public void setJoin_level(String join_level) {
        this.join_level = join_level;
    }

    @Expose
    @SerializedName("picture")
    private String picture;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    @Expose
    @SerializedName("is_new")
    private String is_new;

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    /**
     * Raw topic count as text; formatTopicCount parses it and treats null or non-numeric text as
     * 0.
     */
    @Expose
    @SerializedName("topics")
    private String topics;

    public String getTopics() {
        return topics;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }


    /**
     * Bound to key allposts; all_posts further down is a separate JSON key, and each is parceled
     * on its own.
     */
    @Expose
    @SerializedName("allposts")
    private String allposts;

    public String getAllposts() {
        return allposts;
    }

    public void setAllposts(String allposts) {
        this.allposts = allposts;
    }

    @Expose
    @SerializedName("type")
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Expose
    @SerializedName("support_count")
    private String support_count;

    public String getSupport_count() {
        return support_count;
    }

    public void setSupport_count(String support_count) {
        this.support_count = support_count;
    }


    @Expose
    @SerializedName("affiche")
    private String affiche;

    public String getAffiche() {
        return affiche;
    }

    public void setAffiche(String affiche) {
        this.affiche = affiche;
    }


    @Expose
    @SerializedName("intro")
    private String intro;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }


    @Expose
    @SerializedName("hot")
    private String hot;

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }


    /**
     * Int flags stay 0 when their key is absent, and 0 is what such an object also carries through
     * the parcel.
     */
    @Expose
    @SerializedName("have_supported")
    private int have_supported;

    public int getHave_supported() {
        return have_supported;
    }

    public void setHave_supported(int have_supported) {
        this.have_supported = have_supported;
    }


    @Expose
    @SerializedName("s_o_j")
    private int s_o_j;

    public int getS_o_j() {
        return s_o_j;
    }

    public void setS_o_j(int s_o_j) {
        this.s_o_j = s_o_j;
    }


    @Expose
    @SerializedName("is_helper")
    private int is_helper;

    public int getIs_helper() {
        return is_helper;
    }

    public void setIs_helper(int is_helper) {
        this.is_helper = is_helper;
    }


    @Expose
    @SerializedName("is_manager")
    private int is_manager;

    public int getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }

    /**
     * Not written to the parcel, so a copy rebuilt by CREATOR has admin null.
     */
    @Expose
    @SerializedName("admin")
    private BisAdminModel admin;

    public BisAdminModel getAdmin() {
        return admin;
    }

    public void setAdmin(BisAdminModel admin) {
        this.admin = admin;
    }

    @Expose
    @SerializedName("is_member")
    private int is_member;

    public int getIs_member() {
        return is_member;
    }

    public void setIs_member(int is_member) {
        this.is_member = is_member;
    }


    @Expose
    @SerializedName("last_topic_id")
    private String last_topic_id;

    public String getLast_topic_id() {
        return last_topic_id;
    }

    public void setLast_topic_id(String last_topic_id) {
        this.last_topic_id = last_topic_id;
    }


    @Expose
    @SerializedName("last_topic_title")
    private String last_topic_title;

    public String getLast_topic_title() {
        return last_topic_title;
    }

    public void setLast_topic_title(String last_topic_title) {
        this.last_topic_title = last_topic_title;
    }


    @Expose
    @SerializedName("last_topic_uid")
    private String last_topic_uid;

    public String getLast_topic_uid() {
        return last_topic_uid;
    }

    public void setLast_topic_uid(String last_topic_uid) {
        this.last_topic_uid = last_topic_uid;
    }


    @Expose
    @SerializedName("is_sign_in")
    private int is_sign_in;

    public int getIs_sign_in() {
        return is_sign_in;
    }

    public void setIs_sign_in(int is_sign_in) {
        this.is_sign_in = is_sign_in;
    }

    @Expose
    @SerializedName("all_posts")
    private String all_posts;

    public String getAll_posts() {
        return all_posts;
    }

    public void setAll_posts(String all_posts) {
        this.all_posts = all_posts;
    }

    /**
     * Plain public flag with no Gson annotations and no parcel slot; after a round trip through a
     * Parcel it is false.
     */
    public boolean isFake;

    /**
     * Returns 0 because the flattened form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Filled only from JSON; the parcel skips this list, leaving it null in a rebuilt object.
     */
    @Expose
    @SerializedName("latest_fueling_users")
    private List<UserInfo> latest_fueling_users;

    public List<UserInfo> getLatest_fueling_users() {
        return latest_fueling_users;
    }

    public void setLatest_fueling_users(List<UserInfo> latest_fueling_users) {
        this.latest_fueling_users = latest_fueling_users;
    }

    /**
     * Nested Parcelable; writeParcelable and readParcelable both handle null, so a missing status
     * comes back as null.
     */
    @Expose
    @SerializedName("fuel_status")
    private JiaYouStatusModel fuel_status;

    public JiaYouStatusModel getFuel_status() {
        return fuel_status;
    }

    public void setFuel_status(JiaYouStatusModel fuel_status) {
        this.fuel_status = fuel_status;
    }

    @Expose
    @SerializedName("lv")
    private int lv;

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    @Expose
    @SerializedName("fueling_time")
    private String fueling_time;

    public String getFueling_time() {
        return fueling_time;
    }

    public void setFueling_time(String fueling_time) {
        this.fueling_time = fueling_time;
    }

    @Expose
    @SerializedName("rank")
    private int rank;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Expose
    @SerializedName("fueling_date")
    private String fueling_date;

    public String getFueling_date() {
        return fueling_date;
    }

    public void setFueling_date(String fueling_date) {
        this.fueling_date = fueling_date;
    }

    @Expose
    @SerializedName("fueling_rank")
    private int fueling_rank;

    public int getFueling_rank() {
        return fueling_rank;
    }

    public void setFueling_rank(int fueling_rank) {
        this.fueling_rank = fueling_rank;
    }

    @Expose
    @SerializedName("car_type")
    private int car_type;

    public int getCar_type() {
        return car_type;
    }

    public void setCar_type(int car_type) {
        this.car_type = car_type;
    }

    /**
     * List of nested objects of this same type, filled only from JSON and not parceled.
     */
    @Expose
    @SerializedName("host_forum")
    private List<ForumModel> host_forum;

    public List<ForumModel> getHost_forum() {
        return host_forum;
    }

    public void setHost_forum(List<ForumModel> host_forum) {
        this.host_forum = host_forum;
    }

    /**
     * Integer division drops the remainder: topics "12345" gives 12345/10000 = 1, so "1w"; "3456"
     * gives 3456/1000 = 3, so "3k"; "999" stays "999". Negative counts fail both tests and print
     * unchanged.
     */
    public String formatTopicCount() {
        int count = 0;
        // Integer.parseInt throws for null, empty, non-numeric or out-of-int-range text; the catch
        // keeps count at 0, so the result is "0".
        try {
            count = Integer.parseInt(getTopics());
        } catch (Exception ignored) {
        }

        StringBuilder format = new StringBuilder();
        // The 10000 test runs first, so 25000 reads "2w" rather than "25k".
        if ((count / 10000) > 0) {
            format.append(count / 10000).append("w");
        } else if ((count / 1000) > 0) {
            format.append(count / 1000).append("k");
        } else {
            format.append(count);
        }

        return format.toString();
    }

    /**
     * Filled from JSON only; not parceled.
     */
    @Expose
    @SerializedName("tags")
    private List<ForumTag> tags;

    public List<ForumTag> getTags() {
        return tags;
    }

    public void setTags(List<ForumTag> tags) {
        this.tags = tags;
    }

    protected int auth;
    protected int apply_nums;
    protected String forum_sign;

    protected String friends_count;

    protected String new_members;

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public int getApply_nums() {
        return apply_nums;
    }

    public void setApply_nums(int apply_nums) {
        this.apply_nums = apply_nums;
    }

    public String getForum_sign() {
        return forum_sign;
    }

    public void setForum_sign(String forum_sign) {
        this.forum_sign = forum_sign;
    }

    public String getFriends_count() {
        return friends_count;
    }

    public void setFriends_count(String friends_count) {
        this.friends_count = friends_count;
    }

    public String getNew_members() {
        return new_members;
    }

    public void setNew_members(String new_members) {
        this.new_members = new_members;
    }


    /**
     * Android finds this static field by the name CREATOR to rebuild instances. A Parcel holds no
     * field names, so reads must match writeToParcel's order and types exactly.
     */
    public static final Creator<ForumModel> CREATOR = new Creator<ForumModel>() {
        @Override
        public ForumModel createFromParcel(Parcel parcel) {
            // Fields not read below keep their Java defaults after unparceling: null for lists,
            // objects and the unparceled strings, 0 for ints and false for isFake.
            ForumModel forum = new ForumModel();
            forum.fid = parcel.readString();
            forum.cid = parcel.readString();
            forum.uid = parcel.readString();
            forum.name = parcel.readString();
            forum.sort_name = parcel.readString();
            // picture is read before members, unlike the declaration order; the sequence follows
            // writeToParcel, not the field layout.
            forum.picture = parcel.readString();
            forum.is_new = parcel.readString();
            forum.topics = parcel.readString();
            forum.allposts = parcel.readString();
            forum.type = parcel.readString();
            forum.members = parcel.readString();
            forum.join_limit = parcel.readString();
            forum.join_level = parcel.readString();
            forum.support_count = parcel.readString();
            forum.affiche = parcel.readString();
            forum.intro = parcel.readString();
            forum.hot = parcel.readString();
            // From here the slots are ints; reading one with readString would misalign every later
            // field.
            forum.have_supported = parcel.readInt();
            forum.s_o_j = parcel.readInt();
            forum.is_helper = parcel.readInt();
            forum.is_manager = parcel.readInt();
            forum.is_member = parcel.readInt();
            forum.is_sign_in = parcel.readInt();
            forum.last_topic_id = parcel.readString();
            forum.last_topic_title = parcel.readString();
            forum.last_topic_uid = parcel.readString();
            // The class loader lets the Parcel create JiaYouStatusModel through that type's own
            // CREATOR.
            forum.fuel_status = parcel.readParcelable(JiaYouStatusModel.class.getClassLoader());
            forum.lv = parcel.readInt();
            forum.fueling_time = parcel.readString();
            forum.rank = parcel.readInt();
            forum.fueling_date = parcel.readString();
            forum.fueling_rank = parcel.readInt();
            forum.car_type = parcel.readInt();
            forum.all_posts = parcel.readString();
            return forum;
        }

        @Override
        public ForumModel[] newArray(int i) {
            return new ForumModel[i];
        }
    };

    /**
     * Writes 34 values in a fixed order that CREATOR mirrors; adding a field means adding the same
     * write here and read there at matching positions. The flags argument i is passed on to the
     * nested fuel_status write.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(fid);
        parcel.writeString(cid);
        parcel.writeString(uid);
        parcel.writeString(name);
        parcel.writeString(sort_name);
        parcel.writeString(picture);
        parcel.writeString(is_new);
        parcel.writeString(topics);
        parcel.writeString(allposts);
        parcel.writeString(type);
        parcel.writeString(members);
        parcel.writeString(join_limit);
        parcel.writeString(join_level);
        parcel.writeString(support_count);
        parcel.writeString(affiche);
        parcel.writeString(intro);
        parcel.writeString(hot);
        parcel.writeInt(have_supported);
        parcel.writeInt(s_o_j);
        parcel.writeInt(is_helper);
        parcel.writeInt(is_manager);
        parcel.writeInt(is_member);
        parcel.writeInt(is_sign_in);
        parcel.writeString(last_topic_id);
        parcel.writeString(last_topic_title);
        parcel.writeString(last_topic_uid);
        parcel.writeParcelable(fuel_status, i);
        parcel.writeInt(lv);
        parcel.writeString(fueling_time);
        parcel.writeInt(rank);
        parcel.writeString(fueling_date);
        parcel.writeInt(fueling_rank);
        parcel.writeInt(car_type);
        parcel.writeString(all_posts);
    }
}
