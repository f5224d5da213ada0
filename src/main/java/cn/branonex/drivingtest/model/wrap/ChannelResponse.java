/*
 * Wraps a response whose data object carries a list of channel strings and a serial_number string,
 * inside BaseResponse's envelope.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChannelResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    ChannelData data;

    public ChannelData getData() {
        return data;
    }

    public void setData(ChannelData data) {
        this.data = data;
    }

    /**
     * ChannelData is a non-static inner class, so constructing one outside deserialization needs
     * an enclosing ChannelResponse, as in response.new ChannelData().
     */
    public class ChannelData {
        @Expose
        @SerializedName("channels")
        ArrayList<String> channels;
        /**
         * serialNumber is kept as a String, so leading zeros or letters in the value are preserved
         * exactly as received.
         */
        @Expose
        @SerializedName("serial_number")
        String serialNumber;

        public ArrayList<String> getChannels() {
            return channels;
        }

        public void setChannels(ArrayList<String> channels) {
            this.channels = channels;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }
    }
}
