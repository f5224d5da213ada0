package com.dratetia.libraries.clui.multitype.headerfooter.item;

/**
 * The "load more" row, as shown by FooterAdapter.
 */
public class LoadMoreItem extends com.dratetia.libraries.clui.list.loadmore.item.LoadMoreItem {
}
