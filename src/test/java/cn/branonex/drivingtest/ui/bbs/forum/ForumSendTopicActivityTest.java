/*
 * Follows one topic through the post screen: an empty send is refused without saving, leaving with
 * text and photos stores a draft with its images, reopening from the same intent restores them,
 * and sending updates the draft and starts the submit service. Before each case the database
 * helper and draft DAO singletons are reset by reflection, so drafts from one case cannot leak
 * into the next. Both screen instances are built from the one captured intent, so they share the
 * forum id the draft is matched on.
 */
package cn.branonex.drivingtest.ui.bbs.forum;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.database.ForumDatabaseHelper;
import cn.branonex.drivingtest.model.forum.ForumDraftModel;
import cn.branonex.drivingtest.ui.bbs.ServiceSubmitTopic;
import cn.branonex.wzsearch.widget.sendMsg.TakePhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posting a topic with photos: empty content is refused; leaving unsent keeps the post as a draft
 * (state 32), which the next post screen restores with its photos; sending marks the draft for the
 * submit service (state 1) and starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class ForumSendTopicActivityTest {

    /**
     * Nulls the static fields holding the helper and DAO, so the next access builds them afresh
     * for this case's application.
     */
    @Before
    public void freshDatabase() throws Exception {
        Field instance = ForumDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field dao = CustomApplication.class.getDeclaredField("draftDao");
        dao.setAccessible(true);
        dao.set(null, null);
    }

    private ForumSendTopicActivity open(Intent intent) {
        return Robolectric.buildActivity(ForumSendTopicActivity.class, intent).setup().get();
    }

    /**
     * Fires the toolbar's OK menu action directly, as a tap on that item would.
     */
    private void tapSend(Activity screen) {
        ((Toolbar) screen.findViewById(R.id.abs_toolbar)).getMenu().performIdentifierAction(R.id.menu_ok_btn, 0);
    }

    @Test
    public void unsentTopicIsKeptAsDraftAndRestoredThenSent() {
        Application app = RuntimeEnvironment.getApplication();
        Activity community = Robolectric.buildActivity(Activity.class).setup().get();
        ForumSendTopicActivity.startForNewTopic(community, "12", "北京考友圈");
        // Kept and reused for both screens below, so the second opening carries the same topic
        // arguments as the first.
        Intent intent = shadowOf(community).getNextStartedActivity();

        ForumSendTopicActivity first = open(intent);
        tapSend(first);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        // The refused send must not have saved any draft.
        assertNull(CustomApplication.getHelper().getLatestDraft(1));

        ((EditText) first.findViewById(R.id.topic_content)).setText("倒车入库总压线，怎么练？");
        Intent photos = new Intent();
        // The same extra key the photo picker returns its chosen paths under; two paths are added.
        photos.putStringArrayListExtra("tag_imgs_normal_list",
                new ArrayList<>(Arrays.asList("/sdcard/DCIM/1.jpg", "/sdcard/DCIM/2.jpg")));
        // Handing the result to the screen as if the picker had returned attaches both photos.
        first.onActivityResult(TakePhotoView.MUTIL_PHOTO_CODE, Activity.RESULT_OK, photos);
        // Finishing without sending is what stores the text and photos as a draft.
        first.finish();

        ForumDraftModel draft = CustomApplication.getHelper().getLatestDraft(1);
        assertEquals(32, draft.getState());
        assertEquals("12", draft.getFid());
        // Images are counted by the draft's id, so both photo paths were stored against it.
        assertEquals(2, CustomApplication.getHelper().countImages(draft.getDid()));

        ForumSendTopicActivity second = open(intent);
        assertEquals("倒车入库总压线，怎么练？",
                ((EditText) second.findViewById(R.id.topic_content)).getText().toString());
        // The photo counter shows 2, so the restored draft brought its images back.
        assertEquals("2", ((TextView) second.findViewById(R.id.picture_num)).getText().toString());

        shadowOf(app).clearStartedServices(); // the app's start-up starts android-job's service
        tapSend(second);
        // Sending updates the same draft, found by its id, instead of saving a new one.
        assertEquals(1, CustomApplication.getHelper().getDraft(draft.getDid()).getState());
        assertEquals(ServiceSubmitTopic.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
