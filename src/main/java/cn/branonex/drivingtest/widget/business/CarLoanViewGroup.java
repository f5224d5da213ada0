/*
 * Car loan section type for BusinessBigGroup. It adds nothing to BaseBusinessViewGroup, and each
 * constructor passes straight to the base, which inflates the shared layout.
 */
package cn.branonex.drivingtest.widget.business;

import android.content.Context;
import android.util.AttributeSet;

public class CarLoanViewGroup extends BaseBusinessViewGroup {

    public CarLoanViewGroup(Context context) {
        super(context);
    }

    public CarLoanViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarLoanViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
