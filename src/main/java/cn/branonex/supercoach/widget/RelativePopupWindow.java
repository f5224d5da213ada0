package cn.branonex.supercoach.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.widget.PopupWindowCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A PopupWindow that decided its top-left position according to the anchor view and positions.
 */
public class RelativePopupWindow extends PopupWindow {
    public RelativePopupWindow(Context context) {
        super(context);
    }

    public RelativePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RelativePopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int
        defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RelativePopupWindow() {
    }

    public RelativePopupWindow(View contentView) {
        super(contentView);
    }

    public RelativePopupWindow(int width, int height) {
        super(width, height);
    }

    public RelativePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public RelativePopupWindow(View contentView, int width, int height,
                               boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public void showOnAnchor(@NonNull View anchor,
                             int vertPos,
                             int horizPos) {
        showOnAnchor(anchor, vertPos, horizPos, 0, 0,0,0);
    }

    public void showOnAnchor(@NonNull View anchor,
                             int vertPos,
                             int horizPos,
                             int yOffset,
                             int xOffset) {
        showOnAnchor(anchor, vertPos, horizPos, 0, 0,yOffset,xOffset);
    }
    public void showOnAnchor(@NonNull View anchor,
                                int vertPos,
                                int horizPos,
                                int x,
                                int y,
                                int yOffset ,
                                int xOffset){
        final View contentView = getContentView();
        // This is needed because we need to calculate the width and height of the PopUp
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();

        switch (vertPos) {
                    /*
                     * The anchor is below the text we want to show, so we place the PopUp
                     * directly above it
                     */
            case VerticalPosition.ABOVE:
                y -= height + anchor.getHeight()-yOffset;
                break;
                    /*
                	 * The anchor is above the text, so we want to show the PopUp directly
                	 * below it.
                	 */
            case VerticalPosition.BELOW:
                // Nothing to modify...
                break;
                    /*
                     * The text is vertically centered on the anchor, so we want to
                     * move the PopUp half its height upwards.
                     */
            case VerticalPosition.CENTER:
                int yOffset2 = anchor.getHeight()/2;
                y -= height/2+yOffset2+yOffset;

                break;
            case VerticalPosition.ALIGN_BOTTOM:
                y -= height+yOffset;
                break;
            case VerticalPosition.ALIGN_TOP:
                y -= anchor.getHeight()-yOffset;
                break;
        }
        switch (horizPos) {
            case HorizontalPosition.CENTER:
            int offset = anchor.getWidth()/2;
            x+=offset-width/2+xOffset;
            break;
        	/*
        	 * The PopUp should be displayed directly to the left of the anchor,
        	 * so we need to offset it to the left by the PopUps width.
        	 */
            case HorizontalPosition.LEFT:
                x -= width-xOffset;
                break;
	            /*
                 * The PopUp should be displayed directly to the right of the
        	     * anchor, so we offset it to the right by the anchors width.
                 */
            case HorizontalPosition.RIGHT:
                x+=anchor.getWidth()+xOffset;
                break;
            case HorizontalPosition.ALIGN_RIGHT:
                x -= width-anchor.getWidth()+xOffset;
                break;
        }
        PopupWindowCompat.showAsDropDown(this, anchor, x, y, 0);
    }

    @IntDef({VerticalPosition.CENTER, VerticalPosition.ABOVE, VerticalPosition.BELOW,
            VerticalPosition.ALIGN_TOP, VerticalPosition.ALIGN_BOTTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VerticalPosition {
        int CENTER = 0;
        int ABOVE = 1;
        int BELOW = 2;
        int ALIGN_TOP = 3;
        int ALIGN_BOTTOM = 4;
    }

    @IntDef({HorizontalPosition.CENTER, HorizontalPosition.LEFT, HorizontalPosition.RIGHT,
            HorizontalPosition.ALIGN_LEFT, HorizontalPosition.ALIGN_RIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HorizontalPosition {
        int CENTER = 0;
        int LEFT = 1;
        int RIGHT = 2;
        int ALIGN_LEFT = 3;
        int ALIGN_RIGHT = 4;
    }
}
