/*
 * One panel page of eight EmotionItems built when the class loads; array index is the position on
 * the panel.
 */
package cn.branonex.drivingtest.widget.text.span;

import cn.branonex.drivingtest.widget.text.emotion.EmotionItem;

/**
 * 表情面板第2页（车）的表情，顺序即面板上的顺序；图标见EmojiSpanner。
 */
public class TopicFormatter {

    /**
     * Each code point here also has an entry in EmojiSpanner's table, which is what renders the
     * inserted text as an icon.
     */
    public static final EmotionItem[] ITEMS = {
            new EmotionItem(0x1f697),
            new EmotionItem(0x1f695),
            new EmotionItem(0x1f699),
            new EmotionItem(0x1f68c),
            new EmotionItem(0x1f693),
            new EmotionItem(0x1f691),
            new EmotionItem(0x1f692),
            new EmotionItem(0x1f6b2),
    };
}
