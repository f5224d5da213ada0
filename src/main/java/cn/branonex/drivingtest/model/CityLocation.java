/*
 * Public-field holder for a located city: lat/lng doubles, code and name strings, and a long
 * created value.
 */
package cn.branonex.drivingtest.model;

public class CityLocation {
    public int id;
    public double lat;
    public double lng;
    public String cityCode;
    public String city;
    public long created;
    public String district;
    public String province;
}
