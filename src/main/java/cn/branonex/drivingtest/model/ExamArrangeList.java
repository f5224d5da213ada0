/*
 * Wraps the list of exam arrangements that Gson reads from the examList key, each item a
 * TestArrangeModel as in the sample above, and carries that list across Android components as a
 * Parcel.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExamArrangeList implements Parcelable {
    /**
     * examList : [{"examType":"自考","number":"001315","status":"准备补考","subject":"科目一","coach":"未报班","place":"","testDate":"","testTime":"2016-06-30","pay_fee":"","pay_rest":"","mstatus":6},{"examType":"自考","number":"001315","status":"准备补考","subject":"科目四","coach":"未报班","place":"","testDate":"","testTime":"2016-08-12","pay_fee":"","pay_rest":"","mstatus":6}]
     */


    @Expose
    @SerializedName("examList")
    List<TestArrangeModel> examList;

    public List<TestArrangeModel> getExamList() {
        return examList;
    }

    public void setExamList(List<TestArrangeModel> examList) {
        this.examList = examList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a typed list, so only the items' own fields travel and the reader must name
        // their type. A null list comes back as null, and an empty one as empty.
        dest.writeTypedList(this.examList);
    }

    public ExamArrangeList() {
    }

    protected ExamArrangeList(Parcel in) {
        // Uses TestArrangeModel.CREATOR to rebuild each item.
        this.examList = in.createTypedArrayList(TestArrangeModel.CREATOR);
    }

    public static final Parcelable.Creator<ExamArrangeList> CREATOR = new Parcelable.Creator<ExamArrangeList>() {
        @Override
        public ExamArrangeList createFromParcel(Parcel source) {
            return new ExamArrangeList(source);
        }

        @Override
        public ExamArrangeList[] newArray(int size) {
            return new ExamArrangeList[size];
        }
    };
}
