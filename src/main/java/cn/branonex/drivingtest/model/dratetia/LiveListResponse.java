package cn.branonex.drivingtest.model.dratetia;

import cn.branonex.drivingtest.model.LiveItem;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.model.response.DataResponse3;

/**
 * Live list built on the same wrapper shape as VideoListResponse.
 */
public class LiveListResponse extends DataResponse2<DataResponse3<LiveItem>> {
}
