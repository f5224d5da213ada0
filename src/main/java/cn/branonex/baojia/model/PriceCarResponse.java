/*
 * Holds a channel car price: url, picture, price text, name and channel id.
 */
package cn.branonex.baojia.model;

public class PriceCarResponse extends BaseResponse {


    public static class ChannelCar {

        public String url;

        public String picture;

        public String price;

        public String name;

        public String channelid;

        /**
         * Parses the price text as an int. Null, blank, decimal text such as "12.5" or an
         * overflowing value all return 0.
         */
        public int getPrice() {
            try {
                return Integer.parseInt(price);
            } catch (Exception e) {
                return 0;
            }
        }
    }


    public ChannelCar data;

    public int version;

    public int timestamp;
}
