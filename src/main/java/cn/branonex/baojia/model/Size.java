/*
 * A mutable width and height pair; the no-arg constructor leaves both at 0.
 */
package cn.branonex.baojia.model;

public class Size {

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Size() {
    }

    public int width;

    public int height;
}
