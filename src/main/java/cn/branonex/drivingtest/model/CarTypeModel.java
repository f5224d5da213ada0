/*
 * Describes a licence type or subject, either as Gson reads it from JSON or as code builds it
 * through the setters; there are no getters here. The model nests: subCarType holds more
 * CarTypeModel values, so a type carries its sub-types as a tree.
 */
package cn.branonex.drivingtest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A licence type or subject shown as a round badge when choosing them: name, colours, badge shape and its sub-types.
 */
public class CarTypeModel {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("tag")
    private String tag;

    /**
     * color and bgColor are plain ints, read from JSON numbers.
     */
    @Expose
    @SerializedName("color")
    private int color;

    @Expose
    @SerializedName("bg_color")
    private int bgColor;

    /**
     * Takes CIRCLE_SHAPE (0) or CIRCLE_ANGLE_SHAPE (1), the constants at the end of the class.
     */
    @Expose
    @SerializedName("shape")
    private int shape;

    /**
     * Each sub-type is itself a CarTypeModel and may carry further sub-types.
     */
    @Expose
    @SerializedName("sub_car_type")
    private List<CarTypeModel> subCarType;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public void setSubCarType(List<CarTypeModel> subCarType) {
        this.subCarType = subCarType;
    }

    public static final int CIRCLE_SHAPE = 0;
    public static final int CIRCLE_ANGLE_SHAPE = 1;
}
