/*
 * Collects points in the order they are added, each made by lineTo, for an animator to step
 * through with PathEvaluator.
 */
package cn.branonex.drivingtest.widget.animLayout;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 动画路径：依次记下的点，交给ObjectAnimator.ofObject与PathEvaluator逐段插值。
 */
public class AnimatorPath {

    private final ArrayList<PathPoint> points = new ArrayList<PathPoint>();

    public void lineTo(float x, float y) {
        points.add(PathPoint.lineTo(x, y));
    }

    /**
     * Returns the live list, not a copy, so later lineTo calls show up in it.
     */
    public Collection<PathPoint> getPoints() {
        return points;
    }
}
