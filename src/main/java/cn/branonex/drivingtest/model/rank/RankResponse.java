/*
 * Maps a ranking response: under "data", Gson fills a "rank" list of RankItem and one separate
 * RankItem under "my".
 */
package cn.branonex.drivingtest.model.rank;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private RankData data;

    public RankData getData() {
        return data;
    }

    public void setData(RankData data) {
        this.data = data;
    }

    public static class RankData{
        @SerializedName("rank")
        @Expose
        private List<RankItem> rank;
        /**
         * Comes from its own "my" key, separate from the rank list, and is null when that key is
         * absent.
         */
        @SerializedName("my")
        @Expose
        private RankItem my;

        public List<RankItem> getRank() {
            return rank;
        }

        public void setRank(List<RankItem> rank) {
            this.rank = rank;
        }

        public RankItem getMy() {
            return my;
        }

        public void setMy(RankItem my) {
            this.my = my;
        }

    }
}
