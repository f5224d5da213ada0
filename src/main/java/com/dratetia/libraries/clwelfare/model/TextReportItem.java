package com.dratetia.libraries.clwelfare.model;

/**
 * 文字播报的一条
 */
public class TextReportItem extends LinkItem {
}
