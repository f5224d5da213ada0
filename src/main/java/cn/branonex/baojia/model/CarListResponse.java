/*
 * data is a public list of CarSerial, left null when the response has no data key.
 */
package cn.branonex.baojia.model;

import java.util.List;

/**
 * 一页车系（标签找车、热销排行）。
 */
public class CarListResponse extends BaseResponse {
    public List<CarSerial> data;
}
