/*
 * Holds the comment list from a JSON reply as ReplyToMeModel objects under the key commentList. It
 * parcels the list as a typed list and rebuilds it with ReplyToMeModel.CREATOR, so every element
 * must be a ReplyToMeModel.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MaketingCommentListVO implements Parcelable {

    @Expose
    @SerializedName("commentList")
    List<ReplyToMeModel> commentList;

    public List<ReplyToMeModel> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<ReplyToMeModel> commentList) {
        this.commentList = commentList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList does not store each element's class name, so the reading side must already
     * know the element type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.commentList);
    }

    public MaketingCommentListVO() {
    }

    /**
     * createTypedArrayList uses ReplyToMeModel.CREATOR for every element; a null list written on
     * the other side comes back as null rather than empty.
     */
    protected MaketingCommentListVO(Parcel in) {
        this.commentList = in.createTypedArrayList(ReplyToMeModel.CREATOR);
    }

    public static final Parcelable.Creator<MaketingCommentListVO> CREATOR = new Parcelable.Creator<MaketingCommentListVO>() {
        @Override
        public MaketingCommentListVO createFromParcel(Parcel source) {
            return new MaketingCommentListVO(source);
        }

        @Override
        public MaketingCommentListVO[] newArray(int size) {
            return new MaketingCommentListVO[size];
        }
    };
}
