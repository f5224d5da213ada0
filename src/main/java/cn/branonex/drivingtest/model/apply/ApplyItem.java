/*
 * Holds one group-buy class as Gson reads it from JSON, mapping snake_case keys such as class_id
 * and cert_type_detail to camelCase fields. There are only getters, so every value is set by
 * deserialization.
 */
package cn.branonex.drivingtest.model.apply;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * A class on group buy: class and school, licence detail, tags, prices, the school's place and the group quota.
 */
public class ApplyItem {

    @Expose
    @SerializedName("class_id")
    private String classId;

    @Expose
    @SerializedName("class_name")
    private String className;

    @Expose
    @SerializedName("cert_type_detail")
    private String certTypeDetail;

    @Expose
    @SerializedName("school_name")
    private String schoolName;

    @Expose
    @SerializedName("image")
    private String image;

    /**
     * price and origPrice are floats, so decimal amounts are held only approximately.
     */
    @Expose
    @SerializedName("price")
    private float price;

    @Expose
    @SerializedName("orig_price")
    private float origPrice;

    @Expose
    @SerializedName("lat")
    private double lat;

    @Expose
    @SerializedName("lng")
    private double lng;

    /**
     * total and used are separate ints; nothing here keeps used within total or computes what is
     * left.
     */
    @Expose
    @SerializedName("total")
    private int total;

    @Expose
    @SerializedName("used")
    private int used;

    /**
     * getTags returns this list itself, not a copy.
     */
    @Expose
    @SerializedName("tags")
    private ArrayList<String> tags;

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getCertTypeDetail() {
        return certTypeDetail;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getImage() {
        return image;
    }

    public float getPrice() {
        return price;
    }

    public float getOrigPrice() {
        return origPrice;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getTotal() {
        return total;
    }

    public int getUsed() {
        return used;
    }

    public ArrayList<String> getTags() {
        return tags;
    }
}
