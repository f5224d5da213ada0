/*
 * A response whose data lists each requested car together with its parameter values.
 */
package cn.branonex.baojia.model.config;

import cn.branonex.baojia.model.BaseResponse;

import java.util.List;

/**
 * 所请求车型的参数值。
 */
public class CompareParamsResponse extends BaseResponse {
    private List<CompareCar> data;

    public List<CompareCar> getData() {
        return data;
    }
}
