/*
 * One aspect of a media review, as a heading and its text.
 */
package cn.branonex.baojia.model.praise;

import java.io.Serializable;

/**
 * 口碑详情的一段：评价方面和评价内容。
 */
public class DetailPraise implements Serializable {
    public String name;
    public String detail;
}
