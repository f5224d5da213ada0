/*
 * Groups a column heading, its title and subtitle, with the menu items listed under it.
 */
package com.dratetia.libraries.clwelfare.model;

import java.util.List;

public class ColumnBlock {
    public ColumnTitle column;
    public List<MenuItem2> list;

    public static class ColumnTitle {
        public String title;
        public String subtitle;
    }
}
