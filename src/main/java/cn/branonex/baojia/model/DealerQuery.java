/*
 * Holds a dealer query for one car in one city: ids, business mode, vendor and last matched
 * prices, last match time, a type from the TYPE constants, and the dealer's position. The distance
 * methods compute the distance from a caller's point through LocationHelper and overwrite the
 * distance field on every call.
 */
package cn.branonex.baojia.model;

import cn.branonex.baojia.utils.LocationHelper;

import java.text.DecimalFormat;

public class DealerQuery {
    private String carId;
    private String dealerId;
    private String cityId;
    private String DealerBizModeName;
    private String CarVendorPrice;
    private String lastMatchPrice;
    private long lastMatchTime;
    private int type;
    private double lat;
    private double lng;

    private float distance;

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getDealerBizModeName() {
        return DealerBizModeName;
    }

    public void setDealerBizModeName(String dealerBizModeName) {
        DealerBizModeName = dealerBizModeName;
    }

    public String getCarVendorPrice() {
        return CarVendorPrice;
    }

    public void setCarVendorPrice(String carVendorPrice) {
        CarVendorPrice = carVendorPrice;
    }

    public String getLastMatchPrice() {
        return lastMatchPrice;
    }

    public void setLastMatchPrice(String lastMatchPrice) {
        this.lastMatchPrice = lastMatchPrice;
    }

    public long getLastMatchTime() {
        return lastMatchTime;
    }

    public void setLastMatchTime(long lastMatchTime) {
        this.lastMatchTime = lastMatchTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public float getDistance(double lat, double lng) {
        // Recomputed on each call; the field only caches the latest result.
        distance = LocationHelper.calculateDistance(lat, lng, getLng(), getLat());
        return distance;
    }

    public String getDistanceString(double lat, double lng) {
        distance = LocationHelper.calculateDistance(lat, lng, getLng(), getLat());
        // Above 100 the value is divided by 1000 and printed with two decimals, so 2500 gives
        // "2.50km" and 150 gives ".15km", because the # integer digit prints nothing for zero.
        if (distance > 100) {
            String distanceS = "#.00";
            DecimalFormat formatter = new DecimalFormat(distanceS);
            return formatter.format(distance / 1000) + "km";
        } else {
            // 100 or less uses plain float concatenation, so 42 gives "42.0m".
            return distance + "m";
        }
    }

    /**
     * These are the values the type field is expected to take.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_ASK = 1;
    public static final int TYPE_CHANGED = 2;

}
