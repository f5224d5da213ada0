/*
 * New car section type in BusinessBigGroup. Its constructors only forward to
 * BaseBusinessViewGroup, which inflates and binds the shared header, list and more-row layout.
 */
package cn.branonex.drivingtest.widget.business;

import android.content.Context;
import android.util.AttributeSet;

public class NewCarViewGroup extends BaseBusinessViewGroup {

    public NewCarViewGroup(Context context) {
        super(context);
    }

    public NewCarViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewCarViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
