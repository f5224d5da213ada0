/*
 * One emoji of the panel: keeps a code point and builds its text once with Character.toChars,
 * giving two chars for code points above 0xFFFF and one otherwise.
 */
package cn.branonex.drivingtest.widget.text.emotion;

/**
 * 表情面板的一个表情：Unicode码点code，插入输入框的文字content。
 */
public class EmotionItem {

    private final int code;
    private final String content;

    public EmotionItem(int code) {
        this.code = code;
        this.content = new String(Character.toChars(code));
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }
}
