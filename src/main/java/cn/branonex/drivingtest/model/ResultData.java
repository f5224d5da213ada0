package cn.branonex.drivingtest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The data of a plain operation answer: its result text.
 */
public class ResultData {

    @Expose
    @SerializedName("result")
    private String result;
}
