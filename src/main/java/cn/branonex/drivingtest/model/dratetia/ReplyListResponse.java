/*
 * Gson-mapped response for a reply list. data holds ReplyListItem entries, a string-keyed HashMap
 * of quoted ReplyToMeModel records, and a pos string. Quoted records are kept beside the list
 * instead of being nested in each item, so callers look them up by key in the same ReplyListData.
 */
package cn.branonex.drivingtest.model.dratetia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class ReplyListResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private ReplyListData data;

    public ReplyListData getData() {
        return data;
    }

    public void setData(ReplyListData data) {
        this.data = data;
    }

    public static class ReplyListData {
        @Expose
        @SerializedName("list")
        private List<ReplyListItem> list;

        /**
         * A key absent from this map yields null from get, so callers must handle replies whose
         * quote is not present.
         */
        @Expose
        @SerializedName("quote")
        private HashMap<String,ReplyToMeModel> quote;

        @Expose
        @SerializedName("pos")
        private String pos;

        public List<ReplyListItem> getList() {
            return list;
        }

        public void setList(List<ReplyListItem> list) {
            this.list = list;
        }

        public HashMap<String, ReplyToMeModel> getQuote() {
            return quote;
        }

        public void setQuote(HashMap<String, ReplyToMeModel> quote) {
            this.quote = quote;
        }

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }
    }
}
