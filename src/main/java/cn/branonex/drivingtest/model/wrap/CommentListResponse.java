/*
 * Gson model for a paged comment result: "data" is an object whose total and rows keys are read
 * into the inner CommentPage, with rows as an array of Comment.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.apply.Comment;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentListResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    CommentPage data;

    public CommentPage getData() {
        return data;
    }

    public void setData(CommentPage data) {
        this.data = data;
    }

    public class CommentPage{
        @Expose
        @SerializedName("total")
        int total;
        @Expose
        @SerializedName("rows")
        ArrayList<Comment> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public ArrayList<Comment> getRows() {
            return rows;
        }

        public void setRows(ArrayList<Comment> rows) {
            this.rows = rows;
        }
    }

}
