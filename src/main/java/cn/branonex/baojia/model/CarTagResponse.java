/*
 * Wraps a list of CarTagModel entries in the public data field.
 */
package cn.branonex.baojia.model;

import java.util.List;

/**
 * 车辆标签响应.
 */
public class CarTagResponse extends BaseResponse {
    public List<CarTagModel> data;
}
