/*
 * A BaseBusinessViewGroup subclass with no behaviour of its own; its three constructors only pass
 * their arguments to the matching superclass constructors.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.branonex.drivingtest.widget.business.BaseBusinessViewGroup;

public class GoodCargoView extends BaseBusinessViewGroup {
    public GoodCargoView(Context context) {
        super(context);
    }

    public GoodCargoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodCargoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
