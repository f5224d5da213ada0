/*
 * Holds one forum topic as Gson reads it from JSON, and lets it travel between Android components
 * as a Parcelable. Gson fills the fields from the keys named in @SerializedName. Fields without
 * that annotation use their own Java names, under Gson's default naming. The nested types
 * ContrastContent, ExposureBean, Vote, VoteOptions and TagModel each parcel their own fields. The
 * outer writeToParcel and the Parcel constructor must list every parceled field in exactly the
 * same order. The int constants are bit masks or plain codes; isActivityType and isInforType test
 * the parsed type string against two of the masks. getUseTagModel walks kjz_ask_tags and returns
 * one tag, chosen by comparing numeric ids.
 */
package cn.branonex.drivingtest.model.forum;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.branonex.drivingtest.model.Information;
import cn.branonex.drivingtest.model.dratetia.BisUserVote;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.wzsearch.model.dratetia.TopicVideo;
import cn.branonex.wzsearch.model.forum.RecommendModel;

import com.dratetia.libraries.clui.text.model.RichLinkModel;
import com.dratetia.support.clad.model.ClMsg;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Mostly plain getters and setters over JSON-backed fields. A few fields matter beyond storage:
 * type feeds the bit tests, kjz_ask_tags feeds getUseTagModel, and the public viewType, isAdNew
 * and ad fields are set directly by callers. Parceling is hand-written: every field added to
 * writeToParcel must also be read at the same position in the Parcel constructor, or each value
 * after it is read into the wrong field.
 */
public class ForumTopicModel implements Parcelable {

    /**
     * Parceled first with writeParcelable and read back with Media's class loader; a null media
     * survives the round trip as null.
     */
    @Expose
    @SerializedName("media")
    private Media media;
    /**
     * tid and fid are plain strings here; Vote and VoteOptions carry their own copies under the
     * same JSON keys.
     */
    @Expose
    @SerializedName("tid")
    private String tid;
    @Expose
    @SerializedName("fid")
    private String fid;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("ctime")
    private String ctime;
    @Expose
    @SerializedName("uid")
    private String uid;
    @Expose
    @SerializedName("last_post_uid")
    private String last_post_uid;
    @Expose
    @SerializedName("last_post_time")
    private String last_post_time;
    @Expose
    @SerializedName("posts")
    private String posts;
    @Expose
    @SerializedName("last_posts")
    private String last_posts;
    @Expose
    @SerializedName("lzposts")
    private String lzposts;
    @Expose
    @SerializedName("imgposts")
    private String imgposts;
    @Expose
    @SerializedName("imgs")
    private String imgs;
    @Expose
    @SerializedName("classify")
    private String classify;
    /**
     * Kept as a string but read as an int bit mask by isActivityType and isInforType, which
     * compare it against the INFORMATION and ACTIVITY constants.
     */
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("pv")
    private String pv;
    @Expose
    @SerializedName("favorites")
    private String favorites;
    /**
     * Unlike the good_answer_* fields next to it, this one is an int, so the parcel code uses
     * writeInt/readInt for it rather than strings.
     */
    @Expose
    @SerializedName("good_answer")
    private int good_answer;
    @Expose
    @SerializedName("good_answer_gold")
    private String good_answer_gold;
    @Expose
    @SerializedName("good_answer_pid")
    private String good_answer_pid;
    @Expose
    @SerializedName("good_answer_uid")
    private String good_answer_uid;

    /**
     * Parceled with writeTypedList and rebuilt with ImageModel.CREATOR; a null list is written as
     * a -1 length and read back as null, not as an empty list.
     */
    @Expose
    @SerializedName("img")
    private List<ImageModel> img;
    @Expose
    @SerializedName("vote")
    private Vote vote;
    /**
     * Each element is a VoteOptions, so parceling relies on VoteOptions.CREATOR reading fields in
     * the order VoteOptions.writeToParcel wrote them.
     */
    @Expose
    @SerializedName("vote_options")
    private List<VoteOptions> vote_options;
    /**
     * Rebuilt through BisUserVote.CREATOR, so BisUserVote must keep its own read and write order
     * matched.
     */
    @Expose
    @SerializedName("user_vote")
    private List<BisUserVote> user_vote;

    /**
     * These int flags default to 0 when the JSON omits them, because Gson leaves unset primitive
     * fields at their Java default.
     */
    @Expose
    @SerializedName("is_manager")
    private int is_manager;
    @Expose
    @SerializedName("is_son_manager")
    private int is_son_manager;
    @Expose
    @SerializedName("son_manager_power")
    private int son_manager_power;
    @Expose
    @SerializedName("is_helper")
    private int is_helper;
    @Expose
    @SerializedName("is_favorited")
    private int is_favorited;
    @Expose
    @SerializedName("city_name")
    private String city_name;
    @Expose
    @SerializedName("forum_name")
    private String forum_name;
    /**
     * "isglobal": 1,        // 是否是同城圈，0：表示不是，1：表示是
     */
    @Expose
    @SerializedName("isglobal")
    private int isglobal;
    /**
     * The field and its JSON key are both spelled refferr; keep that spelling, or Gson will stop
     * filling the field.
     */
    @Expose
    @SerializedName("refferr")
    private String refferr;
    @Expose
    @SerializedName("admires")
    private String admires;
    @Expose
    @SerializedName("is_admire")
    private int is_admire;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("is_full")
    private String is_full;
    @Expose
    @SerializedName("day")
    private String day;
    @Expose
    @SerializedName("supports")
    private String supports;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("tfid")
    private String tfid;
    @Expose
    @SerializedName("support_count")
    private String support_count;
    /**
     * Stored as an int and parceled with writeInt, between support_count and picture.
     */
    @Expose
    @SerializedName("action_type")
    private int action_type;

    /**
     * picture and the tag fields below are parceled as a run of strings right after action_type.
     */
    @Expose
    @SerializedName("picture")
    private String picture;
    @Expose
    @SerializedName("tag_id")
    private String tag_id;
    @Expose
    @SerializedName("tag")
    private String tag;
    @Expose
    @SerializedName("prefix")
    private String prefix;
    @Expose
    @SerializedName("tagcolor")
    private String tagcolor;
    private int topic_status;
    private String auth_id;
    private ContrastContent contrast_content;
    private String at_friend;
    /**
     * The JSON key is "new", which is a Java keyword and cannot be a field name, so the annotation
     * maps it onto is_new.
     */
    @SerializedName("new")
    private int is_new;
    private String adopt_time;
    /**
     * Rebuilt with RichLinkModel.CREATOR in the Parcel constructor.
     */
    private List<RichLinkModel> highlight;
    private int if_hot_vote;
    private int if_new;
    /**
     * short_video and long_video share a type and are parceled one after the other, so swapping
     * their order on only one side would swap their contents on read.
     */
    private List<TopicVideo> short_video;
    private List<TopicVideo> long_video;
    private String item_list_id;

    /**
     * Parceled with writeParcelable, so ExposureBean's class name is written alongside its data
     * and resolved through its class loader on read.
     */
    private ExposureBean exposure;
    private RecommendModel recommend;
    // 买车tags
    private String ask_tags;

    //分享地址
    private String share_url;
    /**
     * id and description are parceled together, right after share_url.
     */
    private String id;
    private String description;

    public String getAuth_id() {
        return auth_id;
    }

    public void setAuth_id(String auth_id) {
        this.auth_id = auth_id;
    }

    /**
     * 依次比较标签的 id，返回 id 最大的那个
     */
    public TagModel getUseTagModel() {
        // Stays null when kjz_ask_tags is null or empty, or when the first element is null.
        TagModel maxId = null;
        try {
            // A null or empty list skips the loop entirely, so the method returns null.
            if (kjz_ask_tags != null && kjz_ask_tags.size() > 0) {
                // Starts as null, so the first element is always taken without any comparison;
                // that element seeds the running choice.
                TagModel previous = null;
                for (TagModel model : kjz_ask_tags) {
                    TagModel chosen;
                    // A numeric comparison runs only when both the current and previous tags exist
                    // and have a non-empty getRealId(). In every other case the current element
                    // becomes the choice as it is.
                    if (model != null && !TextUtils.isEmpty(model.getRealId()) && previous != null && !TextUtils.isEmpty(previous.getRealId())) {
                        // Integer.parseInt throws NumberFormatException for text that is not a
                        // decimal int or is out of int range, for example "12a". The catch below
                        // then ends the walk early.
                        int model1 = Integer.parseInt(model.getRealId());
                        int model2 = Integer.parseInt(previous.getRealId());
                        // Equal ids keep previous. Example: ids 9, 3, 7 compare 3 against 9, then
                        // 7 against 9, so the tag with id 9 is returned.
                        chosen = (model1 > model2) ? model : previous;
                    } else {
                        // On the first round this sets the choice to the first element, since
                        // previous is still null.
                        chosen = model;
                    }
                    // The result follows the running choice on every round, so after the loop it
                    // holds the last value chosen.
                    maxId = chosen;
                    // previous moves to the chosen element, so each round compares against the
                    // largest id so far.
                    previous = chosen;
                }
            }
        } catch (Exception e) {
            // The exception is only printed. The method still returns maxId as set by the last
            // round that completed before the throw.
            e.printStackTrace();
        }
        return maxId;
    }

    /**
     * A parcelable pair of strings, parceled top_content first and then bottom_content.
     */
    public static class ContrastContent implements Parcelable {
        /**
         * Android's Parcel uses this CREATOR when readParcelable rebuilds a ContrastContent from
         * its written class name.
         */
        public static final Parcelable.Creator<ContrastContent> CREATOR = new
                Parcelable.Creator<ContrastContent>() {
                    public ContrastContent createFromParcel(Parcel source) {
                        return new ContrastContent(source);
                    }

                    public ContrastContent[] newArray(int size) {
                        return new ContrastContent[size];
                    }
                };
        private String top_content;
        private String bottom_content;

        /**
         * A no-argument constructor, usable by Gson and by callers that fill the object through
         * the setters.
         */
        public ContrastContent() {

        }

        /**
         * Reads in the order writeToParcel writes, top_content then bottom_content; changing one
         * side alone swaps the two values.
         */
        protected ContrastContent(Parcel in) {
            this.top_content = in.readString();
            this.bottom_content = in.readString();
        }

        public String getTop_content() {
            return top_content;
        }

        public void setTop_content(String top_content) {
            this.top_content = top_content;
        }

        public String getBottom_content() {
            return bottom_content;
        }

        public void setBottom_content(String bottom_content) {
            this.bottom_content = bottom_content;
        }

        @Override
        public int describeContents() {
            // Returns 0 because only strings are written and no file descriptors are involved.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.top_content);
            dest.writeString(this.bottom_content);
        }

    }


    public ContrastContent getContrast_content() {
        return contrast_content;
    }

    public void setContrast_content(ContrastContent contrast_content) {
        this.contrast_content = contrast_content;
    }

    public String getAt_friend() {
        return at_friend;
    }

    public void setAt_friend(String at_friend) {
        this.at_friend = at_friend;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public String getAdopt_time() {
        return adopt_time;
    }

    public void setAdopt_time(String adopt_time) {
        this.adopt_time = adopt_time;
    }

    public List<RichLinkModel> getHighlight() {
        return highlight;
    }

    public void setHighlight(List<RichLinkModel> highlight) {
        this.highlight = highlight;
    }

    public int getIf_hot_vote() {
        return if_hot_vote;
    }

    public void setIf_hot_vote(int if_hot_vote) {
        this.if_hot_vote = if_hot_vote;
    }

    public int getIf_new() {
        return if_new;
    }

    public void setIf_new(int if_new) {
        this.if_new = if_new;
    }

    public List<TopicVideo> getShort_video() {
        return short_video;
    }

    public void setShort_video(List<TopicVideo> short_video) {
        this.short_video = short_video;
    }

    public List<TopicVideo> getLong_video() {
        return long_video;
    }

    public void setLong_video(List<TopicVideo> long_video) {
        this.long_video = long_video;
    }

    public String getItem_list_id() {
        return item_list_id;
    }

    public void setItem_list_id(String item_list_id) {
        this.item_list_id = item_list_id;
    }

    public ExposureBean getExposure() {
        return exposure;
    }

    public void setExposure(ExposureBean exposure) {
        this.exposure = exposure;
    }

    public RecommendModel getRecommend() {
        return recommend;
    }

    public void setRecommend(RecommendModel recommend) {
        this.recommend = recommend;
    }

    /**
     * Three parcelable strings, read back in the order id, des, carno. Its only declared
     * constructor takes a Parcel.
     */
    public static class ExposureBean implements Parcelable {
        private String id;
        private String des;
        private String carno;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getCarno() {
            return carno;
        }

        public void setCarno(String carno) {
            this.carno = carno;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must match the Parcel constructor below, which reads id, des and carno in
            // the same sequence.
            dest.writeString(this.id);
            dest.writeString(this.des);
            dest.writeString(this.carno);
        }

        protected ExposureBean(Parcel in) {
            this.id = in.readString();
            this.des = in.readString();
            this.carno = in.readString();
        }

        /**
         * Used by readParcelable in the outer Parcel constructor when an exposure value was
         * written.
         */
        public static final Creator<ExposureBean> CREATOR = new Creator<ExposureBean>() {
            @Override
            public ExposureBean createFromParcel(Parcel source) {
                return new ExposureBean(source);
            }

            @Override
            public ExposureBean[] newArray(int size) {
                return new ExposureBean[size];
            }
        };
    }

    public String getAsk_tags() {
        return ask_tags;
    }

    public void setAsk_tags(String ask_tags) {
        this.ask_tags = ask_tags;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Returns the distance field, which is declared further down the class; Java allows a field to
     * be used before its declaration in a method body.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLast_post_uid() {
        return last_post_uid;
    }

    public void setLast_post_uid(String last_post_uid) {
        this.last_post_uid = last_post_uid;
    }

    public String getLast_post_time() {
        return last_post_time;
    }

    public void setLast_post_time(String last_post_time) {
        this.last_post_time = last_post_time;
    }

    public String getPosts() {
        return posts;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public String getLzposts() {
        return lzposts;
    }

    public void setLzposts(String lzposts) {
        this.lzposts = lzposts;
    }

    public String getImgposts() {
        return imgposts;
    }

    public void setImgposts(String imgposts) {
        this.imgposts = imgposts;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getFavorites() {
        return favorites;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    public int getGood_answer() {
        return good_answer;
    }

    public void setGood_answer(int good_answer) {
        this.good_answer = good_answer;
    }

    /**
     * The list is returned and stored by reference, so callers that change it also change this
     * model.
     */
    public List<ImageModel> getImg() {
        return img;
    }

    public void setImg(List<ImageModel> img) {
        this.img = img;
    }

    public Vote getVote() {
        return vote;
    }

    public void setVote(Vote vote) {
        this.vote = vote;
    }

    public List<VoteOptions> getVote_options() {
        return vote_options;
    }

    public void setVote_options(List<VoteOptions> vote_options) {
        this.vote_options = vote_options;
    }

    public List<BisUserVote> getUser_vote() {
        return user_vote;
    }

    public void setUser_vote(List<BisUserVote> user_vote) {
        this.user_vote = user_vote;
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

    public int getIs_favorited() {
        return is_favorited;
    }

    public void setIs_favorited(int is_favorited) {
        this.is_favorited = is_favorited;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getLast_posts() {
        return last_posts;
    }

    public void setLast_posts(String last_posts) {
        this.last_posts = last_posts;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getForum_name() {
        return forum_name;
    }

    public void setForum_name(String forum_name) {
        this.forum_name = forum_name;
    }

    /**
     * An int for the "isglobal" key; the meaning of 0 and 1 is documented on the field.
     */
    public int getIsglobal() {
        return isglobal;
    }

    public void setIsglobal(int isglobal) {
        this.isglobal = isglobal;
    }

    public String getRefferr() {
        return refferr;
    }

    public void setRefferr(String refferr) {
        this.refferr = refferr;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public int getIs_admire() {
        return is_admire;
    }

    public void setIs_admire(int is_admire) {
        this.is_admire = is_admire;
    }

    public String getAdmires() {
        return admires;
    }

    public void setAdmires(String admires) {
        this.admires = admires;
    }

    public String getGood_answer_gold() {
        return good_answer_gold;
    }

    public void setGood_answer_gold(String good_answer_gold) {
        this.good_answer_gold = good_answer_gold;
    }

    public String getGood_answer_pid() {
        return good_answer_pid;
    }

    public void setGood_answer_pid(String good_answer_pid) {
        this.good_answer_pid = good_answer_pid;
    }

    public String getGood_answer_uid() {
        return good_answer_uid;
    }

    public void setGood_answer_uid(String good_answer_uid) {
        this.good_answer_uid = good_answer_uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_full() {
        return is_full;
    }

    public void setIs_full(String is_full) {
        this.is_full = is_full;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getSupports() {
        return supports;
    }

    public void setSupports(String supports) {
        this.supports = supports;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTfid() {
        return tfid;
    }

    public void setTfid(String tfid) {
        this.tfid = tfid;
    }

    public String getSupport_count() {
        return support_count;
    }

    public void setSupport_count(String support_count) {
        this.support_count = support_count;
    }

    public int getAction_type() {
        return action_type;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    /**
     * A topic's vote header: six JSON-annotated strings plus two ints that are parceled last.
     */
    public static class Vote implements Parcelable {

        @Expose
        @SerializedName("vid")
        private String vid;
        @Expose
        @SerializedName("fid")
        private String fid;
        @Expose
        @SerializedName("tid")
        private String tid;
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("user_count")
        private String user_count;

        @Expose
        @SerializedName("expire")
        private String expire;

        private int st;
        private int vote_type;

        public int getVote_type() {
            return vote_type;
        }

        public void setVote_type(int vote_type) {
            this.vote_type = vote_type;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUser_count() {
            return user_count;
        }

        public void setUser_count(String user_count) {
            this.user_count = user_count;
        }

        public String getExpire() {
            return expire;
        }

        public void setExpire(String expire) {
            this.expire = expire;
        }

        public int getSt() {
            return st;
        }

        public void setSt(int st) {
            this.st = st;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The six strings go first and the two ints last. The Parcel constructor reads them
            // back in this same order.
            dest.writeString(this.vid);
            dest.writeString(this.fid);
            dest.writeString(this.tid);
            dest.writeString(this.type);
            dest.writeString(this.user_count);
            dest.writeString(this.expire);
            dest.writeInt(this.st);
            dest.writeInt(this.vote_type);
        }

        /**
         * A no-argument constructor, usable by Gson and by callers that build a Vote through its
         * setters.
         */
        public Vote() {
        }

        protected Vote(Parcel in) {
            // Mirrors writeToParcel field for field; any field added there must be read here at
            // the same position.
            this.vid = in.readString();
            this.fid = in.readString();
            this.tid = in.readString();
            this.type = in.readString();
            this.user_count = in.readString();
            this.expire = in.readString();
            this.st = in.readInt();
            this.vote_type = in.readInt();
        }

        /**
         * The outer class reads a Vote with readParcelable, which locates this CREATOR through the
         * class loader passed in.
         */
        public static final Creator<Vote> CREATOR = new Creator<Vote>() {
            public Vote createFromParcel(Parcel source) {
                return new Vote(source);
            }

            public Vote[] newArray(int size) {
                return new Vote[size];
            }
        };


    }

    /**
     * One selectable vote option. The first six fields come from annotated JSON keys; the rest are
     * mapped by field name.
     */
    public static class VoteOptions implements Parcelable {

        @Expose
        @SerializedName("oid")
        private String oid;
        @Expose
        @SerializedName("fid")
        private String fid;
        @Expose
        @SerializedName("tid")
        private String tid;
        @Expose
        @SerializedName("color")
        private String color;
        @Expose
        @SerializedName("content")
        private String content;
        @Expose
        @SerializedName("user_count")
        private String user_count;

        /**
         * Marked deprecated but still parceled in seventh position. Removing it from only one of
         * writeToParcel or the Parcel constructor would shift every later value.
         */
        @Deprecated
        private String object_id;
        private String yc_car_id;
        private String url;
        private String name;
        private String model;
        private String price;
        /**
         * The only int in the class; it is written last, after price.
         */
        private int vote_percentage;

        public String getOid() {
            return oid;
        }

        public void setOid(String oid) {
            this.oid = oid;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUser_count() {
            return user_count;
        }

        public void setUser_count(String user_count) {
            this.user_count = user_count;
        }

        public String getObject_id() {
            return object_id;
        }

        public void setObject_id(String object_id) {
            this.object_id = object_id;
        }

        public String getYc_car_id() {
            return yc_car_id;
        }

        public void setYc_car_id(String yc_car_id) {
            this.yc_car_id = yc_car_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getVote_percentage() {
            return vote_percentage;
        }

        public void setVote_percentage(int vote_percentage) {
            this.vote_percentage = vote_percentage;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The string order here (oid, fid, tid, color, content, user_count, object_id,
            // yc_car_id, url, name, model, price) must match the Parcel constructor.
            dest.writeString(this.oid);
            dest.writeString(this.fid);
            dest.writeString(this.tid);
            dest.writeString(this.color);
            dest.writeString(this.content);
            dest.writeString(this.user_count);
            dest.writeString(this.object_id);
            dest.writeString(this.yc_car_id);
            dest.writeString(this.url);
            dest.writeString(this.name);
            dest.writeString(this.model);
            dest.writeString(this.price);
            dest.writeInt(this.vote_percentage);
        }

        public VoteOptions() {
        }

        protected VoteOptions(Parcel in) {
            // Reads in the same order as writeToParcel and ends with the int vote_percentage.
            this.oid = in.readString();
            this.fid = in.readString();
            this.tid = in.readString();
            this.color = in.readString();
            this.content = in.readString();
            this.user_count = in.readString();
            this.object_id = in.readString();
            this.yc_car_id = in.readString();
            this.url = in.readString();
            this.name = in.readString();
            this.model = in.readString();
            this.price = in.readString();
            this.vote_percentage = in.readInt();
        }

        /**
         * Used by createTypedArrayList in the outer Parcel constructor to rebuild the vote_options
         * list.
         */
        public static final Creator<VoteOptions> CREATOR = new Creator<VoteOptions>() {
            public VoteOptions createFromParcel(Parcel source) {
                return new VoteOptions(source);
            }

            public VoteOptions[] newArray(int size) {
                return new VoteOptions[size];
            }
        };


    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * Declared here rather than with the other fields. It is still parceled, just before viewType.
     */
    private String distance;

    public int getIs_son_manager() {
        return is_son_manager;
    }

    public void setIs_son_manager(int is_son_manager) {
        this.is_son_manager = is_son_manager;
    }

    public int getSon_manager_power() {
        return son_manager_power;
    }

    public void setSon_manager_power(int son_manager_power) {
        this.son_manager_power = son_manager_power;
    }

    /**
     * Each topic constant is a distinct single bit (1, 2, 4, 8, 16, 64, 32, 256, 1024, 2048,
     * 8192), so one type value can carry several at once. Test one by AND-ing and comparing with
     * the mask.
     */
    public static final int TopicTopTopic = 1 << 0;// 置顶
    public static final int TopicShen = 1 << 1; // 审核
    public static final int TopicHasDelete = 1 << 2; //删除
    public static final int TopicJingHua = 1 << 3;
    public static final int TopicCheck = 1 << 4;  //被检查过的
    public static final int TopicVote = 1 << 6;  //投票
    /**
     * TopicHasLock is declared after TopicVote but uses the lower bit: 1 << 5 = 32, while
     * TopicVote is 1 << 6 = 64.
     */
    public static final int TopicHasLock = 1 << 5;//锁贴
    public static final int TopicJiWen = 1 << 8;       //带悬赏的问题
    /**
     * 1 << 10 = 1024; isInforType tests this bit.
     */
    public static final int INFORMATION = 1 << 10; // 资讯
    /**
     * 1 << 11 = 2048; isActivityType tests this bit. A type of 3072 (1024 + 2048) makes both
     * methods return true.
     */
    public static final int ACTIVITY = 1 << 11; // 活动帖
    public static final int EXPOSURE = 1 << 13; // 种草文章

    /**
     * These constants are also single bits, with values 1, 2, 4 and 8.
     */
    public static final int TIE_ZI_TYPE_NORMAL = 1;
    public static final int TIE_ZI_TYPE_QES = 1 << 1;
    public static final int TIE_ZI_TYPE_WATER_PASTE = 1 << 2;
    public static final int TIE_ZI_TYPE_CARCARD = 1 << 3;

    /**
     * Plain codes rather than bit masks: the vote types are 1 and 2, and the statuses are 0, 1 and
     * 2. They cannot be combined with OR.
     */
    public static final int VOTE_SINGLE_TYPE = 1;
    public static final int VOTE_MUTIL_TYPE = 2;
    public static final int VOTE_STATUS_TIME_OVER = 0;
    public static final int VOTE_STATUS_DOING = 1;
    public static final int VOTE_STATUS_END = 2;
    /**
     * Parceled near the end with writeParcelable and read back with Information's class loader.
     */
    private Information information;

    /**
     * A tag with two possible id fields, id and tag_id; getRealId picks between them, and
     * getUseTagModel compares the results.
     */
    public static class TagModel implements Parcelable {
        private String id;
        private String tag_id;
        private String name;

        /**
         * tag_id wins when both ids are set. For example, id "5" with tag_id "12" returns "12",
         * and id "5" with a null tag_id returns "5". When both are null or empty, the result is
         * empty, and getUseTagModel treats that as missing through TextUtils.isEmpty.
         */
        public String getRealId() {
            String realId = "";
            if (!TextUtils.isEmpty(id)) {
                realId = id;
            }

            // This check runs after the id check, so a non-empty tag_id overwrites whatever id
            // supplied.
            if (!TextUtils.isEmpty(tag_id)) {
                realId = tag_id;
            }

            return realId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes id, tag_id and name, in the order the Parcel constructor reads them.
            dest.writeString(this.id);
            dest.writeString(this.tag_id);
            dest.writeString(this.name);
        }

        public TagModel() {
        }

        protected TagModel(Parcel in) {
            this.id = in.readString();
            this.tag_id = in.readString();
            this.name = in.readString();
        }

        /**
         * Used by createTypedArrayList to rebuild kjz_ask_tags, the last value in the outer
         * parcel.
         */
        public static final Parcelable.Creator<TagModel> CREATOR = new Parcelable.Creator<TagModel>() {
            @Override
            public TagModel createFromParcel(Parcel source) {
                return new TagModel(source);
            }

            @Override
            public TagModel[] newArray(int size) {
                return new TagModel[size];
            }
        };
    }

    /**
     * A public field with no getter or JSON annotation. getUseTagModel reads it directly, and it
     * is the last value parceled.
     */
    public List<TagModel> kjz_ask_tags;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Information getInformation() {
        return information;
    }

    public void setInformation(Information information) {
        this.information = information;

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * vip and the getters below read fields declared lower in the class; those fields are mapped
     * by Java name and parceled after description.
     */
    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShow_addr() {
        return show_addr;
    }

    public void setShow_addr(String show_addr) {
        this.show_addr = show_addr;
    }

    public String getJoin_limit() {
        return join_limit;
    }

    public void setJoin_limit(String join_limit) {
        this.join_limit = join_limit;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public String getIm_id() {
        return im_id;
    }

    public void setIm_id(String im_id) {
        this.im_id = im_id;
    }

    public int getTopic_status() {
        return topic_status;
    }

    public void setTopic_status(int topic_status) {
        this.topic_status = topic_status;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getTagcolor() {
        return tagcolor;
    }

    public void setTagcolor(String tagcolor) {
        this.tagcolor = tagcolor;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * These ten strings are parceled in this declaration order, right after description.
     */
    private String vip;
    private String logo;
    private String address;
    private String show_addr;
    private String join_limit;
    private String members;
    private String lng;
    private String lat;
    private String mtime;
    private String im_id;

    /**
     * A public field, initialized to 0, that callers set directly; it is parceled with writeInt
     * even though it has no JSON annotation.
     */
    public int viewType = 0;

    /**
     * Also public, initialized to 0 and parceled right after viewType.
     */
    public int isAdNew = 0;

    /**
     * This field is not written by writeToParcel or read by the Parcel constructor, so a
     * ForumTopicModel rebuilt from a Parcel has ad set to null.
     */
    public ClMsg ad;

    /**
     * Converts type with ValueUtils.parseIntSafe and masks it with ACTIVITY. If the parsed value
     * is 2050 (2048 + 2), the AND gives 2048 and the result is true; if it is 1024, the AND gives
     * 0 and the result is false.
     */
    public boolean isActivityType() {
        return (ValueUtils.parseIntSafe(getType()) & ForumTopicModel.ACTIVITY) == ForumTopicModel.ACTIVITY;
    }

    /**
     * Same test against INFORMATION (1024). For a parsed value of 1032 (1024 + 8), the AND gives
     * 1024, so the result is true.
     */
    public boolean isInforType() {
        return (ValueUtils.parseIntSafe(getType()) & ForumTopicModel.INFORMATION) == ForumTopicModel.INFORMATION;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the values written here are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name before its data, or a null marker;
        // readParcelable later uses the class name and the supplied class loader to find that
        // type's CREATOR.
        dest.writeParcelable(this.media, flags);
        dest.writeString(this.tid);
        dest.writeString(this.fid);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.ctime);
        dest.writeString(this.uid);
        dest.writeString(this.last_post_uid);
        dest.writeString(this.last_post_time);
        dest.writeString(this.posts);
        dest.writeString(this.last_posts);
        dest.writeString(this.lzposts);
        dest.writeString(this.imgposts);
        dest.writeString(this.imgs);
        dest.writeString(this.classify);
        dest.writeString(this.type);
        dest.writeString(this.pv);
        dest.writeString(this.favorites);
        dest.writeInt(this.good_answer);
        dest.writeString(this.good_answer_gold);
        dest.writeString(this.good_answer_pid);
        dest.writeString(this.good_answer_uid);
        // writeTypedList writes the element count followed by each element, or -1 for a null list,
        // which createTypedArrayList turns back into null.
        dest.writeTypedList(this.img);
        dest.writeParcelable(this.vote, flags);
        dest.writeTypedList(this.vote_options);
        dest.writeTypedList(this.user_vote);
        dest.writeInt(this.is_manager);
        dest.writeInt(this.is_son_manager);
        dest.writeInt(this.son_manager_power);
        dest.writeInt(this.is_helper);
        dest.writeInt(this.is_favorited);
        dest.writeString(this.city_name);
        dest.writeString(this.forum_name);
        dest.writeInt(this.isglobal);
        dest.writeString(this.refferr);
        dest.writeString(this.admires);
        dest.writeInt(this.is_admire);
        dest.writeString(this.name);
        dest.writeString(this.is_full);
        dest.writeString(this.day);
        dest.writeString(this.supports);
        dest.writeString(this.status);
        dest.writeString(this.tfid);
        dest.writeString(this.support_count);
        dest.writeInt(this.action_type);
        dest.writeString(this.picture);
        dest.writeString(this.tag_id);
        dest.writeString(this.tag);
        dest.writeString(this.prefix);
        dest.writeString(this.tagcolor);
        dest.writeInt(this.topic_status);
        dest.writeString(this.auth_id);
        // contrast_content goes through ContrastContent.writeToParcel, which writes its two
        // strings.
        dest.writeParcelable(this.contrast_content, flags);
        dest.writeString(this.at_friend);
        dest.writeInt(this.is_new);
        dest.writeString(this.adopt_time);
        dest.writeTypedList(this.highlight);
        dest.writeInt(this.if_hot_vote);
        dest.writeInt(this.if_new);
        dest.writeTypedList(this.short_video);
        dest.writeTypedList(this.long_video);
        dest.writeString(this.item_list_id);
        dest.writeParcelable(this.exposure, flags);
        // recommend is written with writeParcelable, so the RecommendModel it refers to must also
        // be a Parcelable.
        dest.writeParcelable(this.recommend, flags);
        dest.writeString(this.ask_tags);
        dest.writeString(this.share_url);
        dest.writeString(this.id);
        dest.writeString(this.description);
        dest.writeString(this.vip);
        dest.writeString(this.logo);
        dest.writeString(this.address);
        dest.writeString(this.show_addr);
        dest.writeString(this.join_limit);
        dest.writeString(this.members);
        dest.writeString(this.lng);
        dest.writeString(this.lat);
        dest.writeString(this.mtime);
        dest.writeString(this.im_id);
        dest.writeString(this.distance);
        // viewType and isAdNew are parceled here, even though they are plain public fields without
        // JSON annotations.
        dest.writeInt(this.viewType);
        dest.writeInt(this.isAdNew);
        dest.writeParcelable(this.information, flags);
        // The last value written; the Parcel constructor reads it last, through TagModel.CREATOR.
        dest.writeTypedList(this.kjz_ask_tags);
    }

    /**
     * A no-argument constructor, usable by Gson and by callers that populate the model through its
     * setters and public fields.
     */
    public ForumTopicModel() {
    }

    /**
     * Reads values in the exact order writeToParcel wrote them. Each
     * readString/readInt/readParcelable call here lines up with the call at the same position
     * there.
     */
    protected ForumTopicModel(Parcel in) {
        // Passing Media's class loader lets readParcelable resolve the class name that
        // writeParcelable stored.
        this.media = in.readParcelable(Media.class.getClassLoader());
        this.tid = in.readString();
        this.fid = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.ctime = in.readString();
        this.uid = in.readString();
        this.last_post_uid = in.readString();
        this.last_post_time = in.readString();
        this.posts = in.readString();
        this.last_posts = in.readString();
        this.lzposts = in.readString();
        this.imgposts = in.readString();
        this.imgs = in.readString();
        this.classify = in.readString();
        this.type = in.readString();
        this.pv = in.readString();
        this.favorites = in.readString();
        this.good_answer = in.readInt();
        this.good_answer_gold = in.readString();
        this.good_answer_pid = in.readString();
        this.good_answer_uid = in.readString();
        // createTypedArrayList returns null when the written count was -1, so a list that was null
        // before parceling stays null.
        this.img = in.createTypedArrayList(ImageModel.CREATOR);
        this.vote = in.readParcelable(Vote.class.getClassLoader());
        this.vote_options = in.createTypedArrayList(VoteOptions.CREATOR);
        this.user_vote = in.createTypedArrayList(BisUserVote.CREATOR);
        this.is_manager = in.readInt();
        this.is_son_manager = in.readInt();
        this.son_manager_power = in.readInt();
        this.is_helper = in.readInt();
        this.is_favorited = in.readInt();
        this.city_name = in.readString();
        this.forum_name = in.readString();
        this.isglobal = in.readInt();
        this.refferr = in.readString();
        this.admires = in.readString();
        this.is_admire = in.readInt();
        this.name = in.readString();
        this.is_full = in.readString();
        this.day = in.readString();
        this.supports = in.readString();
        this.status = in.readString();
        this.tfid = in.readString();
        this.support_count = in.readString();
        this.action_type = in.readInt();
        this.picture = in.readString();
        this.tag_id = in.readString();
        this.tag = in.readString();
        this.prefix = in.readString();
        this.tagcolor = in.readString();
        this.topic_status = in.readInt();
        this.auth_id = in.readString();
        this.contrast_content = in.readParcelable(ContrastContent.class.getClassLoader());
        this.at_friend = in.readString();
        this.is_new = in.readInt();
        this.adopt_time = in.readString();
        // Rebuilds highlight with RichLinkModel.CREATOR, matching the writeTypedList call in
        // writeToParcel.
        this.highlight = in.createTypedArrayList(RichLinkModel.CREATOR);
        this.if_hot_vote = in.readInt();
        this.if_new = in.readInt();
        this.short_video = in.createTypedArrayList(TopicVideo.CREATOR);
        this.long_video = in.createTypedArrayList(TopicVideo.CREATOR);
        this.item_list_id = in.readString();
        this.exposure = in.readParcelable(ExposureBean.class.getClassLoader());
        this.recommend = in.readParcelable(RecommendModel.class.getClassLoader());
        this.ask_tags = in.readString();
        this.share_url = in.readString();
        this.id = in.readString();
        this.description = in.readString();
        this.vip = in.readString();
        this.logo = in.readString();
        this.address = in.readString();
        this.show_addr = in.readString();
        this.join_limit = in.readString();
        this.members = in.readString();
        this.lng = in.readString();
        this.lat = in.readString();
        this.mtime = in.readString();
        this.im_id = in.readString();
        // distance is read just before viewType and isAdNew, matching the write order.
        this.distance = in.readString();
        this.viewType = in.readInt();
        this.isAdNew = in.readInt();
        // Read with Information's class loader to match the writeParcelable call in writeToParcel.
        this.information = in.readParcelable(Information.class.getClassLoader());
        // The final read; ad is never read, so it keeps its default of null.
        this.kjz_ask_tags = in.createTypedArrayList(TagModel.CREATOR);
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild a Parcelable; this one calls
     * the protected Parcel constructor.
     */
    public static final Creator<ForumTopicModel> CREATOR = new Creator<ForumTopicModel>() {
        @Override
        public ForumTopicModel createFromParcel(Parcel source) {
            return new ForumTopicModel(source);
        }

        @Override
        public ForumTopicModel[] newArray(int size) {
            // Returns an array of nulls of the requested size; Android fills it when it reads
            // arrays of this type from a Parcel.
            return new ForumTopicModel[size];
        }
    };
}
