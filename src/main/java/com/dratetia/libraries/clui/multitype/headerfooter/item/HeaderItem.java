package com.dratetia.libraries.clui.multitype.headerfooter.item;

/**
 * The header row, as shown by HeaderAdapter.
 */
public class HeaderItem extends com.dratetia.libraries.clui.list.loadmore.item.HeaderItem {
}
