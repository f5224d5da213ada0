package cn.branonex.drivingtest.model.dratetia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * List response whose items are the posts inside data.
 */
public class ReplyToMeResponse extends BaseListResponse {

    @Expose
    @SerializedName("data")
    private ReplyToMeData data;

    public ReplyToMeData getData() {
        return data;
    }

    public void setData(ReplyToMeData data) {
        this.data = data;
    }

    @Override
    public List<?> getListData() {
        // Returns null, not an empty list, when data is missing. It returns the post list itself,
        // not a copy.
        return data != null ? data.getPost() : null;
    }

    /**
     * Page payload. pos is the paging cursor. user and quote are lookup maps whose keys are
     * strings, looked up by the caller.
     */
    public static class ReplyToMeData {
        @Expose
        @SerializedName("pos")
        private String pos;

        /**
         * 帖子
         */
        @Expose
        @SerializedName("post")
        private List<ReplyToMeModel> post;
        /**
         * 用户
         */
        @Expose
        @SerializedName("user")
        private Map<String, UserInfo> user;

        /**
         * 引用
         */
        @Expose
        @SerializedName("quote")
        private Map<String, ReplyToMeModel> quote;

        public List<ReplyToMeModel> getPost() {
            return post;
        }

        public void setPost(List<ReplyToMeModel> post) {
            this.post = post;
        }

        public Map<String, UserInfo> getUser() {
            return user;
        }

        public void setUser(Map<String, UserInfo> user) {
            this.user = user;
        }

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }

        public Map<String, ReplyToMeModel> getQuote() {
            return quote;
        }

        public void setQuote(Map<String, ReplyToMeModel> quote) {
            this.quote = quote;
        }
    }
}
