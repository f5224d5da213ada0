/*
 * Carries a list of CarCollection entries through a getter and setter.
 */
package cn.branonex.baojia.model;

import java.util.List;

public class ModelListResponse extends BaseResponse {

    private List<CarCollection> data;

    public List<CarCollection> getData() {
        return data;
    }

    public void setData(List<CarCollection> data) {
        this.data = data;
    }
}
