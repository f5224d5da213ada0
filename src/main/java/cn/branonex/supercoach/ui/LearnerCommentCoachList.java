/*
 * Holds one page of coach comments as read by Gson from the keys infolist, lastpage, pageindex and
 * pagesize, and can be carried in a Parcel. writeToParcel and the Parcel constructor must keep the
 * same field order: list, flag byte, page index, page size. Changing one side without the other
 * shifts every later read.
 */
package cn.branonex.supercoach.ui;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.supercoach.jsonbean.LearnerCommentCoachBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LearnerCommentCoachList implements Parcelable {

    @SerializedName("infolist")
    @Expose
    private List<LearnerCommentCoachBean> infoList;
    @SerializedName("lastpage")
    @Expose
    private boolean lastpage;
    @SerializedName("pageindex")
    @Expose
    private int pageindex;
    @SerializedName("pagesize")
    @Expose
    private int pagesize;

    public List<LearnerCommentCoachBean> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<LearnerCommentCoachBean> infoList) {
        this.infoList = infoList;
    }

    public boolean isLastpage() {
        return lastpage;
    }

    public void setLastpage(boolean lastpage) {
        this.lastpage = lastpage;
    }

    public int getPageindex() {
        return pageindex;
    }

    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(infoList);
        // The flag goes into the Parcel as a single byte, 1 for true and 0 for false; the reader
        // treats any nonzero byte as true.
        dest.writeByte(lastpage ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pageindex);
        dest.writeInt(this.pagesize);
    }

    public LearnerCommentCoachList() {
    }

    protected LearnerCommentCoachList(Parcel in) {
        // Elements are rebuilt through LearnerCommentCoachBean.CREATOR. A list written as null by
        // writeTypedList comes back as null, not empty.
        this.infoList = in.createTypedArrayList(LearnerCommentCoachBean.CREATOR);
        this.lastpage = in.readByte() != 0;
        this.pageindex = in.readInt();
        this.pagesize = in.readInt();
    }

    public static final Parcelable.Creator<LearnerCommentCoachList> CREATOR = new Parcelable.Creator<LearnerCommentCoachList>() {
        @Override
        public LearnerCommentCoachList createFromParcel(Parcel source) {
            return new LearnerCommentCoachList(source);
        }

        @Override
        public LearnerCommentCoachList[] newArray(int size) {
            return new LearnerCommentCoachList[size];
        }
    };
}
