package com.dratetia.libraries.clwelfare.model;

/**
 * 福利页按钮和横幅分区里的一项
 */
public class WelfareMenuItem extends MenuItem2 {
}
