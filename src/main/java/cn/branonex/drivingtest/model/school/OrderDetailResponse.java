/*
 * Maps a reply whose "data" object bundles one CsOrder with a CsCoachDetail and a CsFeedback, each
 * under its own key, on top of BaseResponse's fields.
 */
package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderDetailResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    OrderDetail data;

    /**
     * Non-static inner class. Its three fields are filled independently, so any of them is null
     * when the server leaves that key out.
     */
    public class OrderDetail {

        @Expose
        @SerializedName("order")
        CsOrder order;
        @Expose
        @SerializedName("coach")
        CsCoachDetail coach;
        @Expose
        @SerializedName("feedback")
        CsFeedback feedback;

        public CsCoachDetail getCoach() {
            return coach;
        }

        public void setCoach(CsCoachDetail coach) {
            this.coach = coach;
        }

        public CsOrder getOrder() {
            return order;
        }

        public void setOrder(CsOrder order) {
            this.order = order;
        }

        public CsFeedback getFeedback() {
            return feedback;
        }

        public void setFeedback(CsFeedback feedback) {
            this.feedback = feedback;
        }
    }
}
