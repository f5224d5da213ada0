/*
 * A list row holding only a group title, given at construction.
 */
package com.dratetia.libraries.clwelfare.model;

/**
 * 列表里的分组标题
 */
public class SectionTitleItem implements WelfareItem {
    public String title;

    public SectionTitleItem(String title) {
        this.title = title;
    }
}
