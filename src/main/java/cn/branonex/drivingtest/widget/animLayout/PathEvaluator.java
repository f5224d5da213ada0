/*
 * Evaluator for a nineoldandroids object animator over PathPoint values.
 */
package cn.branonex.drivingtest.widget.animLayout;

import com.nineoldandroids.animation.TypeEvaluator;

/**
 * 在路径的相邻两点间插值：直线按线性，移动直接跳到终点。
 */
public class PathEvaluator implements TypeEvaluator<PathPoint> {

    /**
     * The end point's operation picks the mode. LINE interpolates, e.g. from (0,0) to (10,20) at t
     * = 0.5 gives (5,10); any other operation jumps straight to the end. The result is always a
     * MOVE point.
     */
    @Override
    public PathPoint evaluate(float t, PathPoint startValue, PathPoint endValue) {
        float x, y;
        if (endValue.mOperation == PathPoint.LINE) {
            x = startValue.mX + t * (endValue.mX - startValue.mX);
            y = startValue.mY + t * (endValue.mY - startValue.mY);
        } else {
            x = endValue.mX;
            y = endValue.mY;
        }
        return PathPoint.moveTo(x, y);
    }
}
