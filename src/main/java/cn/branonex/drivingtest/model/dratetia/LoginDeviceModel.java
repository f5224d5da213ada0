/*
 * Holds a login device's mark, name, update time and a current int in public fields, and passes
 * them between Android components as a Parcelable. writeToParcel and the Parcel constructor handle
 * the four fields in the same order.
 */
package cn.branonex.drivingtest.model.dratetia;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录设备相关信息
 */
public class LoginDeviceModel implements Parcelable {

    /**
     * 设备标识符
     */
    public String device_mark;
    /**
     * 设备名称
     */
    public String device_name;
    /**
     * 记录更新时间
     */
    public long update_time;
    public int current;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.device_mark);
        dest.writeString(this.device_name);
        dest.writeLong(this.update_time);
        dest.writeInt(this.current);
    }

    /**
     * Declaring the Parcel constructor removes the implicit default one, so this keeps new
     * LoginDeviceModel() available.
     */
    public LoginDeviceModel() {
    }

    /**
     * Used by CREATOR; reads string, string, long, int to mirror writeToParcel.
     */
    protected LoginDeviceModel(Parcel in) {
        this.device_mark = in.readString();
        this.device_name = in.readString();
        this.update_time = in.readLong();
        this.current = in.readInt();
    }

    public static final Parcelable.Creator<LoginDeviceModel> CREATOR = new Parcelable.Creator<LoginDeviceModel>() {
        @Override
        public LoginDeviceModel createFromParcel(Parcel source) {
            return new LoginDeviceModel(source);
        }

        @Override
        public LoginDeviceModel[] newArray(int size) {
            return new LoginDeviceModel[size];
        }
    };
}
