/*
 * Aggregates a personal-center payload parsed from JSON: school and coach info, the user's base
 * info, wallpaper strings, forum and topic models and a post. It is Parcelable so the whole tree
 * can travel between Android components. writeToParcel and the Parcel constructor walk the seven
 * fields in one shared order, and the school, coach, user, forum and topic types must themselves
 * be Parcelable for these calls to compile.
 */
package cn.branonex.drivingtest.model.dratetia;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.drivingtest.model.appointment.Coach;
import cn.branonex.drivingtest.model.forum.ForumModel;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonCenterUserInfo implements Parcelable {


    /** 关联学校的信息 */
    @Expose
    @SerializedName("school_info")
    private PersonCenterSchoolInfo schoolInfo;
    /** 关联教练的信息 */
    @Expose
    @SerializedName("coach_info")
    private Coach coachInfo;
    /** 用户基本信息 */
    @Expose
    @SerializedName("base_info")
    private UserInfo base_info;
    /** 个人中心的壁纸 */
    @Expose
    @SerializedName("wallpaper")
    private List<String> wallpaper;
    /** 所在论坛 */
    @Expose
    @SerializedName("forum")
    private List<ForumModel> forum;
    /** 话题信息 */
    @Expose
    @SerializedName("topic")
    private ForumTopicModel topic;
    /**
     * Post mapped from the post key; its type is UserPostModel.PostInfo, which writeToParcel casts
     * to Parcelable.
     */
    @Expose
    @SerializedName("post")
    private UserPostModel.PostInfo post;


    public PersonCenterSchoolInfo getSchoolInfo() {
        return schoolInfo;
    }

    public void setSchoolInfo(PersonCenterSchoolInfo schoolInfo) {
        this.schoolInfo = schoolInfo;
    }

    public Coach getCoachInfo() {
        return coachInfo;
    }

    public void setCoachInfo(Coach coachInfo) {
        this.coachInfo = coachInfo;
    }

    public UserInfo getBase_info() {
        return base_info;
    }

    public void setBase_info(UserInfo base_info) {
        this.base_info = base_info;
    }

    public List<String> getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(List<String> wallpaper) {
        this.wallpaper = wallpaper;
    }

    public List<ForumModel> getForum() {
        return forum;
    }

    public void setForum(List<ForumModel> forum) {
        this.forum = forum;
    }

    public ForumTopicModel getTopic() {
        return topic;
    }

    public void setTopic(ForumTopicModel topic) {
        this.topic = topic;
    }

    public UserPostModel.PostInfo getPost() {
        return post;
    }

    public void setPost(UserPostModel.PostInfo post) {
        this.post = post;
    }

    public PersonCenterUserInfo() {
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeParcelable stores the object's class name before its data, and a null field is
        // written as a marker, so missing JSON sections come back as null after the round trip.
        dest.writeParcelable(this.schoolInfo, flags);
        dest.writeParcelable(this.coachInfo, flags);
        dest.writeParcelable(this.base_info, flags);
        // Strings and typed lists use the dedicated list calls, which record the size first and
        // need no class loader on read.
        dest.writeStringList(this.wallpaper);
        dest.writeTypedList(this.forum);
        dest.writeParcelable(this.topic, flags);
        dest.writeParcelable((Parcelable) this.post, flags);
    }

    protected PersonCenterUserInfo(Parcel in) {
        // Reads in the write order; each readParcelable gets the class loader of the expected type
        // so the stored class name can be resolved.
        this.schoolInfo = in.readParcelable(PersonCenterSchoolInfo.class.getClassLoader());
        this.coachInfo = in.readParcelable(Coach.class.getClassLoader());
        this.base_info = in.readParcelable(UserInfo.class.getClassLoader());
        this.wallpaper = in.createStringArrayList();
        // ForumModel.CREATOR rebuilds each element, matching writeTypedList, which writes no
        // per-element class name.
        this.forum = in.createTypedArrayList(ForumModel.CREATOR);
        this.topic = in.readParcelable(ForumTopicModel.class.getClassLoader());
        // The cast back to PostInfo mirrors the Parcelable cast on write.
        this.post = (UserPostModel.PostInfo) in.readParcelable(UserPostModel.PostInfo.class.getClassLoader());
    }

    public static final Creator<PersonCenterUserInfo> CREATOR = new Creator<PersonCenterUserInfo>() {
        @Override
        public PersonCenterUserInfo createFromParcel(Parcel source) {
            return new PersonCenterUserInfo(source);
        }

        @Override
        public PersonCenterUserInfo[] newArray(int size) {
            return new PersonCenterUserInfo[size];
        }
    };
}
