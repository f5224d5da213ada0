/*
 * A generic page of reviews. T is the review type, such as OwnerPraise or ThreePartyPraise.
 */
package cn.branonex.baojia.model.praise;

import cn.branonex.baojia.model.BaseResponse;

import java.util.List;

/**
 * 一页口碑（车主口碑或媒体口碑）。
 */
public class PraiseListResponse<T> extends BaseResponse {
    public List<T> data;
}
