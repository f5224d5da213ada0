/*
 * Response whose data lists the goods groups of the car-owner essentials topic.
 */
package com.dratetia.libraries.clwelfare.model;

import java.util.List;

/**
 * 车主必备专题
 */
public class SpecialMustList extends BaseResponse {
    public List<GoodsGroup> data;
}
