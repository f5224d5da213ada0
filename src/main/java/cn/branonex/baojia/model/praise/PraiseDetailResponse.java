/*
 * A response holding one media review and the list of its per-aspect texts.
 */
package cn.branonex.baojia.model.praise;

import cn.branonex.baojia.model.BaseResponse;

import java.util.List;

/**
 * 媒体口碑详情：这条口碑和它各方面的评价。
 */
public class PraiseDetailResponse extends BaseResponse {
    public ThreePartyPraise praise;
    public List<DetailPraise> data;
}
