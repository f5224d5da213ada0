/*
 * Calls TopicPostValidator's static checks directly with the Robolectric application as Context.
 * Each refusal is confirmed through the latest toast, because the checks only return a boolean.
 */
package cn.branonex.drivingtest.ui.bbs.forum.helper;

import android.app.Application;
import android.content.Context;

import cn.branonex.drivingtest.model.forum.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The post and reply form checks: at most 3000 characters, where ASCII letters and digits count
 * half; a topic needs text; a reply needs text, a picture or a voice clip, and a picture or voice
 * clip lets it go with blank or over-long text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopicPostValidatorTest {

    /**
     * Builds n copies of s, which gives exact lengths for the 3000-character limit.
     */
    private static String repeat(String s, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(s);
        }
        return b.toString();
    }

    @Test
    public void topicNeedsTextOfAtMost3000Characters() {
        Context c = RuntimeEnvironment.getApplication();
        assertFalse(TopicPostValidator.validateContent(c, "标题", "  \n "));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // 3000 "字" count as 3000 and pass. 6000 "a" count half, so 3000, and pass. 6002 "a" count
        // 3001 and fail.
        assertTrue(TopicPostValidator.validateContent(c, null, repeat("字", 3000)));
        assertTrue(TopicPostValidator.validateContent(c, null, repeat("a", 6000)));
        assertFalse(TopicPostValidator.validateContent(c, null, repeat("a", 6002)));
        assertEquals("内容不能多于3000个字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyNeedsTextPictureOrVoice() {
        Context c = RuntimeEnvironment.getApplication();
        List<String> none = Collections.emptyList();
        List<String> picture = Arrays.asList("/sdcard/DCIM/1.jpg");
        assertTrue(TopicPostValidator.validateReply(c, "同意", none, null));
        // A picture lets blank text through, and a Media lets over-long text through. With
        // neither, the same texts fail below.
        assertTrue(TopicPostValidator.validateReply(c, "   ", picture, null));
        assertTrue(TopicPostValidator.validateReply(c, repeat("字", 3001), none, new Media()));

        assertFalse(TopicPostValidator.validateReply(c, "   ", none, null));
        assertEquals("回复内容不能全为空字符", ShadowToast.getTextOfLatestToast());
        // A null picture list is accepted as an argument, and the length check still refuses 3001
        // characters.
        assertFalse(TopicPostValidator.validateReply(c, repeat("字", 3001), null, null));
        assertEquals("回复内容不能多于3000个字", ShadowToast.getTextOfLatestToast());
        // Null text gets the at-least-one message, while whitespace-only text got the blank
        // message, so the two cases give different toasts.
        assertFalse(TopicPostValidator.validateReply(c, null, none, null));
        assertEquals("回复内容为(文字、图片、语音)中至少一种", ShadowToast.getTextOfLatestToast());
    }
}
