package cn.branonex.wzsearch.model.main;

/**
 * 车频道首页“商户”栏目里的一个商户，由 Gson 从栏目数据解析
 */
public class MainShopModel {
}
