package cn.branonex.baojia.utils;

/**
 * GsonProvider 的另一个名字，方法都继承自 GsonProvider。
 */
public class GsonHelper extends GsonProvider {
}
