/*
 * One panel page of eight EmotionItems built when the class loads; array index is the position on
 * the panel.
 */
package cn.branonex.drivingtest.widget.text.span;

import cn.branonex.drivingtest.widget.text.emotion.EmotionItem;

/**
 * 表情面板第1页（脸）的表情，顺序即面板上的顺序；图标见EmojiSpanner。
 */
public class MentionFormatter {

    /**
     * Each code point here also has an entry in EmojiSpanner's table, which is what renders the
     * inserted text as an icon.
     */
    public static final EmotionItem[] ITEMS = {
            new EmotionItem(0x1f600),
            new EmotionItem(0x1f601),
            new EmotionItem(0x1f602),
            new EmotionItem(0x1f603),
            new EmotionItem(0x1f604),
            new EmotionItem(0x1f605),
            new EmotionItem(0x1f606),
            new EmotionItem(0x1f609),
    };
}
