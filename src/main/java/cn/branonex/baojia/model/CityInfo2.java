/*
 * Holds a city entry for CityListResponse: string id, display name and English name, with plain
 * accessors and no checks.
 */
package cn.branonex.baojia.model;

public class CityInfo2 {
    private String CityID;

    private String CityName;

    private String EngName;

    public String getCityID() {
        return CityID;
    }

    public void setCityID(String cityID) {
        CityID = cityID;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getEngName() {
        return EngName;
    }

    public void setEngName(String engName) {
        EngName = engName;
    }
}
