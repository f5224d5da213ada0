/*
 * Static lookup from a span type number to the item list of MentionFormatter (0), TopicFormatter
 * (1), LinkFormatter (2), EmojiFormatter (3) or ImageFormatter (4), filled once when the class
 * loads.
 */
package cn.branonex.drivingtest.ui.bbs.helper;

import android.util.SparseArray;

import cn.branonex.drivingtest.widget.text.span.EmojiFormatter;
import cn.branonex.drivingtest.widget.text.emotion.EmotionItem;
import cn.branonex.drivingtest.widget.text.span.ImageFormatter;
import cn.branonex.drivingtest.widget.text.span.LinkFormatter;
import cn.branonex.drivingtest.widget.text.span.MentionFormatter;
import cn.branonex.drivingtest.widget.text.span.TopicFormatter;

import java.util.Arrays;
import java.util.List;

public class TextSpanRegistry {

    /**
     * Each list comes from Arrays.asList, so it is a fixed-size view backed by that formatter's
     * ITEMS array, and add or remove throws.
     */
    public static SparseArray<List<EmotionItem>> textSpansByType;

    static {
        // Keys are appended in ascending order, which lets SparseArray.append add each one at the
        // end without searching.
        textSpansByType = new SparseArray<>();
        textSpansByType.append(0, Arrays.asList(MentionFormatter.ITEMS));
        textSpansByType.append(1, Arrays.asList(TopicFormatter.ITEMS));
        textSpansByType.append(2, Arrays.asList(LinkFormatter.ITEMS));
        textSpansByType.append(3, Arrays.asList(EmojiFormatter.ITEMS));
        textSpansByType.append(4, Arrays.asList(ImageFormatter.ITEMS));
    }

}
