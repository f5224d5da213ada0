/*
 * Holds two configuration entries, selfStudyDirectTest and appointmentTest, each a
 * DynamicConfigItemSubject that Gson fills from the JSON key of the same name, as the sample above
 * shows. For Android Parcel transport it writes each entry as a nested Parcelable and reads them
 * back in the same order.
 */
package cn.branonex.drivingtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicConfigModel implements Parcelable {
    /**
     * selfStudyDirectTest : {"title":"自主练考","subtitle":"视频讲解，模拟仿真","item":{"title":"考试科目","subtitle":"科目一","description":""}}
     * appointmentTest : {"title":"预约报名","subtitle":"报名密码即将过期","item":{"title":"考试科目","subtitle":"科目二","description":""}}
     */
    @Expose
    @SerializedName("selfStudyDirectTest")
    DynamicConfigItemSubject selfStudyDirectTest;
    @Expose
    @SerializedName("appointmentTest")
    DynamicConfigItemSubject appointmentTest;

    public DynamicConfigItemSubject getSelfStudyDirectTest() {
        return selfStudyDirectTest;
    }

    public void setSelfStudyDirectTest(DynamicConfigItemSubject selfStudyDirectTest) {
        this.selfStudyDirectTest = selfStudyDirectTest;
    }

    public DynamicConfigItemSubject getAppointmentTest() {
        return appointmentTest;
    }

    public void setAppointmentTest(DynamicConfigItemSubject appointmentTest) {
        this.appointmentTest = appointmentTest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name before its contents, and a null entry is
        // written as a null marker that reads back as null.
        dest.writeParcelable(this.selfStudyDirectTest, flags);
        dest.writeParcelable(this.appointmentTest, flags);
    }

    public DynamicConfigModel() {
    }

    protected DynamicConfigModel(Parcel in) {
        // readParcelable uses DynamicConfigItemSubject's class loader to resolve the recorded
        // class name. The two reads must stay in the order the entries were written.
        this.selfStudyDirectTest = in.readParcelable(DynamicConfigItemSubject.class.getClassLoader());
        this.appointmentTest = in.readParcelable(DynamicConfigItemSubject.class.getClassLoader());
    }

    public static final Parcelable.Creator<DynamicConfigModel> CREATOR = new Parcelable.Creator<DynamicConfigModel>() {
        @Override
        public DynamicConfigModel createFromParcel(Parcel source) {
            return new DynamicConfigModel(source);
        }

        @Override
        public DynamicConfigModel[] newArray(int size) {
            return new DynamicConfigModel[size];
        }
    };
}
