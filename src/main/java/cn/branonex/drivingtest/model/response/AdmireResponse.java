package cn.branonex.drivingtest.model.response;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

/**
 * Answer of a like (or a report) that carries only its code and message.
 */
public class AdmireResponse extends BaseResponse {
}
