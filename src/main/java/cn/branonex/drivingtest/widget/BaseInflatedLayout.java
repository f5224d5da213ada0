/*
 * Every constructor chains to the three-argument one, which inflates the subclass's layout into
 * this FrameLayout and then calls onInitView.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * 由布局文件填充内容的视图：构造时把getLayoutId()的布局放进自己，然后调用onInitView查找子视图。
 */
public abstract class BaseInflatedLayout extends FrameLayout {

    public BaseInflatedLayout(Context context) {
        this(context, null);
    }

    public BaseInflatedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseInflatedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These calls run inside the subclass's super constructor, so the subclass's field
        // initialisers have not run yet when getLayoutId and onInitView execute.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        onInitView();
    }

    protected abstract int getLayoutId();

    protected abstract void onInitView();
}
