package cn.branonex.drivingtest.model.json;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

/**
 * BaseResponse under the name the area list answer uses.
 */
public class BaseJsonModel extends BaseResponse {
}
