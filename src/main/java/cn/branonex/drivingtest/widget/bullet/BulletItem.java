/*
 * Base of one moving bullet comment. Subclasses give its size and drawing, while BulletView places
 * it with place and shifts it left with move on each frame.
 */
package cn.branonex.drivingtest.widget.bullet;

import android.graphics.Canvas;

/**
 * 一条弹幕：从右向左移动，每帧左移speed倍的基础距离，完全移出左边后结束。
 */
public abstract class BulletItem {

    protected float x;
    protected float y;
    protected float speed = 1f;

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** 弹幕的宽度(px) */
    public abstract int getWidth();

    /** 弹幕的高度(px) */
    public abstract int getHeight();

    public abstract void draw(Canvas canvas);

    void place(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * At speed 1.5 and a 4 px step, the item moves 6 px per frame.
     */
    void move(float distance) {
        x -= distance * speed;
    }

    /**
     * True only once the right edge has passed x = 0, that is, when the whole item is off the left
     * side.
     */
    boolean isOut() {
        return x + getWidth() < 0;
    }
}
