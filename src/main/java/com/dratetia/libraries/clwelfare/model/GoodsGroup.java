/*
 * Holds a titled group of goods as plain public fields; count is kept as text and never parsed
 * here.
 */
package com.dratetia.libraries.clwelfare.model;

import java.util.List;


public class GoodsGroup {
    public String id;
    public String title;
    public String titleColor;
    public String describe;
    public String count;
    public List<GoodsBase> goods;
}
