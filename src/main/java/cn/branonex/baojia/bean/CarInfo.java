/*
 * Holds one car's brand, series and model data as plain strings, builds display titles from them,
 * and packs the fields into a keyed courier bundle.
 */
package cn.branonex.baojia.bean;

/**
 * 车辆信息.
 */

public class CarInfo {

    public String brandId;
    public String brandName;
    public String brandLogo;
    public String seriesId;
    public String seriesName;
    public String carId;
    public String carName;
    public String logo;
    public String year;
    public String referPrice;
    public String country;
    public String carLevelName;

    /**
     * Not used in either title and not copied into the courier bundle, so it never reaches the
     * receiving side.
     */
    public int sortIndex;

    /**
     * Joins series, year and model with spaces and puts 款 after the year. For example, "S", "2020"
     * and "C" give "S 2020款 C". A null field shows up as the text "null".
     */
    public String getShortTitle() {
        return seriesName + " " + year + "款 " + carName;
    }

    /**
     * Same as the short title, but prefixed by brandName with no space between brand and series.
     */
    public String getFullTitle() {
        return brandName + seriesName + " " + year + "款 " + carName;
    }

    /**
     * 转换成courier data.
     * @return 用于在分包通信的数据集合
     */
    public com.dratetia.support.courier.CourierData toCourierData() {
        // Each key equals its field name, so the receiver must read values back by exactly these
        // strings.
        return new com.dratetia.support.courier.CourierData.Builder()
                .addData("brandId", brandId)
                .addData("brandName", brandName)
                .addData("brandLogo", brandLogo)
                .addData("seriesId", seriesId)
                .addData("seriesName", seriesName)
                .addData("carId", carId)
                .addData("carName", carName)
                .addData("logo", logo)
                .addData("year", year)
                .addData("referPrice", referPrice)
                .addData("country", country)
                .addData("carLevelName", carLevelName)
                .build();
    }
}
