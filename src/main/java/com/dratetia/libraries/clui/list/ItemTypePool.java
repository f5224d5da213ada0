package com.dratetia.libraries.clui.list;

import java.util.ArrayList;
import java.util.List;

/**
 * Item classes and the item adapter that shows each; a class's index is its view type.
 */
public class ItemTypePool {

    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemAdapter<?, ?>> adapters = new ArrayList<>();

    /**
     * A class registered again gets the new adapter and keeps its index.
     */
    public void register(Class<?> clazz, ItemAdapter<?, ?> adapter) {
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            adapters.set(index, adapter);
        } else {
            classes.add(clazz);
            adapters.add(adapter);
        }
    }

    /**
     * The index of the class, else of the first registered class that is a supertype of it.
     */
    public int indexOf(Class<?> clazz) {
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            return index;
        }
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isAssignableFrom(clazz)) {
                return i;
            }
        }
        throw new ClassNotRegisteredException(clazz);
    }

    public ItemAdapter<?, ?> getProviderByIndex(int index) {
        return adapters.get(index);
    }

    public ItemAdapter<?, ?> getProviderByClass(Class<?> clazz) {
        return adapters.get(indexOf(clazz));
    }
}
