/*
 * One panel page of eight EmotionItems built when the class loads; array index is the position on
 * the panel.
 */
package cn.branonex.drivingtest.widget.text.span;

import cn.branonex.drivingtest.widget.text.emotion.EmotionItem;

/**
 * 表情面板第4页（花）的表情，顺序即面板上的顺序；图标见EmojiSpanner。
 */
public class EmojiFormatter {

    /**
     * Each code point here also has an entry in EmojiSpanner's table, which is what renders the
     * inserted text as an icon.
     */
    public static final EmotionItem[] ITEMS = {
            new EmotionItem(0x1f338),
            new EmotionItem(0x1f339),
            new EmotionItem(0x1f33b),
            new EmotionItem(0x1f337),
            new EmotionItem(0x1f340),
            new EmotionItem(0x1f332),
            new EmotionItem(0x1f31e),
            new EmotionItem(0x1f308),
    };
}
