package com.dratetia.libraries.clui.list;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The items of a list: objects of any registered class.
 */
public class ItemList extends ArrayList<Object> {

    public ItemList() {
        super();
    }

    public ItemList(Collection<?> items) {
        super(items);
    }
}
