/*
 * Adds one public type string to the base item.
 */
package com.dratetia.libraries.clwelfare.model;


public class TypedItem extends BaseItem {
    public String type;
}
