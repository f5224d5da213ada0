package com.baidu.location;

/**
 * Stand-in for the Baidu Location SDK's result (the SDK is not served). The stand-in client has no
 * device to locate with, so its results are "no fix" (TypeServerError) with no place in them.
 */
public class BDLocation {

    /** No position could be had. */
    public static final int TypeServerError = 167;

    private int locType = TypeServerError;
    private double latitude;
    private double longitude;
    private String city;
    private String cityCode;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    @Override
    public String toString() {
        return "BDLocation[locType=" + locType + ", latitude=" + latitude + ", longitude=" + longitude
                + ", city=" + city + ", cityCode=" + cityCode + "]";
    }
}
