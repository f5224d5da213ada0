/*
 * Groups one KFConfig and four MyBannerVO banners that arrive together under the JSON keys
 * kf_config and four *_banner keys. Gson fills the package-private fields through @SerializedName.
 * The object is parceled by writing each nested Parcelable in turn and reading them back in the
 * same order, each with its own class loader.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KFConfigContain implements Parcelable {

    /**
     * Fields are package-private rather than private, so classes in this package can read them
     * without the getters.
     */
    @Expose
    @SerializedName("kf_config")
    KFConfig kfConfig;
    @Expose
    @SerializedName("school_join_banner")
    MyBannerVO schoolJoinBanner;
    @Expose
    @SerializedName("coach_join_banner")
    MyBannerVO coachJoinBanner;
    /**
     * The JSON key is enroll_clue_banner even though the field and its accessors use the word
     * Join.
     */
    @Expose
    @SerializedName("enroll_clue_banner")
    MyBannerVO enrollJoinBanner;
    @Expose
    @SerializedName("school_rank_banner")
    MyBannerVO schoolRankBanner;

    public MyBannerVO getSchoolJoinBanner() {
        return schoolJoinBanner;
    }

    public void setSchoolJoinBanner(MyBannerVO schoolJoinBanner) {
        this.schoolJoinBanner = schoolJoinBanner;
    }

    public MyBannerVO getCoachJoinBanner() {
        return coachJoinBanner;
    }

    public void setCoachJoinBanner(MyBannerVO coachJoinBanner) {
        this.coachJoinBanner = coachJoinBanner;
    }

    public MyBannerVO getEnrollJoinBanner() {
        return enrollJoinBanner;
    }

    public void setEnrollJoinBanner(MyBannerVO enrollJoinBanner) {
        this.enrollJoinBanner = enrollJoinBanner;
    }

    public MyBannerVO getSchoolRankBanner() {
        return schoolRankBanner;
    }

    public void setSchoolRankBanner(MyBannerVO schoolRankBanner) {
        this.schoolRankBanner = schoolRankBanner;
    }

    public KFConfig getKfConfig() {
        return kfConfig;
    }

    public void setKfConfig(KFConfig kfConfig) {
        this.kfConfig = kfConfig;
    }

    public KFConfigContain() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each nested object goes through writeParcelable, which records its class name as well, so a
     * null banner or config round-trips as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.kfConfig, flags);
        dest.writeParcelable(this.schoolJoinBanner, flags);
        dest.writeParcelable(this.coachJoinBanner, flags);
        dest.writeParcelable(this.enrollJoinBanner, flags);
        dest.writeParcelable(this.schoolRankBanner, flags);
    }

    /**
     * The five reads must stay in the order of writeToParcel: the four banners share one type, so
     * a reordering would not fail but would silently swap banners.
     */
    protected KFConfigContain(Parcel in) {
        this.kfConfig = in.readParcelable(KFConfig.class.getClassLoader());
        this.schoolJoinBanner = in.readParcelable(MyBannerVO.class.getClassLoader());
        this.coachJoinBanner = in.readParcelable(MyBannerVO.class.getClassLoader());
        this.enrollJoinBanner = in.readParcelable(MyBannerVO.class.getClassLoader());
        this.schoolRankBanner = in.readParcelable(MyBannerVO.class.getClassLoader());
    }

    public static final Creator<KFConfigContain> CREATOR = new Creator<KFConfigContain>() {
        @Override
        public KFConfigContain createFromParcel(Parcel source) {
            return new KFConfigContain(source);
        }

        @Override
        public KFConfigContain[] newArray(int size) {
            return new KFConfigContain[size];
        }
    };
}
