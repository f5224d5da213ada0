/*
 * Empty class with no fields or methods.
 */
package com.dratetia.libraries.clwelfare.data;

public class BaseResult {
}
