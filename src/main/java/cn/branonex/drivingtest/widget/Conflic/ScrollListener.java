package cn.branonex.drivingtest.widget.Conflic;

import android.view.View;

public interface ScrollListener
{
    /**
     * @param sender
     *            touch的时候传递进来的MotionEvent控件
     * @param scrollY
     *            控件滑动后相对初始的滑动值
     * @param clamp
     *            控件上下滑动是否触发边界
     * @param ovarScrollDeltaY
     *            上一次纵向的滑动偏移值<br>
     *            ovarScrollDeltaY > 0 ：向顶部 ;  ovarScrollDeltaY < 0
     *            ：向底部
     * @param scrollRangeY
     *            webview 内容实际高度 ( 通常是自适应的)
     */
    void onChildOverScrolled(View sender, int scrollY, boolean clamp,
                             int ovarScrollDeltaY, int scrollRangeY);
}
