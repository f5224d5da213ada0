/*
 * Response whose data is the single goods item shown in the dialog.
 */
package com.dratetia.libraries.clwelfare.model;

/**
 * 商品弹窗
 */
public class GoodsDialog extends BaseResponse {
    public GoodsBase data;
}
