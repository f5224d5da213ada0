/*
 * Goes through every page of TextSpanRegistry.textSpansByType and checks that each item's code
 * maps to a nonzero icon resource. It inserts each item into one shared ForumEditText, so the
 * insertions pile up in a single text. The test then expects exactly one LazyResourceSpan per
 * inserted item. An item that replaced or merged with an earlier one would make the span count
 * fall short of the item count.
 */
package cn.branonex.drivingtest.widget.text;

import android.app.Activity;
import android.text.Spanned;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.branonex.drivingtest.ui.bbs.helper.TextSpanRegistry;
import cn.branonex.drivingtest.widget.text.emotion.EmotionItem;
import cn.branonex.drivingtest.widget.text.spans.LazyResourceSpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The emotion panel's pages (the text.span formatters): every item has its icon, and an item
 * inserted into the forum's edit field shows as that icon; a backspace removes it whole.
 */
@RunWith(RobolectricTestRunner.class)
public class EmotionPanelTest {

    @Test
    public void everyPanelItemInsertsAsItsIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ForumEditText input = new ForumEditText(activity);
        int count = 0;
        for (int page = 0; page < TextSpanRegistry.textSpansByType.size(); page++) {
            List<EmotionItem> items = TextSpanRegistry.textSpansByType.get(page);
            for (EmotionItem item : items) {
                assertNotEquals(0, EmojiSpanner.getEmojiResId(item.getCode()));
                EmojiHelper.insertEmojicon(input, item);
                count++;
            }
        }
        Spanned text = input.getText();
        // Only LazyResourceSpan objects are counted, across the whole text, so any plain
        // characters between icons do not affect the total.
        assertEquals(count, text.getSpans(0, text.length(), LazyResourceSpan.class).length);

        int before = text.length();
        // Backspace acts on the last inserted item, and the text is expected to shrink by exactly
        // two chars: the item's span goes whole, not one char of it. With an empty registry,
        // before is 0 and the expected length would be -2, so the test would fail.
        EmojiHelper.backspace(input);
        assertEquals(before - 2, input.getText().length());
    }
}
