/*
 * Response listing the category tabs of the price zone; each Category has an id and a name with
 * setters, so code can also build tabs itself.
 */
package com.dratetia.libraries.clwelfare.model;

import java.util.List;

/**
 * 价格专区的分类标签
 */
public class PriceColumn extends BaseResponse {
    private List<Category> data;

    public List<Category> getData() {
        return data;
    }

    public static class Category {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
