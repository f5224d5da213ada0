package cn.branonex.wzsearch.ui.tab_forum.utils;

public class AtFriendUtil {
}
