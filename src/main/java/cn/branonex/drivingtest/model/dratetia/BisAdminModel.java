/*
 * Holds two lists of UserInfo, manager and helper, from JSON and passes them between Android
 * components as a Parcelable. writeToParcel writes manager then helper, and CREATOR reads them
 * back in that same order.
 */
package cn.branonex.drivingtest.model.dratetia;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BisAdminModel implements Parcelable {
    @Expose
    @SerializedName("manager")
    private List<UserInfo> manager;
    @Expose
    @SerializedName("helper")
    private List<UserInfo> helper;


    public List<UserInfo> getManager() {
        return manager;
    }

    public void setManager(List<UserInfo> manager) {
        this.manager = manager;
    }

    public List<UserInfo> getHelper() {
        return helper;
    }

    public void setHelper(List<UserInfo> helper) {
        this.helper = helper;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each element through Parcel.writeValue, and a null list is written as a
        // marker that readArrayList turns back into null.
        dest.writeList(this.manager);
        dest.writeList(this.helper);
    }

    public static final Creator<BisAdminModel> CREATOR = new Creator<BisAdminModel>() {
        @Override
        public BisAdminModel createFromParcel(Parcel parcel) {
            BisAdminModel bisAdminModel = new BisAdminModel();
            // The UserInfo class loader lets readArrayList rebuild the elements; the raw ArrayList
            // is assigned to List<UserInfo> without a type check.
            bisAdminModel.manager = parcel.readArrayList(UserInfo.class.getClassLoader());
            bisAdminModel.helper = parcel.readArrayList(UserInfo.class.getClassLoader());
            return bisAdminModel;
        }

        @Override
        public BisAdminModel[] newArray(int i) {
            return new BisAdminModel[i];
        }
    };
}
