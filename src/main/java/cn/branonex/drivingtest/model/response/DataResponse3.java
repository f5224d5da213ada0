package cn.branonex.drivingtest.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of rows with the server's total count (the data part of a list answer).
 */
public class DataResponse3<T> {

    @Expose
    @SerializedName("total")
    private int total;

    @Expose
    @SerializedName("rows")
    private List<T> rows;

    public int getTotal() {
        return total;
    }

    public List<T> getRows() {
        return rows;
    }
}
