package com.dratetia.libraries.clwelfare.model;

/**
 * 首页晒单区里的一条晒单
 */
public class ShareOrderItem extends TopicItem {
}
