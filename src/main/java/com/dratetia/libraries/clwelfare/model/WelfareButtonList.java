/*
 * Response whose data lists the buttons shown on the welfare page.
 */
package com.dratetia.libraries.clwelfare.model;

import java.util.List;

/**
 * 福利页的按钮列表
 */
public class WelfareButtonList extends BaseResponse {
    public List<MenuItem2> data;
}
