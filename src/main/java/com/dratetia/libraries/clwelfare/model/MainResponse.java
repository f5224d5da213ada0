/*
 * Response whose data lists the sections of the welfare home page.
 */
package com.dratetia.libraries.clwelfare.model;

import java.util.List;

/**
 * 福利首页的各个分区
 */
public class MainResponse extends BaseResponse {
    public List<WelfareSection> data;
}
