package com.dratetia.libraries.clwelfare.model;

/**
 * 列表里的一项（分类、商品、分组标题等），由 DataCallback 按类型分发
 */
public interface WelfareItem {
}
