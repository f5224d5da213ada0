/*
 * Builds a two-layer drawable: a rounded rectangle in the background color, covered by a
 * same-shaped rectangle in the progress color that is clipped from the left.
 */
package cn.branonex.drivingtest.widget.bbs;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;

public class RoundProgressDrawables {

    public static LayerDrawable createProgressDrawable(int radius, int bgColor, int progressColor) {
        Drawable[] drawables = new Drawable[2];
        // The eight values give the x and y radius of each of the four corners.
        float[] outerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape r = new RoundRectShape(outerRadii, null, null);

        drawables[0] = new ShapeDrawable(r);
        ((ShapeDrawable) drawables[0]).getPaint().setColor(bgColor);

        drawables[1] = new ShapeDrawable(r);
        ((ShapeDrawable) drawables[1]).getPaint().setColor(progressColor);

        // ClipDrawable shows a share of its width set by its level, from 0 for none to 10000 for
        // all, so a level of 5000 shows the left half.
        ClipDrawable clipDrawable = new ClipDrawable( drawables[1],Gravity.LEFT, ClipDrawable.HORIZONTAL );

        return new LayerDrawable(new Drawable[]{
                drawables[0],
                clipDrawable
        });
    }
}
