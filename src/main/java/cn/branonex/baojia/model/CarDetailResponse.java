/*
 * Wraps a single car model under data.car.
 */
package cn.branonex.baojia.model;

public class CarDetailResponse extends BaseResponse {

    public CarDetailData data;

    public static class CarDetailData {

        public CarModel car;
    }
}
