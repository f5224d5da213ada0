/*
 * Mutable wrapper around one int, so holders of the same reference see each change.
 */
package com.dratetia.libraries.clwelfare.data;

public class IntHolder {
    private int value;
    public IntHolder(int val) {
        this.value = val;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
