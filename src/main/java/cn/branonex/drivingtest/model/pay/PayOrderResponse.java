/*
 * Holds the decoded body of a pay-order reply: the inherited BaseResponse fields plus a "data"
 * object that carries a serial number and a ServicePayInfo. Gson fills the fields by their
 * @SerializedName keys, and the getters and setters only pass values through.
 */
package cn.branonex.drivingtest.model.pay;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayOrderResponse extends BaseResponse {

    /**
     * Stays null when the reply has no "data" key.
     */
    @Expose
    @SerializedName("data")
    PayOrderData data;

    public PayOrderData getData() {
        return data;
    }

    public void setData(PayOrderData data) {
        this.data = data;
    }

    public class PayOrderData {

        @Expose
        @SerializedName("serial_number")
        String serialNumber;

        @Expose
        @SerializedName("service")
        ServicePayInfo service;

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public ServicePayInfo getService() {
            return service;
        }

        public void setService(ServicePayInfo service) {
            this.service = service;
        }
    }
}
