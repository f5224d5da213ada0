/*
 * Builds ForumTextView instances inside a Robolectric activity, sets a sample string or a prepared
 * spannable, and reads back the spans the view attached. LazyResourceSpan marks the emoji,
 * ClickableSpan the address, ForegroundColorSpan the keyword and the plain address, and
 * MentionSpan handles the click that starts PersonCenterActivity. Link mode comes only from the
 * ftMovementMode attribute in a built AttributeSet. The one-argument constructor gives the
 * non-link case.
 */
package cn.branonex.drivingtest.widget.text;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

import com.dratetia.libraries.clui.text.span.MentionSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.widget.text.spans.LazyResourceSpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The forum's rich text: emoji become icons, web addresses links that call the link listener (or
 * only coloured ones without link mode), keywords are coloured, and a mention opens its user's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumTextViewTest {

    /**
     * The emoji escape is one surrogate pair, two chars, placed right after the three-char prefix.
     * That is why its span is expected from 3 to 5, and why the keyword colour is looked for in 0
     * to 3.
     */
    private static final String TEXT = "科目一\uD83D\uDE00过了 http://www.example.com/a 快来看";

    /**
     * Written by the link listener, so the test can see which string the clicked span handed over.
     */
    private String clicked;

    /**
     * Passes MODE_LINK as the attribute's string value. Views built here get clickable address
     * spans, which the plain-constructor test finds none of.
     */
    private ForumTextView linkModeView(Activity activity) {
        return new ForumTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ftMovementMode, String.valueOf(ForumTextView.MODE_LINK)).build());
    }

    @Test
    public void emojiLinksAndKeywordsGetTheirSpans() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ForumTextView view = linkModeView(activity);
        view.setLinkListener(new LinkSpanner.LinkListener() {
            @Override
            public void onLinkClick(String url) {
                clicked = url;
            }
        });
        // The keyword and its colour are registered before setText. The colour span is then looked
        // for only over the keyword's three chars.
        view.addHighlightKeyword("科目一", 0xFFFF0000);
        view.setText(TEXT);

        Spanned text = (Spanned) view.getText();
        LazyResourceSpan[] emojis = text.getSpans(0, text.length(), LazyResourceSpan.class);
        assertEquals(1, emojis.length);
        assertEquals(3, text.getSpanStart(emojis[0]));
        assertEquals(5, text.getSpanEnd(emojis[0]));

        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("http://www.example.com/a",
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(view);
        assertEquals("http://www.example.com/a", clicked);

        // Querying just 0..3 keeps any colour span the address may carry out of the count.
        ForegroundColorSpan[] colours = text.getSpans(0, 3, ForegroundColorSpan.class);
        assertEquals(1, colours.length);
        assertEquals(0xFFFF0000, colours[0].getForegroundColor());
    }

    @Test
    public void withoutLinkModeAddressesAreOnlyColoured() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ForumTextView view = new ForumTextView(activity);
        view.setText(TEXT);

        Spanned text = (Spanned) view.getText();
        assertEquals(0, text.getSpans(0, text.length(), ClickableSpan.class).length);
        // Probing only the address's first char is enough: a ForegroundColorSpan there, with no
        // ClickableSpan anywhere, shows the address is coloured but not clickable.
        int start = TEXT.indexOf("http");
        assertEquals(1, text.getSpans(start, start + 1, ForegroundColorSpan.class).length);
    }

    @Test
    public void mentionOpensTheUsersPageOnlyWithAUserId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ForumTextView view = linkModeView(activity);
        SpannableStringBuilder builder = new SpannableStringBuilder("回复沙发 ");
        MentionSpan mention = new MentionSpan();
        mention.setUserId("10086");
        mention.setOnMentionClickListener(new LinkSpanner.MentionClickListener());
        builder.append("小明");
        // The text before the mention is five chars long, so 5..7 covers exactly the two-char name
        // appended after it.
        builder.setSpan(mention, 5, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(builder);

        Spanned text = (Spanned) view.getText();
        text.getSpans(0, text.length(), MentionSpan.class)[0].onClick(view);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonCenterActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("10086", started.getStringExtra(PersonCenterActivity.EXTRA_UID));

        // The same span with an empty user id must start nothing, so the next started activity
        // stays null.
        mention.setUserId("");
        mention.onClick(view);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
