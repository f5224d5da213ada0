package cn.branonex.supercoach.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.branonex.drivingtest.widget.listview.AutoHeightListView;

/**
 * A ListView inside a ScrollView, as AutoHeightListView: it measures to the height of all its items and doesn't scroll itself.
 */
public class NoScrollListView extends AutoHeightListView {

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
