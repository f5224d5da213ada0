/*
 * Bean for one followed car whose fields line up with the collection table that CarDbHelper
 * creates.
 */
package cn.branonex.baojia.model;

import java.io.Serializable;

/**
 * 关注的车：车系、车型、城市，以及比价状态（matchStatus 1 为待比价）和最近比价时间（毫秒）。
 */
public class CarCollection implements Serializable {
    private String serialID;
    private String serialName;
    /**
     * carID and cityID together form that table's primary key, so two objects with the same pair
     * describe the same row.
     */
    private String carID;
    private String carName;
    private String carImage;
    private String cityID;
    private String cityName;
    private String carYearType;
    /**
     * Stored in the matchStat column, which defaults to 0 when a row is inserted without it.
     */
    private int matchStatus;
    /**
     * Milliseconds, kept in the matchTime INTEGER column, which also defaults to 0.
     */
    private long matchTime;

    public String getSerialID() {
        return serialID;
    }

    public void setSerialID(String serialID) {
        this.serialID = serialID;
    }

    public String getSerialName() {
        return serialName;
    }

    public void setSerialName(String serialName) {
        this.serialName = serialName;
    }

    public String getCarID() {
        return carID;
    }

    public void setCarID(String carID) {
        this.carID = carID;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarImage() {
        return carImage;
    }

    public void setCarImage(String carImage) {
        this.carImage = carImage;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCarYearType() {
        return carYearType;
    }

    public void setCarYearType(String carYearType) {
        this.carYearType = carYearType;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    public long getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(long matchTime) {
        this.matchTime = matchTime;
    }

}
