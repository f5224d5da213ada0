/*
 * Carries one payable item from the server's JSON to the payment screens: Gson fills the fields by
 * their keys, and the object moves between Android components as a Parcelable. Only the name can
 * be changed after parsing; every other field has just a getter. writeToParcel and the parcel
 * constructor handle the nine fields in the same order, so a new field must be added to both at
 * the same position.
 */
package cn.branonex.drivingtest.model.pay;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What a payment is for: the order, its name and text, prices, and whether an ID number is needed.
 */
public class ServicePayInfo implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("desc")
    private String desc;

    /**
     * Kept as the int sent under "need_id_num"; the class never interprets it, so whether an ID
     * number is required is decided by whoever reads it.
     */
    @Expose
    @SerializedName("need_id_num")
    private int needIdNum;

    @Expose
    @SerializedName("id_num")
    private String idNum;

    /**
     * The amounts are floats, so decimal prices are held approximately; 0.1, for example, has no
     * exact float value, and adding several amounts can drift by a fraction of a cent.
     */
    @Expose
    @SerializedName("total_money")
    private float totalMoney;

    @Expose
    @SerializedName("original_price")
    private float originalPrice;

    @Expose
    @SerializedName("price")
    private float price;

    @Expose
    @SerializedName("add_service_url")
    private String addServiceUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public int getNeedIdNum() {
        return needIdNum;
    }

    public String getIdNum() {
        return idNum;
    }

    public float getTotalMoney() {
        return totalMoney;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public float getPrice() {
        return price;
    }

    public String getAddServiceUrl() {
        return addServiceUrl;
    }

    public ServicePayInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: the three strings, the int flag,
     * the ID number, the three prices, then the service URL.
     */
    protected ServicePayInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        desc = in.readString();
        needIdNum = in.readInt();
        idNum = in.readString();
        // The three prices share one type, so reading them in the wrong order would not fail but
        // would silently swap total, original and current price.
        totalMoney = in.readFloat();
        originalPrice = in.readFloat();
        price = in.readFloat();
        addServiceUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeInt(needIdNum);
        dest.writeString(idNum);
        dest.writeFloat(totalMoney);
        dest.writeFloat(originalPrice);
        dest.writeFloat(price);
        dest.writeString(addServiceUrl);
    }

    /**
     * Android rebuilds parcelled items through this field; newArray only sizes an empty array.
     */
    public static final Creator<ServicePayInfo> CREATOR = new Creator<ServicePayInfo>() {
        @Override
        public ServicePayInfo createFromParcel(Parcel source) {
            return new ServicePayInfo(source);
        }

        @Override
        public ServicePayInfo[] newArray(int size) {
            return new ServicePayInfo[size];
        }
    };
}
