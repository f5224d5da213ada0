/*
 * Views may implement this directly; otherwise ScrollEdgeHelper wraps common scrolling widgets to
 * provide it.
 */
package cn.branonex.drivingtest.widget.pullrefresh.api;

/**
 * 判断内容是否已滚动到顶部/底部
 */
public interface ScrollEdgeDetector {

    boolean isAtTop();

    boolean isAtBottom();
}
