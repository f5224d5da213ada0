/*
 * Callback that ShareAdapter and ShareDialogHelper call with the tapped view, its position and its
 * channel.
 */
package cn.branonex.drivingtest.share;

import android.view.View;

public interface ShareItemClickListener {
    /**
     * @return 返回true表示中断点击事件分发
     */
    boolean onItemClick(View anchor, int position, ShareChannel channel);
}
