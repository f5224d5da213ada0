/*
 * Callback for a click on a list item, given the clicked view and its position.
 */
package cn.branonex.drivingtest.adapter;

import android.view.View;

/**
 * 列表项点击
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
