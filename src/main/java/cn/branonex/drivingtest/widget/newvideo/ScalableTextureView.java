/*
 * Scales the texture's content to fit inside the view without distortion, centred, through
 * setTransform. The content size set by the two setters drives the scaling, and onMeasure
 * reapplies it after each measure.
 */
package cn.branonex.drivingtest.widget.newvideo;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView按内容（视频）宽高等比缩放居中显示：设置内容尺寸后调用updateTextureViewSize。
 */
public class ScalableTextureView extends TextureView {

    /**
     * Null until set, meaning the content size is unknown and no transform is applied.
     */
    private Integer contentWidth;
    private Integer contentHeight;
    private final Matrix transformMatrix = new Matrix();

    public ScalableTextureView(Context context) {
        super(context);
    }

    public ScalableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalableTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScalableTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (contentWidth != null && contentHeight != null) {
            updateTextureViewSize();
        }
    }

    /**
     * 按内容宽高等比缩放到视图内并居中（内容尺寸未知时不变换）。
     */
    public void updateTextureViewSize() {
        // Zero sizes are skipped so nothing below divides by them; before the first measure the
        // view size is zero as well.
        if (contentWidth == null || contentHeight == null || contentWidth == 0 || contentHeight == 0) {
            return;
        }
        float viewWidth = getMeasuredWidth();
        float viewHeight = getMeasuredHeight();
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float scale = Math.min(viewWidth / contentWidth, viewHeight / contentHeight);
        // TextureView stretches content over the whole view, so each axis is scaled down from the
        // full view size. A 1080x1920 view with 1920x1080 content gives scale 0.5625, scaleX 1.0
        // and scaleY about 0.316, a 607px band centred by the pivot.
        float scaleX = contentWidth * scale / viewWidth;
        float scaleY = contentHeight * scale / viewHeight;
        transformMatrix.reset();
        transformMatrix.setScale(scaleX, scaleY, viewWidth / 2, viewHeight / 2);
        setTransform(transformMatrix);
        invalidate();
    }

    public Integer getContentWidth() {
        return contentWidth;
    }

    public void setContentWidth(int width) {
        // Setting a size does not reapply the transform; call updateTextureViewSize or wait for
        // the next measure.
        contentWidth = width;
    }

    public Integer getContentHeight() {
        return contentHeight;
    }

    public void setContentHeight(int height) {
        contentHeight = height;
    }
}
