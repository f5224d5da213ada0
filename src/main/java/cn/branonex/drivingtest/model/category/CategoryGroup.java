/*
 * Plain public-field holders for one group, which has an id, a name and a list of nested items,
 * each item tagged with an integer is_hot.
 */
package cn.branonex.drivingtest.model.category;

import java.util.List;

/**
 * 分类分组对象
 */
public class CategoryGroup {

    /** 组ID */
    public String id;
    /** 组名称 */
    public String name;
    /** 组级联数据 */
    public List<CategoryItem> items;

    public static class CategoryItem {

        /** 数据ID */
        public String id;
        /** 组ID */
        public String pid;
        /** 名称 */
        public String name;
        /** 标签类型 */
        public int is_hot;

    }

}
