/*
 * Gson fills this read-only value from one entry of a route's station array, and it has getters
 * but no setters.
 */
package cn.branonex.drivingtest.model.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A stop of the shuttle bus: name, picture and arrival time.
 */
public class BusStop {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("img")
    private String img;

    /**
     * The server's text is kept as sent, and nothing here parses it into a time.
     */
    @Expose
    @SerializedName("arrival_time")
    private String arrivalTime;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }
}
