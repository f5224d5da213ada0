/*
 * Holds one point and how to reach it, and can be built only through the lineTo and moveTo
 * factories.
 */
package cn.branonex.drivingtest.widget.animLayout;

/**
 * 路径上的一个点：直线到(mX, mY)，或直接移动到(mX, mY)。
 */
public class PathPoint {

    /**
     * Operation codes stored in mOperation. PathEvaluator treats LINE as a straight line and
     * anything else as a jump.
     */
    public static final int MOVE = 0;
    public static final int LINE = 1;

    public float mX, mY;
    public int mOperation;

    private PathPoint(int operation, float x, float y) {
        mOperation = operation;
        mX = x;
        mY = y;
    }

    public static PathPoint lineTo(float x, float y) {
        return new PathPoint(LINE, x, y);
    }

    public static PathPoint moveTo(float x, float y) {
        return new PathPoint(MOVE, x, y);
    }
}
