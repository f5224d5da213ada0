package cn.branonex.drivingtest.model.dratetia;

import cn.branonex.drivingtest.model.Video;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.model.response.DataResponse3;

/**
 * Video list built on the generic two-level data wrapper.
 */
public class VideoListResponse extends DataResponse2<DataResponse3<Video>> {
}
