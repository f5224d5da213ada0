/*
 * Models a series list response: data holds series and car counts as strings, a Deploy string and
 * the series entries, next to an int version and timestamp. Every class here is plain get/set with
 * no conversion or validation.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class CarSeriesResponse extends BaseResponse {

    private SerialSummary data;

    private int version;

    /**
     * Stored as a 32-bit int, so it holds values up to 2147483647, which is the range of epoch
     * seconds rather than milliseconds.
     */
    private int timestamp;

    public SerialSummary getData() {
        return data;
    }

    public void setData(SerialSummary data) {
        this.data = data;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }


    public static class SerialSummary {
        /**
         * The counts are text; callers must parse them before doing arithmetic.
         */
        private String SerialCount;
        private String CarCount;
        private String Deploy;
        /**
         * A field named List can sit beside the java.util.List type because Java keeps variable
         * and type names apart. It stays null unless set.
         */
        private List<SerialCar> List;

        public String getSerialCount() {
            return SerialCount;
        }

        public void setSerialCount(String serialCount) {
            SerialCount = serialCount;
        }

        public String getCarCount() {
            return CarCount;
        }

        public void setCarCount(String carCount) {
            CarCount = carCount;
        }

        public String getDeploy() {
            return Deploy;
        }

        public void setDeploy(String deploy) {
            Deploy = deploy;
        }

        public List<SerialCar> getList() {
            return List;
        }

        public void setList(List<SerialCar> list) {
            List = list;
        }

    }

    /**
     * Holds one series entry; DealerPrice is kept as text, not a number.
     */
    public static class SerialCar {
        private String SerialID;
        private String Name;
        private String Picture;
        private String DealerPrice;

        public String getSerialID() {
            return SerialID;
        }

        public void setSerialID(String serialID) {
            SerialID = serialID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getPicture() {
            return Picture;
        }

        public void setPicture(String picture) {
            Picture = picture;
        }

        public String getDealerPrice() {
            return DealerPrice;
        }

        public void setDealerPrice(String dealerPrice) {
            DealerPrice = dealerPrice;
        }
    }
}
