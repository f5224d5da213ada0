package com.dratetia.libraries.clui.list.loadmore.item;

/**
 * The "load more" row at the end of a list.
 */
public class LoadMoreItem {
}
