/*
 * Holds dealer detail: two dealer lists (list and nearbys), display config with a show400 flag and
 * per-platform dealer ints, loan check info as strings, and the car details.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class DealerResponse extends BaseResponse {

    public DealerDetail data;


    public static class DealerPlatform {
        /**
         * Primitive ints that read 0 when unset.
         */
        public int ios;
        public int android;
    }

    public static class DealerConfig {
        public int show400;
        public DealerPlatform dealer;
    }

    public static class LoanCheckInfo {
        public String channel_picture;
        public String channel_id;
        public String month_payment;
        public String is_check;
        public String down_payment;
    }

    public static class DealerDetail {
        public List<YiCheDealerList> list;
        public List<YiCheDealerList> nearbys;
        public DealerConfig config;
        public LoanCheckInfo checkInfo;
        public CarModel details;
    }
}
