/*
 * One panel page of eight EmotionItems built when the class loads; array index is the position on
 * the panel.
 */
package cn.branonex.drivingtest.widget.text.span;

import cn.branonex.drivingtest.widget.text.emotion.EmotionItem;

/**
 * 表情面板第5页（手势与心）的表情，顺序即面板上的顺序；图标见EmojiSpanner。
 */
public class ImageFormatter {

    /**
     * Each code point here also has an entry in EmojiSpanner's table, which is what renders the
     * inserted text as an icon.
     */
    public static final EmotionItem[] ITEMS = {
            new EmotionItem(0x2764),
            new EmotionItem(0x1f494),
            new EmotionItem(0x1f44d),
            new EmotionItem(0x1f44e),
            new EmotionItem(0x1f44f),
            new EmotionItem(0x1f4aa),
            new EmotionItem(0x270c),
            new EmotionItem(0x1f44c),
    };
}
