/*
 * Wraps one CarSeries in data, which is read through getData.
 */
package cn.branonex.baojia.model;

/**
 * 车系信息和它的车型列表。
 */
public class CarInfoResponse extends BaseResponse {
    private CarSeries data;

    public CarSeries getData() {
        return data;
    }
}
