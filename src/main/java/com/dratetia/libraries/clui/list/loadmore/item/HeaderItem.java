package com.dratetia.libraries.clui.list.loadmore.item;

/**
 * The header row at the top of a list.
 */
public class HeaderItem {
}
