/*
 * Adapts a WebViewScrollLayout to the ScrollListener interface, forwarding every child overscroll
 * report unchanged to that layout's onChildOverScrolled.
 */
package cn.branonex.drivingtest.widget.Conflic;

import android.view.View;

/**
 * Hands a child's overscroll on to the WebViewScrollLayout that holds it.
 */
public class ParentScrollListener implements ScrollListener
{
    /**
     * Set once at construction; a null parent would fail on the first report.
     */
    private WebViewScrollLayout parent;

    public ParentScrollListener(WebViewScrollLayout parent)
    {
        this.parent = parent;
    }

    @Override
    public void onChildOverScrolled(View sender, int scrollY, boolean clamp,
                                    int ovarScrollDeltaY, int scrollRangeY)
    {
        parent.onChildOverScrolled(sender, scrollY, clamp, ovarScrollDeltaY,
                scrollRangeY);
    }
}
