/*
 * One panel page of eight EmotionItems built when the class loads; array index is the position on
 * the panel.
 */
package cn.branonex.drivingtest.widget.text.span;

import cn.branonex.drivingtest.widget.text.emotion.EmotionItem;

/**
 * 表情面板第3页（铃）的表情，顺序即面板上的顺序；图标见EmojiSpanner。
 */
public class LinkFormatter {

    /**
     * Each code point here also has an entry in EmojiSpanner's table, which is what renders the
     * inserted text as an icon.
     */
    public static final EmotionItem[] ITEMS = {
            new EmotionItem(0x1f514),
            new EmotionItem(0x1f381),
            new EmotionItem(0x1f388),
            new EmotionItem(0x1f4f1),
            new EmotionItem(0x1f4a1),
            new EmotionItem(0x1f4f7),
            new EmotionItem(0x23f0),
            new EmotionItem(0x1f511),
    };
}
