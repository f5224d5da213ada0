/*
 * Result whose data is a list of categories of type T; data is null when the body omits it.
 */
package com.dratetia.module.feedback.model;

import java.util.ArrayList;

/**
 * 分类列表
 */
public class CategoryListResult<T> extends BaseResult {
    private ArrayList<T> data;

    public ArrayList<T> getData() {
        return data;
    }
}
