package com.dratetia.libraries.clui.list;

import java.util.ArrayList;

/**
 * The items of a list: objects of any registered class.
 */
public class ItemList extends ArrayList<Object> {

    public ItemList() {
        super();
    }
}
