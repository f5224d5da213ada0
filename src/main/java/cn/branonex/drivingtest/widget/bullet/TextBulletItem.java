/*
 * A bullet comment that draws one line of anti-aliased text at 16 sp with a black shadow; its size
 * comes from the paint's metrics.
 */
package cn.branonex.drivingtest.widget.bullet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 文字弹幕，默认白色，setColor传颜色资源。
 */
public class TextBulletItem extends BulletItem {

    private final Context context;
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextBulletItem(Context context, String text, int startX) {
        this.context = context;
        this.text = text;
        this.x = startX;
        paint.setColor(Color.WHITE);
        // scaledDensity makes the size follow the user's font scale; at scaledDensity 3 the text
        // is 48 px.
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
    }

    public void setColor(int colorRes) {
        // colorRes is a resource id, not a color value. It is resolved through the context kept
        // from the constructor.
        paint.setColor(context.getResources().getColor(colorRes));
    }

    @Override
    public int getWidth() {
        return (int) paint.measureText(text);
    }

    @Override
    public int getHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Height is descent minus ascent. Ascent is negative, so both parts add up.
        return (int) (metrics.descent - metrics.ascent);
    }

    @Override
    public void draw(Canvas canvas) {
        // y is the top of the lane. Subtracting ascent moves the baseline down so the tops of the
        // glyphs sit at y.
        canvas.drawText(text, x, y - paint.getFontMetrics().ascent, paint);
    }
}
