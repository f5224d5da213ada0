/*
 * Holds a reusable ViewHolder that only wraps a view, for adapters that build their views in code
 * and bind them by casting itemView.
 */
package cn.branonex.baojia.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 共用的 RecyclerView ViewHolder。
 */
public class ViewHolders {

    /**
     * 只持有一个 View（列表头、尾等），不绑定数据。
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
