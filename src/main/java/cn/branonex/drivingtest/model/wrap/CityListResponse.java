/*
 * Gson model for a city listing: "data" is an object with a hot array of CityInfo and a list map
 * from string keys to CityInfo arrays, read into the inner CityGroup.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class CityListResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    CityGroup data;

    public CityGroup getData() {
        return data;
    }

    public void setData(CityGroup data) {
        this.data = data;
    }

    public class CityGroup {
        ArrayList<CityInfo> hot;
        HashMap<String, ArrayList<CityInfo>> list;

        public ArrayList<CityInfo> getHot() {
            return hot;
        }

        public void setHot(ArrayList<CityInfo> hot) {
            this.hot = hot;
        }

        public HashMap<String, ArrayList<CityInfo>> getList() {
            return list;
        }

        public void setList(HashMap<String, ArrayList<CityInfo>> list) {
            this.list = list;
        }
    }
}
