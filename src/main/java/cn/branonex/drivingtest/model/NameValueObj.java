/*
 * Holds one entry of a simple list whose values come either from JSON through Gson or from code
 * through the setters. Every field has a plain getter and setter with no checks.
 */
package cn.branonex.drivingtest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A named entry of a simple list (rules, skills): name, value text, icon resource and the page it opens.
 */
public class NameValueObj {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("value")
    private String value;

    /**
     * resId is an int read from the JSON key res_id; className is kept as a String, and nothing
     * here loads it.
     */
    @Expose
    @SerializedName("res_id")
    private int resId;

    @Expose
    @SerializedName("class_name")
    private String className;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
