package cn.branonex.drivingtest.widget;

import android.view.View;

/**
 * Indicator of a ViewFlow: told the flow, its scroll position and the selected page.
 */
public interface ViewFlowCallback {

    void onPageSelected(View view, int position);

    void setViewFlow(ViewFlow view);

    void setFlowBounds(int firstVisibleItem, int scrollState, int visibleItemCount, int totalItemCount);
}
