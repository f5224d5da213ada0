/*
 * Holds one shuttle route as Gson reads it from JSON. It keeps the route's name and its ordered
 * stops, but only the stops have a getter.
 */
package cn.branonex.drivingtest.model.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A shuttle bus route with its stops.
 */
public class AppointmentPath {

    @Expose
    @SerializedName("name")
    private String name;

    /**
     * The list keeps the order of the JSON array, and it stays null when the key is missing.
     */
    @Expose
    @SerializedName("station")
    private List<BusStop> station;

    public List<BusStop> getStation() {
        return station;
    }
}
