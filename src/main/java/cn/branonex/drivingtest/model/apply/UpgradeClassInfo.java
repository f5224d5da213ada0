package cn.branonex.drivingtest.model.apply;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A class the learner can upgrade to: its id, name and the price difference.
 */
public class UpgradeClassInfo {

    @Expose
    @SerializedName("class_id")
    private String classId;

    @Expose
    @SerializedName("class_name")
    private String className;

    @Expose
    @SerializedName("price")
    private float price;
}
