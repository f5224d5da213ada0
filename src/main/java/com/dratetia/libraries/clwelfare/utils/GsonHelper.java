package com.dratetia.libraries.clwelfare.utils;

/**
 * GsonHolder 的另一个名字，getGson() 返回同一个实例
 */
public class GsonHelper extends GsonHolder {
}
