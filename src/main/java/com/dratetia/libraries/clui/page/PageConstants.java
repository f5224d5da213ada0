/*
 * Intent extra keys for the page or fragment class and its data Bundle, plus the page class used
 * when none is given.
 */
package com.dratetia.libraries.clui.page;

public class PageConstants {
    public static final String KEY_PAGE = "page";
    public static final String KEY_DATA = "data";

    public static final Class<? extends Page> DEFAULT_PAGE = DefaultPage.class;
}
