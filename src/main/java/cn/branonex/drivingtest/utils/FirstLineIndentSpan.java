package cn.branonex.drivingtest.utils;

/**
 * IndentSpan under the name the exam screen uses.
 */
public class FirstLineIndentSpan extends IndentSpan {

    public FirstLineIndentSpan(int lines, int margin) {
        super(lines, margin);
    }
}
