/*
 * Models a response whose data is a JSON object keyed by strings, each value decoded into a
 * MapEntryData with error, readme, no, type and name. Lookups go through getData().get(key), which
 * returns null for an unknown key.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class MapDataResponse extends BaseResponse {
    @SerializedName("data")
    HashMap<String, MapEntryData> data;

    public HashMap<String, MapEntryData> getData() {
        return data;
    }

    public void setData(HashMap<String, MapEntryData> data) {
        this.data = data;
    }

    /**
     * Static nested class, so entries can be instantiated without an enclosing MapDataResponse.
     */
    public static class MapEntryData {
        @SerializedName("error")
        private String error;
        @SerializedName("readme")
        private String readme;
        /**
         * no and type are ints, so a missing key leaves 0, which cannot be told apart from an
         * explicit 0 in the payload.
         */
        @SerializedName("no")
        int no;
        @SerializedName("type")
        int type;
        @SerializedName("name")
        String name;

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public String getReadme() {
            return readme;
        }

        public void setReadme(String readme) {
            this.readme = readme;
        }

        public int getNo() {
            return no;
        }

        public void setNo(int no) {
            this.no = no;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
