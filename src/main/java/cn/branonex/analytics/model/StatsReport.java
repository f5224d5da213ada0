/*
 * Holds one network request record in the shape it is serialized to JSON for upload. RequestStatDb
 * fills a StatsReport from a database row, with a NetworkInfo2 for the connection and a
 * RequestStat for the request figures, and then serializes it with Gson set to skip fields without
 * @Expose. Each exposed field has a one-letter @SerializedName, so the JSON keys are letters, not
 * field names, for example {"a":{"a":type,"b":subType},"b":{"a":requestTime,...}}.
 */
package cn.branonex.analytics.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatsReport {
    @Expose
    @SerializedName("a")
    private StatsReport.NetworkInfo2 network;
    @Expose
    @SerializedName("b")
    private StatsReport.RequestStat request;

    public StatsReport.NetworkInfo2 getNetwork() {
        return this.network;
    }

    public void setNetwork(StatsReport.NetworkInfo2 value) {
        this.network = value;
    }

    public StatsReport.RequestStat getRequest() {
        return this.request;
    }

    public void setRequest(StatsReport.RequestStat value) {
        this.request = value;
    }

    /**
     * Keys "a" through "k" follow field order. RequestStatDb stores most of these values at insert
     * time, stores jsonParse and dataCode later through updateResult, and reads all of them back
     * to build an upload.
     */
    public static class RequestStat {
        @Expose
        @SerializedName("a")
        private long requestTime;
        @Expose
        @SerializedName("b")
        private String method;
        @Expose
        @SerializedName("c")
        private int postLength;
        @Expose
        @SerializedName("d")
        private int headerTime;
        /**
         * When built from a stored row, the stored value is divided by 1000 with integer division,
         * so 2500 becomes 2. headerTime and time are treated the same way.
         */
        @Expose
        @SerializedName("e")
        private int bodyTime;
        @Expose
        @SerializedName("f")
        private String url;
        @Expose
        @SerializedName("g")
        private int code;
        @Expose
        @SerializedName("h")
        private int bodyLength;
        /**
         * Not stored at insert. Until updateResult writes it, the upload query skips the row. It
         * is stored as 1 or 0 and read back as true only for 1.
         */
        @Expose
        @SerializedName("i")
        private boolean jsonParse;
        @Expose
        @SerializedName("j")
        private int dataCode;
        @Expose
        @SerializedName("k")
        private int time;

        public long getRequestTime() {
            return this.requestTime;
        }

        public void setRequestTime(long value) {
            this.requestTime = value;
        }

        public String getMethod() {
            return this.method;
        }

        public void setMethod(String value) {
            this.method = value;
        }

        public int getPostLength() {
            return this.postLength;
        }

        public void setPostLength(int value) {
            this.postLength = value;
        }

        public int getHeaderTime() {
            return this.headerTime;
        }

        public void setHeaderTime(int value) {
            this.headerTime = value;
        }

        public int getBodyTime() {
            return this.bodyTime;
        }

        public void setBodyTime(int value) {
            this.bodyTime = value;
        }

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String value) {
            this.url = value;
        }

        public int getCode() {
            return this.code;
        }

        public void setCode(int value) {
            this.code = value;
        }

        public int getBodyLength() {
            return this.bodyLength;
        }

        public void setBodyLength(int value) {
            this.bodyLength = value;
        }

        public boolean isJsonParse() {
            return this.jsonParse;
        }

        public void setJsonParse(boolean value) {
            this.jsonParse = value;
        }

        public int getDataCode() {
            return this.dataCode;
        }

        public void setDataCode(int value) {
            this.dataCode = value;
        }

        public int getTime() {
            return this.time;
        }

        public void setTime(int value) {
            this.time = value;
        }
    }

    /**
     * Connection type and sub-type, keyed "a" and "b", filled from the stored network_type and
     * network_sub_type columns.
     */
    public static class NetworkInfo2 {
        @Expose
        @SerializedName("a")
        private String type;
        @Expose
        @SerializedName("b")
        private String subType;

        public String getType() {
            return this.type;
        }

        public void setType(String value) {
            this.type = value;
        }

        public String getSubType() {
            return this.subType;
        }

        public void setSubType(String value) {
            this.subType = value;
        }
    }
}
