/*
 * Holds a menu entry's icon, title and two page links from JSON and passes them through a Parcel.
 * The four strings are written and read in one fixed order, icon, title, url, logined_url, which
 * both Parcel methods must keep in step.
 */
package cn.branonex.drivingtest.model.apply;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An entry of the sign-up guide menu: icon, title and the page it opens (another one for a logged-in user).
 */
public class GroupMenu implements Parcelable {

    @Expose
    @SerializedName("icon")
    private String icon;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("url")
    private String url;

    /**
     * The field name keeps the JSON key's underscore form; choosing between this and url by login
     * state is left to the caller.
     */
    @Expose
    @SerializedName("logined_url")
    private String logined_url;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getLogined_url() {
        return logined_url;
    }

    public GroupMenu() {
    }

    /**
     * Mirrors writeToParcel's order; any new field must be added at the same place in both
     * methods.
     */
    protected GroupMenu(Parcel in) {
        icon = in.readString();
        title = in.readString();
        url = in.readString();
        logined_url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(logined_url);
    }

    public static final Creator<GroupMenu> CREATOR = new Creator<GroupMenu>() {
        @Override
        public GroupMenu createFromParcel(Parcel source) {
            return new GroupMenu(source);
        }

        @Override
        public GroupMenu[] newArray(int size) {
            return new GroupMenu[size];
        }
    };
}
