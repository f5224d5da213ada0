package com.dratetia.libraries.clui.list;

/**
 * Thrown by ItemTypePool.indexOf when an item class has no item adapter.
 */
public class ClassNotRegisteredException extends TypeNotFoundException {

    public ClassNotRegisteredException(Class<?> clazz) {
        super(clazz);
    }
}
