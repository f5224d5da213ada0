/*
 * Holds a static table from Unicode code points to drawable ids and, for a range of a Spannable,
 * replaces each code point found in that table with a LazyResourceSpan of the given size. Existing
 * LazyResourceSpans in the range are removed first, so running it again over edited text does not
 * stack icons. Panels insert plain text through EmotionItem, and this class turns that text into
 * icons.
 */
package cn.branonex.drivingtest.widget.text;

import android.content.Context;
import android.text.Spannable;
import android.util.SparseIntArray;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.text.spans.LazyResourceSpan;

/**
 * 把文字里的表情字符换成表情图标（LazyResourceSpan），表情表与表情面板（text.span的各页）一致。
 */
public final class EmojiSpanner {

    /**
     * Holds exactly the 40 code points of the five panel ITEMS arrays, keyed by code point.
     */
    private static final SparseIntArray EMOJIS = new SparseIntArray();

    static {
        EMOJIS.put(0x1f600, R.drawable.emoji_1f600);
        EMOJIS.put(0x1f601, R.drawable.emoji_1f601);
        EMOJIS.put(0x1f602, R.drawable.emoji_1f602);
        EMOJIS.put(0x1f603, R.drawable.emoji_1f603);
        EMOJIS.put(0x1f604, R.drawable.emoji_1f604);
        EMOJIS.put(0x1f605, R.drawable.emoji_1f605);
        EMOJIS.put(0x1f606, R.drawable.emoji_1f606);
        EMOJIS.put(0x1f609, R.drawable.emoji_1f609);
        EMOJIS.put(0x1f697, R.drawable.emoji_1f697);
        EMOJIS.put(0x1f695, R.drawable.emoji_1f695);
        EMOJIS.put(0x1f699, R.drawable.emoji_1f699);
        EMOJIS.put(0x1f68c, R.drawable.emoji_1f68c);
        EMOJIS.put(0x1f693, R.drawable.emoji_1f693);
        EMOJIS.put(0x1f691, R.drawable.emoji_1f691);
        EMOJIS.put(0x1f692, R.drawable.emoji_1f692);
        EMOJIS.put(0x1f6b2, R.drawable.emoji_1f6b2);
        EMOJIS.put(0x1f514, R.drawable.emoji_1f514);
        EMOJIS.put(0x1f381, R.drawable.emoji_1f381);
        EMOJIS.put(0x1f388, R.drawable.emoji_1f388);
        EMOJIS.put(0x1f4f1, R.drawable.emoji_1f4f1);
        EMOJIS.put(0x1f4a1, R.drawable.emoji_1f4a1);
        EMOJIS.put(0x1f4f7, R.drawable.emoji_1f4f7);
        EMOJIS.put(0x23f0, R.drawable.emoji_23f0);
        EMOJIS.put(0x1f511, R.drawable.emoji_1f511);
        EMOJIS.put(0x1f338, R.drawable.emoji_1f338);
        EMOJIS.put(0x1f339, R.drawable.emoji_1f339);
        EMOJIS.put(0x1f33b, R.drawable.emoji_1f33b);
        EMOJIS.put(0x1f337, R.drawable.emoji_1f337);
        EMOJIS.put(0x1f340, R.drawable.emoji_1f340);
        EMOJIS.put(0x1f332, R.drawable.emoji_1f332);
        EMOJIS.put(0x1f31e, R.drawable.emoji_1f31e);
        EMOJIS.put(0x1f308, R.drawable.emoji_1f308);
        EMOJIS.put(0x2764, R.drawable.emoji_2764);
        EMOJIS.put(0x1f494, R.drawable.emoji_1f494);
        EMOJIS.put(0x1f44d, R.drawable.emoji_1f44d);
        EMOJIS.put(0x1f44e, R.drawable.emoji_1f44e);
        EMOJIS.put(0x1f44f, R.drawable.emoji_1f44f);
        EMOJIS.put(0x1f4aa, R.drawable.emoji_1f4aa);
        EMOJIS.put(0x270c, R.drawable.emoji_270c);
        EMOJIS.put(0x1f44c, R.drawable.emoji_1f44c);
    }

    private EmojiSpanner() {
    }

    /**
     * 码点对应的图标，没有时为0。
     */
    public static int getEmojiResId(int code) {
        // A missing code point returns 0, which spanEmojis treats as no icon.
        return EMOJIS.get(code, 0);
    }

    public static void spanEmojis(Context context, Spannable text, int emojiSize, boolean useSystemDefault) {
        // Whole text: start 0 and count -1 run to the end.
        spanEmojis(context, text, emojiSize, 0, -1, useSystemDefault);
    }

    /**
     * 处理从start起count个字符（count为-1时处理到末尾）；useSystemDefault时保留系统表情字体。
     * 已有的表情图标先去掉，再按码点重新加上。
     */
    public static void spanEmojis(Context context, Spannable text, int emojiSize, int start, int count,
                                  boolean useSystemDefault) {
        // With useSystemDefault the text is left untouched, existing spans included.
        if (useSystemDefault || text == null) {
            return;
        }
        int length = text.length();
        // Example: length 10, start 4, count 20 gives end 10; count -1 also gives end 10.
        int end = (count < 0 || start + count > length) ? length : start + count;
        // A negative start or an empty range changes nothing.
        if (start < 0 || start >= end) {
            return;
        }
        // Spans overlapping the range are removed, including one that straddles its edge.
        LazyResourceSpan[] old = text.getSpans(start, end, LazyResourceSpan.class);
        for (LazyResourceSpan span : old) {
            text.removeSpan(span);
        }
        int i = start;
        while (i < end) {
            // codePointAt reads a whole surrogate pair and charCount is 2 for code points above
            // 0xFFFF, 1 otherwise, so i stays on code-point boundaries: 0x1f600 covers two chars,
            // 0x2764 one.
            int code = Character.codePointAt(text, i);
            int charCount = Character.charCount(code);
            int resId = getEmojiResId(code);
            if (resId != 0) {
                // Exclusive at both ends, so text typed next to an icon does not join its span.
                text.setSpan(new LazyResourceSpan(resId, emojiSize), i, i + charCount,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += charCount;
        }
    }
}
