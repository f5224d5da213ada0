/*
 * Lists cars in a series: each SeriesCar holds name, master id, series id, dealer price and
 * picture as strings, with plain accessors.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class SeriesCarListResponse extends BaseResponse {

    private List<SeriesCar> data;

    public List<SeriesCar> getData() {
        return data;
    }

    public void setData(List<SeriesCar> data) {
        this.data = data;
    }


    public static class SeriesCar {
       /**
        * The fields have no modifier, so code in this package can read them directly as well as
        * through the accessors. name is lowercase, unlike the capitalized fields beside it.
        */
       String name;
       String MasterID;
       String SerialID;
       String DealerPrice;
       String Picture;

        public String getDealerPrice() {
            return DealerPrice;
        }

        public void setDealerPrice(String dealerPrice) {
            DealerPrice = dealerPrice;
        }

        public String getMasterID() {
            return MasterID;
        }

        public void setMasterID(String masterID) {
            MasterID = masterID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicture() {
            return Picture;
        }

        public void setPicture(String picture) {
            Picture = picture;
        }

        public String getSerialID() {
            return SerialID;
        }

        public void setSerialID(String serialID) {
            SerialID = serialID;
        }


    }
}
