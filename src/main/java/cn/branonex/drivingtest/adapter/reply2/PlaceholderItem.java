package cn.branonex.drivingtest.adapter.reply2;

/**
 * 列表中的占位项
 */
public class PlaceholderItem {

}
