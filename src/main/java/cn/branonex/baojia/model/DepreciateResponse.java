/*
 * Holds a price-cut response: data bundles dealers, the car's depreciation details and a titled
 * list of car models, beside int version and timestamp.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class DepreciateResponse extends BaseResponse {


    public static class DepreciateContent {
        public String Title;
        public List<YiCheCarModel> CarList;
    }

    public static class DepreciateData {
        public Dealer dealers;
        public CarDepreciateModel details;
        public DepreciateContent content;
    }

    public int version;
    public int timestamp;
    public DepreciateData data;
}
