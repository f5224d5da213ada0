package cn.branonex.drivingtest.model.common;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

/**
 * BaseResponse under the name the open-city answer uses.
 */
public class ResponseBase extends BaseResponse {
}
