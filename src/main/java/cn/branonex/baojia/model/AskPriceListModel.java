/*
 * Gson fills the nested data object; total_num is the overall count, while list holds only the
 * returned entries, so the two can differ.
 */
package cn.branonex.baojia.model;

import java.util.List;

/**
 * 最近询底价的用户：总数和最近几条（时间为秒，手机号 11 位）。
 */
public class AskPriceListModel extends BaseResponse {
    private AskPriceData data;

    public AskPriceData getData() {
        return data;
    }

    public static class AskPriceData {
        private int total_num;
        private List<ListItem> list;

        public int getTotal_num() {
            return total_num;
        }

        public List<ListItem> getList() {
            return list;
        }
    }

    public static class ListItem {
        /**
         * ask_time is a string of seconds, so it must be parsed and multiplied by 1000 before use
         * as Java milliseconds.
         */
        private String ask_time;
        private String uname;
        private String phone;

        public String getAsk_time() {
            return ask_time;
        }

        public String getUname() {
            return uname;
        }

        public String getPhone() {
            return phone;
        }
    }
}
