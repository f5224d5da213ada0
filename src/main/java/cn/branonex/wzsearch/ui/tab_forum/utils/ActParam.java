package cn.branonex.wzsearch.ui.tab_forum.utils;

/**
 * 发活动帖时的活动参数（发帖页只保存引用）
 */
public class ActParam {
}
