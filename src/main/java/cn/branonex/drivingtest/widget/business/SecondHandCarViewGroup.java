/*
 * Second-hand car section type for BusinessBigGroup that behaves exactly like
 * BaseBusinessViewGroup. Its constructors forward their arguments unchanged, and the base inflates
 * and binds the common layout.
 */
package cn.branonex.drivingtest.widget.business;

import android.content.Context;
import android.util.AttributeSet;

public class SecondHandCarViewGroup extends BaseBusinessViewGroup {
    public SecondHandCarViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SecondHandCarViewGroup(Context context) {
        super(context);
    }

    public SecondHandCarViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
