package com.dratetia.libraries.clui.list;

/**
 * No item adapter is registered for an item class.
 */
public class TypeNotFoundException extends RuntimeException {

    public TypeNotFoundException(Class<?> clazz) {
        super("Do you have registered the item adapter for " + clazz.getName() + "?");
    }
}
