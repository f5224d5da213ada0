/*
 * Adds nothing to GoodsItemAdapter. It is a separate type name for the same goods-row matching and
 * binding.
 */
package com.dratetia.libraries.clwelfare.utils.provider;

import android.support.v4.app.Fragment;

import com.dratetia.libraries.clwelfare.utils.adapter.GoodsItemAdapter;

/**
 * 整个列表都是商品时使用的商品行
 */
public class GoodsItemProvider extends GoodsItemAdapter {

    public GoodsItemProvider(Fragment fragment, int type) {
        super(fragment, type);
    }
}
