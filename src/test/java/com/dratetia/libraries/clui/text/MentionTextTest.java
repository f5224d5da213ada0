/*
 * Checks mention handling in the rich text views. A display view marks each typed @name of a known
 * friend with an AtSpan that carries the friend's user id. An editor reports only the friends
 * whose full @name is still in its text after edits. Friend maps go from user id to display name.
 */
package com.dratetia.libraries.clui.text;

import android.app.Activity;
import android.text.Spanned;

import com.dratetia.libraries.clui.text.span.AtSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 帖子里的 @好友：显示时标出，编辑时只保留文字里还在的好友
 */
@RunWith(RobolectricTestRunner.class)
public class MentionTextTest {

    @Test
    public void mentionsAreMarkedAndOnlyThoseStillTypedAreSent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> friends = new HashMap<>();
        friends.put("101", "小王");
        friends.put("102", "老李");

        RichTextView view = new RichTextView(activity);
        view.setAtSpan(friends);
        view.setText("@小王 你好，@小王 再见");
        AtSpan[] shown = ((Spanned) view.getText()).getSpans(0, view.getText().length(), AtSpan.class);
        // Both occurrences of the same name get a span, so a repeated mention is marked twice.
        assertEquals(2, shown.length);
        assertEquals("101", shown[0].getUserId());

        AtRichEditText edit = new AtRichEditText(activity);
        edit.setText("@小王 @老李 一起练车");
        edit.setAtFriend(friends);
        assertEquals(friends, edit.getAtFriend());
        // Setting the friends leaves the typed text unchanged.
        assertEquals("@小王 @老李 一起练车", edit.getOriginalText().toString());

        // Deleting the first mention together with its trailing space leaves only friend 102.
        edit.getText().delete(0, "@小王 ".length());
        Map<String, String> left = edit.getAtFriend();
        assertEquals(1, left.size());
        assertTrue(left.containsKey("102"));
    }

    @Test
    public void aMentionCutShortIsNoLongerSent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> friends = new HashMap<>();
        friends.put("101", "小王");

        AtRichEditText edit = new AtRichEditText(activity);
        edit.setText("@小王 你好");
        edit.setAtFriend(friends);
        // Deleting index 2 of "@小王" removes its last character and breaks the mention, so no
        // friend remains even though part of the name is still typed.
        edit.getText().delete(2, 3);
        assertEquals("@小 你好", edit.getText().toString());
        assertTrue(edit.getAtFriend().isEmpty());
    }
}
