/*
 * Extends AdmireResponse rather than BaseResponse and adds a private data field holding one
 * NotifyListModel, filled from the data key. It is null until set or deserialized.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.response.AdmireResponse;
import cn.branonex.drivingtest.model.dratetia.NotifyListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DratetiaDataResponse extends AdmireResponse {
    @Expose
    @SerializedName("data")
    private NotifyListModel data;

    public NotifyListModel getData() {
        return data;
    }

    public void setData(NotifyListModel data) {
        this.data = data;
    }
}
