package cn.branonex.drivingtest.widget.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在ScrollView里的ListView：同AutoHeightListView，按全部条目的高度测量，不自己滚动。
 */
public class ScrollWithListView extends AutoHeightListView {

    public ScrollWithListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
