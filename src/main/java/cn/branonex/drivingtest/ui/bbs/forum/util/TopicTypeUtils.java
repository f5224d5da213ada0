package cn.branonex.drivingtest.ui.bbs.forum.util;

public class TopicTypeUtils {
}
